/*
 * Fills each row of an OTC order list from an OtcOrderInfoResponse, turning the order's codes into
 * localized text through the context's string formats. Only the detail button reports clicks, and
 * it does so through the adapter's item-child listener.
 */
package io.bhex.app.otc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;

import java.util.List;

/** An OTC order row: side and token, status, price, quantity, total, counterparty and time. */
public class OtcOrdersListAdapter extends BaseQuickAdapter<OtcOrderInfoResponse, BaseViewHolder> {

    /**
     * The row layout is fixed, and data becomes the adapter's list as given.
     */
    public OtcOrdersListAdapter(List<OtcOrderInfoResponse> data) {
        super(R.layout.item_otc_order_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtcOrderInfoResponse item) {
        // Side 0 takes the buy format and every other side takes the sell format; both are filled
        // with the token id.
        helper.setText(R.id.order_title, mContext.getString(item.getSide() == 0
                ? R.string.string_otc_order_buy_format : R.string.string_otc_order_sell_format, item.getTokenId()));
        helper.setText(R.id.order_status, statusText(item.getStatus()));
        helper.setText(R.id.order_price, mContext.getString(R.string.string_otc_order_price_format, item.getPrice(), item.getCurrencyId()));
        helper.setText(R.id.order_quantity, mContext.getString(R.string.string_otc_order_quantity_format, item.getQuantity(), item.getTokenId()));
        helper.setText(R.id.order_amount, mContext.getString(R.string.string_otc_order_amount_format, item.getAmount(), item.getCurrencyId()));
        helper.setText(R.id.order_target, mContext.getString(R.string.string_otc_order_target_format, item.getTargetNickName()));
        helper.setText(R.id.order_time, DateUtils.getSimpleTimeFormat(item.getCreateDate()));
        // Registering this id sends the button's taps to the item-child click listener along with
        // the row's position.
        helper.addOnClickListener(R.id.btn_order_detail);
    }

    /**
     * Status codes 10, 20, 30 and 40 each have their own string. Any other code, including 50 or
     * an unknown value, shows the status 50 string.
     */
    private String statusText(int status) {
        switch (status) {
            case 10: return mContext.getString(R.string.string_otc_order_status_10);
            case 20: return mContext.getString(R.string.string_otc_order_status_20);
            case 30: return mContext.getString(R.string.string_otc_order_status_30);
            case 40: return mContext.getString(R.string.string_otc_order_status_40);
            default: return mContext.getString(R.string.string_otc_order_status_50);
        }
    }
}
