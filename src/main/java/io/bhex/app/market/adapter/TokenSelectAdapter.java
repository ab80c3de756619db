/*
 * Binds each token of the given list to the picker row layout, setting its short name and its full
 * name. Rows appear in the list's order and carry no click handling of their own.
 */
package io.bhex.app.market.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.List;

/**
 * Rows of tokens to pick: name and full name.
 */
public class TokenSelectAdapter extends BaseQuickAdapter<QuoteTokensBean.TokenItem, BaseViewHolder> {

    public TokenSelectAdapter(List<QuoteTokensBean.TokenItem> data) {
        super(R.layout.item_token_select_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuoteTokensBean.TokenItem item) {
        helper.setText(R.id.item_name, item.getTokenName());
        helper.setText(R.id.item_full_name, item.getTokenFullName());
    }
}
