/*
 * Binds quick-buy orders to rows and shows each status as one of three strings. The pay button is
 * the only row view that reports clicks, and it is shown only for orders still waiting for
 * payment.
 */
package io.bhex.app.otc.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.otc.bean.QBOrderBean;

import java.util.List;

/** A quick-buy order row: quantity bought, status, amount paid through its channel, time; unpaid orders can go to pay. */
public class QBOrderAdapter extends BaseQuickAdapter<QBOrderBean, BaseViewHolder> {

    public QBOrderAdapter(Context context, List<QBOrderBean> data) {
        super(R.layout.item_qb_order_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QBOrderBean item) {
        helper.setText(R.id.qb_order_title, mContext.getString(R.string.string_qb_order_title_format, item.getQuantity(), item.getTokenId()));
        helper.setText(R.id.qb_order_status, statusText(item.getStatus()));
        helper.setText(R.id.qb_order_amount, mContext.getString(R.string.string_qb_order_amount_format, item.getAmount(), item.getQuoteCurrency(), item.getChannelName()));
        helper.setText(R.id.qb_order_time, DateUtils.getSimpleTimeFormat(item.getCreateTime()));
        // setGone shows the button when the status is exactly "WAITING" and removes it from the
        // layout otherwise.
        helper.setGone(R.id.btnGoPay, "WAITING".equals(item.getStatus()));
        // Taps go to the item-child listener along with the row's position.
        helper.addOnClickListener(R.id.btnGoPay);
    }

    /**
     * Statuses are compared exactly: "SUCCESS" reads as completed and "WAITING" as awaiting
     * payment. Anything else, including null, reads as expired.
     */
    private String statusText(String status) {
        if ("SUCCESS".equals(status)) {
            return mContext.getString(R.string.string_qb_pay_completed);
        }
        if ("WAITING".equals(status)) {
            return mContext.getString(R.string.string_qb_wait_payment);
        }
        return mContext.getString(R.string.string_qb_pay_time_expired);
    }
}
