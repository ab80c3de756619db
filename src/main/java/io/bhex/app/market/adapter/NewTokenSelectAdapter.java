/*
 * Binds both row kinds with one layout. convert casts each item to MultiItemWrapperBean, shows
 * either the header view or the token view, and fills only the one shown.
 */
package io.bhex.app.market.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.bhex.app.R;
import io.bhex.app.market.bean.MultiItemWrapperBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.List;

/**
 * The token picker's full list: a letter header row (type 0) or a token row (name, full name).
 */
public class NewTokenSelectAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public NewTokenSelectAdapter(List<MultiItemEntity> data) {
        super(R.layout.item_new_token_select_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The cast fails for any item that is not a MultiItemWrapperBean, so the list must hold
        // only those.
        MultiItemWrapperBean wrapper = (MultiItemWrapperBean) item;
        boolean header = wrapper.getItemType() == MultiItemWrapperBean.TYPE_HEADER;
        // Both visibilities are set every time because a recycled row may have shown the other
        // kind.
        helper.setGone(R.id.item_header, header);
        helper.setGone(R.id.item_token, !header);
        if (header) {
            helper.setText(R.id.item_header, wrapper.getHeader());
        } else {
            QuoteTokensBean.TokenItem token = wrapper.getTokenItem();
            helper.setText(R.id.item_name, token.getTokenName());
            helper.setText(R.id.item_full_name, token.getTokenFullName());
        }
    }
}
