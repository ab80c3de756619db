/*
 * Binds each schedule entry to one row of item_repayment_schedule_layout, writing the fields as
 * received, with the token name placed after each amount.
 */
package io.bhex.app.finance.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.sdk.finance.bean.RepaymentScheduleResponse;

/**
 * Rows of a staking order's repayment schedule: date, interest and principal paid back.
 */
public class RepaymentScheduleAdapter extends BaseQuickAdapter<RepaymentScheduleResponse.SchedulesBean, BaseViewHolder> {

    public RepaymentScheduleAdapter(Context context, List<RepaymentScheduleResponse.SchedulesBean> data) {
        super(R.layout.item_repayment_schedule_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepaymentScheduleResponse.SchedulesBean item) {
        helper.setText(R.id.item_date, item.rebateDate);
        // This is plain string concatenation: an amount of 0.5 with token USDT shows "0.5 USDT",
        // and a null field shows the text "null".
        helper.setText(R.id.item_interest, item.rebateAmount + " " + item.tokenName);
        helper.setText(R.id.item_principal, item.principal + " " + item.tokenName);
    }
}
