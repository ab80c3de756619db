/*
 * Binds the given list of earlier searched tokens to the history row layout and sets only each
 * token's name. The list is used as given, so its order is the order shown.
 */
package io.bhex.app.market.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.List;

/**
 * The tokens searched before, one name each, in a row of the token pickers.
 */
public class SearchHistoryNewAdapter extends BaseQuickAdapter<QuoteTokensBean.TokenItem, BaseViewHolder> {

    public SearchHistoryNewAdapter(List<QuoteTokensBean.TokenItem> data) {
        super(R.layout.item_search_history_new_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuoteTokensBean.TokenItem item) {
        helper.setText(R.id.item_name, item.getTokenName());
    }
}
