/*
 * Lists yesterday's commission total per token as the token id and yesterday's amount. The token
 * icon is loaded by Glide from tokenIdIcon, cropped to a circle, with a placeholder shown while
 * the image loads. Taps on the item root view are registered for the adapter's child-click
 * listener.
 */
package io.bhex.app.cmc.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.cmc.bean.CommissionRecordStatistics;

import java.util.List;

public class YesterdayCommissionRebateAdapter extends BaseQuickAdapter<CommissionRecordStatistics.CommissionRecordStatisticsData, BaseViewHolder> {
    public YesterdayCommissionRebateAdapter(List<CommissionRecordStatistics.CommissionRecordStatisticsData> list) {
        super(R.layout.item_commission_rebate, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommissionRecordStatistics.CommissionRecordStatisticsData commissionRecordStatisticsData) {
        helper.setText(R.id.tv_token_id, commissionRecordStatisticsData.tokenId);
        helper.setText(R.id.tv_value, commissionRecordStatisticsData.yesterdayAllAmount);

        // Glide binds the load to mContext's lifecycle. Calling into() on a recycled ImageView
        // cancels that view's earlier request, so fast scrolling does not leave a previous token's
        // icon in place.
        ImageView iv_img = helper.getView(R.id.iv_img);
        Glide.with(mContext)
                .load(commissionRecordStatisticsData.tokenIdIcon)
                .placeholder(R.drawable.cmc_broker_center_img_reserve)
                .transform(new CircleCrop())
                .into(iv_img);

        helper.addOnClickListener(R.id.item_commission_rebate);
    }
}
