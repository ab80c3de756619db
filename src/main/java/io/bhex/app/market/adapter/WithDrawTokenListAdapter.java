/*
 * Binds each balance of the given list to a picker row: the token's name, its full name and the
 * free amount. The amount is shown as the balance bean gives it, with no formatting here.
 */
package io.bhex.app.market.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.trade.bean.AssetListResponse;

import java.util.List;

/**
 * The user's spot balances to pick a token from: name, full name and the free amount.
 */
public class WithDrawTokenListAdapter extends BaseQuickAdapter<AssetListResponse.BalanceBean, BaseViewHolder> {

    public WithDrawTokenListAdapter(List<AssetListResponse.BalanceBean> data) {
        super(R.layout.item_withdraw_token_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetListResponse.BalanceBean item) {
        helper.setText(R.id.item_name, item.getTokenName());
        helper.setText(R.id.item_full_name, item.getTokenFullName());
        helper.setText(R.id.item_amount, item.getFree());
    }
}
