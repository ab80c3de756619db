/*
 * Wraps either a section header string or a quote-token entry as one row for a multi-type list
 * adapter, which reads getItemType to pick the layout. The String-only constructor gives a header
 * row, the token constructor an item row with no header, and the two-argument form lets the caller
 * choose the type.
 */
package io.bhex.app.market.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.bhex.sdk.quote.bean.QuoteTokensBean;

public class MultiItemWrapperBean implements MultiItemEntity {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    private int itemType = TYPE_HEADER;
    private String header;
    private QuoteTokensBean.TokenItem tokenItem;

    public MultiItemWrapperBean(String header) {
        this.header = header;
    }

    public MultiItemWrapperBean(int itemType, String header) {
        this.itemType = itemType;
        this.header = header;
    }

    public MultiItemWrapperBean(QuoteTokensBean.TokenItem tokenItem) {
        this.itemType = TYPE_ITEM;
        this.tokenItem = tokenItem;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getHeader() {
        return header;
    }


    public QuoteTokensBean.TokenItem getTokenItem() {
        return tokenItem;
    }
}
