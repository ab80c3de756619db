/*
 * Binds each staking order to one row of item_staking_order_layout, writing the service's values
 * as received with units and separators appended.
 */
package io.bhex.app.finance.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.sdk.finance.bean.StakingOrderListResponse;

/**
 * Rows of staking orders: product, amount, reference APR and the term's dates.
 */
public class StakingOrderListAdapter extends BaseQuickAdapter<StakingOrderListResponse.ArrayBean, BaseViewHolder> {

    public StakingOrderListAdapter(Context context, List<StakingOrderListResponse.ArrayBean> data) {
        super(R.layout.item_staking_order_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StakingOrderListResponse.ArrayBean item) {
        helper.setText(R.id.item_product_name, item.productName);
        helper.setText(R.id.item_amount, item.amount + " " + item.tokenName);
        // The APR is not scaled: a value of 5.2 shows as "5.2%".
        helper.setText(R.id.item_apr, item.referenceApr + "%");
        // The start and end dates are joined by " ~ "; a null date shows as the text "null".
        helper.setText(R.id.item_term, item.interestStartDate + " ~ " + item.productEndDate);
    }
}
