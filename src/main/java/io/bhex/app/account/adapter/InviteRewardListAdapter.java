/*
 * Shows invite reward records as rows of bonus amount, token and statistics time. Each value is
 * set exactly as the response gives it, with no formatting or conversion.
 */
package io.bhex.app.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.invite.bean.InviteRewardListResponse;

import java.util.List;

public class InviteRewardListAdapter extends BaseQuickAdapter<InviteRewardListResponse.RewardBean, BaseViewHolder> {
    public InviteRewardListAdapter(List<InviteRewardListResponse.RewardBean> data) {
        super(R.layout.item_invitation_reward_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, InviteRewardListResponse.RewardBean item) {
        // Because no rounding or date formatting happens here, the row shows the bean's strings
        // unchanged.
        helper.setText(R.id.item_amount, item.getBonusAmount());
        helper.setText(R.id.item_token, item.getToken());
        helper.setText(R.id.item_time, item.getStatisticsTime());
    }
}
