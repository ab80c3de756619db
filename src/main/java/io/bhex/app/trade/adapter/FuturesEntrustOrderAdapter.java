/*
 * Binds each open futures order to one row of item_futures_order_layout. A Cancel tap is reported
 * through the adapter's child-click listener. FuturesHistoryEntrustOrderAdapter reuses this
 * binding for finished orders.
 */
package io.bhex.app.trade.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

/**
 * Rows of the user's open futures orders: symbol, side, time, price (trigger price of a planning
 * order), filled of total and a Cancel button (revoke_order).
 */
public class FuturesEntrustOrderAdapter extends BaseQuickAdapter<FuturesOrderResponse, BaseViewHolder> {

    /**
     * Protected so that the history subclass shares it; used for the side text and colour.
     */
    protected final Context context;

    public FuturesEntrustOrderAdapter(Context context, List<FuturesOrderResponse> data) {
        super(R.layout.item_futures_order_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FuturesOrderResponse item) {
        helper.setText(R.id.order_name, item.getSymbolName());
        helper.setText(R.id.order_side, KlineUtils.getFuturesSideTxt(context, item.getSide()));
        // A side starting with "BUY" gets the buy colour; a null or any other side passes false.
        helper.setTextColor(R.id.order_side, KlineUtils.getBuyOrSellColor(context, item.getSide() != null && item.getSide().startsWith("BUY")));
        helper.setText(R.id.order_time, DateUtils.getSimpleTimeFormatS(item.getTime(), "HH:mm:ss yyyy/MM/dd"));
        helper.setText(R.id.order_price, item.getPrice());
        // Orders without a trigger price show an empty field instead of the text "null".
        helper.setText(R.id.order_trigger_price, item.getTriggerPrice() == null ? "" : item.getTriggerPrice());
        // Shows filled over total, e.g. executed 2 and original 10 give "2 / 10".
        helper.setText(R.id.order_amount, item.getExecutedQty() + " / " + item.getOrigQty());
        helper.setText(R.id.order_status, item.getStatus());
        // Registers the button as a child view, so a tap reaches the owner's child-click listener
        // with this row's position.
        helper.addOnClickListener(R.id.revoke_order);
    }
}
