/*
 * Binds each loan of the margin account to a row: the token, the borrowed USDT value and the
 * unpaid USDT value, each cut to two decimals.
 */
package io.bhex.app.trade.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.utils.NumberUtils;
import io.bhex.sdk.trade.margin.bean.MarginFullAccountLoanPositionResponse;

/**
 * Rows of the margin account detail's loans: the token, what was borrowed and what is still owed
 * (USDT values, rounded down to 2 decimals).
 */
public class MarginCoinAdapter extends BaseQuickAdapter<MarginFullAccountLoanPositionResponse.ArrayBean, BaseViewHolder> {

    public MarginCoinAdapter(List<MarginFullAccountLoanPositionResponse.ArrayBean> data) {
        super(R.layout.item_margin_coin_info_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarginFullAccountLoanPositionResponse.ArrayBean item) {
        helper.setText(R.id.tv_coin_name, item.getTokenId());
        // Rounded down to 2 decimals, so 12.349 shows as 12.34.
        helper.setText(R.id.tv_coin_loan, NumberUtils.roundFormatDown(item.getLoanUsdtValue(), 2));
        helper.setText(R.id.tv_coin_unpaid, NumberUtils.roundFormatDown(item.getUnpaidUsdtValue(), 2));
    }
}
