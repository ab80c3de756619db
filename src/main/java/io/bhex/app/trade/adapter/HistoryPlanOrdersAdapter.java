/*
 * Binds trigger-order history rows into the shared history row layout. It fills four title/value
 * pairs and hides the fifth and sixth pairs on every bind.
 */
package io.bhex.app.trade.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.trade.bean.PlanOrderBean;

import java.util.List;

/**
 * Rows of the trigger (plan) order history of an account type (ACCOUNT_TYPE): pair, side and price
 * mode, time, trigger price, order price, quantity and status.
 */
public class HistoryPlanOrdersAdapter extends BaseQuickAdapter<PlanOrderBean, BaseViewHolder> {

    /** The account type (ACCOUNT_TYPE) whose trigger orders the rows are. */
    private final int accountType;

    public HistoryPlanOrdersAdapter(List<PlanOrderBean> data, int accountType) {
        super(R.layout.item_history_entrust_order_layout, data);
        this.accountType = accountType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanOrderBean item) {
        helper.setText(R.id.order_name, item.getBaseTokenName() + " / " + item.getQuoteTokenName());
        // The colour and the text both come from the side; the price-mode text comes first, then
        // the buy or sell word.
        helper.setTextColor(R.id.order_type, KlineUtils.getBuyOrSellColor(mContext, item.getSide()));
        helper.setText(R.id.order_type, KlineUtils.getPriceModeTxt(mContext, item.getType()) + " " + KlineUtils.getBuyOrSellTxt(mContext, item.getSide()));
        // getTime is text parsed with Long.valueOf, so a non-numeric time throws
        // NumberFormatException here.
        helper.setText(R.id.order_time, DateUtils.getSimpleTimeFormat(Long.valueOf(item.getTime()), "HH:mm:ss yyyy/MM/dd"));

        // Pair 1 is the trigger price with the quote token after it.
        helper.setText(R.id.title, mContext.getString(R.string.string_trigger_price));
        helper.setText(R.id.value, item.getTriggerPrice() + " " + item.getQuoteTokenName());
        helper.setText(R.id.title2, mContext.getString(R.string.string_price));
        // Pair 2 is the order price as KlineUtils.getPrice renders it.
        helper.setText(R.id.value2, KlineUtils.getPrice(mContext, item));
        // Pair 3's title and value both come from KlineUtils, so the quantity label and its unit
        // fit the order.
        helper.setText(R.id.title3, KlineUtils.getEntrustTitle(mContext, item));
        helper.setText(R.id.value3, KlineUtils.getOrderEntrustAndUnit(item));
        helper.setText(R.id.title4, mContext.getString(R.string.string_order_status));
        helper.setText(R.id.value4, KlineUtils.getOrderStatus(mContext, item));
        // Pairs 5 and 6 are hidden on every bind, so a recycled row never keeps them visible.
        helper.setGone(R.id.title5, false);
        helper.setGone(R.id.value5, false);
        helper.setGone(R.id.title6, false);
        helper.setGone(R.id.value6, false);
    }
}
