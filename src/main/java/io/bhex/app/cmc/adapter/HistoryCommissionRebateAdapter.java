/*
 * Lists each token's all-time commission amount in the shared item_commission_rebate row. The row
 * shows the token id, the amount and the token's icon, which is loaded from a URL, while the arrow
 * is hidden.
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

/**
 * 佣金数量
 */
public class HistoryCommissionRebateAdapter extends BaseQuickAdapter<CommissionRecordStatistics.CommissionRecordStatisticsData, BaseViewHolder> {

    public HistoryCommissionRebateAdapter(List<CommissionRecordStatistics.CommissionRecordStatisticsData> data) {
        super(R.layout.item_commission_rebate, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CommissionRecordStatistics.CommissionRecordStatisticsData item) {
        helper.setText(R.id.tv_token_id, item.tokenId);
        helper.setVisible(R.id.iv_right_go, false);
        helper.setText(R.id.tv_value, item.historyAllAmount);
        ImageView ivImg = helper.getView(R.id.iv_img);
        // Glide loads tokenIdIcon into the row's ImageView, crops it to a circle, and shows the
        // placeholder until the image arrives. Because Glide replaces any earlier request on the
        // same ImageView, a recycled row does not show a stale icon.
        Glide.with(mContext)
                .load(item.tokenIdIcon)
                .placeholder(R.drawable.cmc_broker_center_img_reserve)
                .transform(new CircleCrop())
                .into(ivImg);
    }
}
