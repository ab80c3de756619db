/*
 * Binds each futures fill to a row of item_futures_trade_layout, with the side coloured by whether
 * it starts with BUY.
 */
package io.bhex.app.trade.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.trade.futures.bean.DeliveryOrder;

/**
 * Rows of the user's futures fills: symbol, side, time, price, quantity, fee and profit.
 */
public class FuturesHistoryTradeAdapter extends BaseQuickAdapter<DeliveryOrder, BaseViewHolder> {

    private final Context context;

    public FuturesHistoryTradeAdapter(Context context, List<DeliveryOrder> data) {
        super(R.layout.item_futures_trade_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliveryOrder item) {
        helper.setText(R.id.trade_name, item.getSymbolName());
        helper.setText(R.id.trade_side, KlineUtils.getFuturesSideTxt(context, item.getSide()));
        // Same rule as the order rows: a null or non-"BUY" side gets the sell colour.
        helper.setTextColor(R.id.trade_side, KlineUtils.getBuyOrSellColor(context, item.getSide() != null && item.getSide().startsWith("BUY")));
        helper.setText(R.id.trade_time, DateUtils.getSimpleTimeFormatS(item.getTime(), "HH:mm:ss yyyy/MM/dd"));
        helper.setText(R.id.trade_price, item.getPrice());
        helper.setText(R.id.trade_quantity, item.getQuantity());
        // Shows the fee followed by its token name, e.g. fee "0.5" and token "USDT" give "0.5
        // USDT".
        helper.setText(R.id.trade_fee, item.getFee() + " " + item.getFeeTokenName());
        helper.setText(R.id.trade_pnl, item.getPnl());
    }
}
