/*
 * Shows each team member's commission in the shared item_commission_rebate row. The row holds the
 * commission value and the user id, which is masked when it is longer than seven characters. The
 * arrow and the icon are both hidden.
 */
package io.bhex.app.cmc.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.cmc.bean.CommissionDetailsResponse;

import java.util.List;

/**
 * 佣金详情
 */
public class CommissionDetailsAdapter extends BaseQuickAdapter<CommissionDetailsResponse.CommissionDetailsResponseList, BaseViewHolder> {

    public CommissionDetailsAdapter(List<CommissionDetailsResponse.CommissionDetailsResponseList> data) {
        super(R.layout.item_commission_rebate, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CommissionDetailsResponse.CommissionDetailsResponseList item) {
        helper.setText(R.id.tv_value, String.valueOf(item.teamCommission));
        // BaseViewHolder.setVisible with false makes the arrow INVISIBLE, so it still takes its
        // space. The icon below is set to GONE and frees its space.
        helper.setVisible(R.id.iv_right_go, false);
        ImageView ivImg = helper.getView(R.id.iv_img);
        ivImg.setVisibility(View.GONE);
        final int length = String.valueOf(item.userId).length();
        // Ids of eight or more characters keep their first three and last four with "****" between
        // them, so 123456789 becomes "123****6789". Shorter ids are shown in full, which also
        // keeps substring within bounds.
        if (length > 7) {
            helper.setText(R.id.tv_token_id, String.valueOf(String.valueOf(item.userId).substring(0, 3) + "****" + String.valueOf(item.userId).substring(length - 4, length)));
        } else {
            helper.setText(R.id.tv_token_id, String.valueOf(item.userId));
        }

    }
}
