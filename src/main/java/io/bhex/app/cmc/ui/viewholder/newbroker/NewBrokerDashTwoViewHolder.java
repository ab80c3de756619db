/*
 * Fills a dashboard page from a NewBrokerDash response and an InviteResponse. initView binds every
 * view from a root view and keeps that root. updateView writes the brokerage, invite, destruction
 * and hashrate figures, and setInviteInfo writes the invite code and share URL. initView must be
 * called first, because both update methods write straight into the bound fields and updateView
 * also reads mRootView for its Context. The two update methods set separate views, so they can run
 * in either order. Whether the two refresh-time lines show depends on the level returned by
 * BrokerUserManager.
 */
package io.bhex.app.cmc.ui.viewholder.newbroker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.cmc.BrokerUserManager;
import io.bhex.sdk.cmc.bean.NewBrokerDashResponse.NewBrokerDash;
import io.bhex.sdk.invite.bean.InviteResponse;

public class NewBrokerDashTwoViewHolder {
    public TextView tv_invite_count;
    public TextView tv_indirect_count;
    public TextView tv_invite_sum_count;
    public TextView tv_my_invite_code;
    public TextView tv_my_invite_url;
    public TextView tgCopy;
    public TextView tv_mining_pool;
    public TextView tv_yesterday_mining_pool;
    public TextView tv_super_ore_pool;
    public TextView tv_yesterday_super_ore_pool;

    public ImageView iv_total_destory;
    public RelativeLayout rl_destory;
    public TextView tv_destory_total;
    public TextView tv_destory_today;
    public TextView tv_destory_yesterday;
    public ImageView iv_cmc_total;
    public RelativeLayout rl_cmc;
    public TextView tv_total_cmc;
    public TextView cmc_today;
    public TextView cmc_yesterday;
    public TextView tv_history_comm;
    public TextView tv_yesterday_comm;
    public TextView award_community_brokerage;
    public TextView yesterday_award_community_brokerage;
    public View layout_service_mail0, layout_service_mail1;

    public TextView tv_refresh_time_1;
    public TextView tv_refresh_time_2;

    /**
     * Kept from initView so that updateView can reach a Context for string resources; it stays
     * null until initView runs.
     */
    private View mRootView;

    public void initView(View rootView) {
        mRootView = rootView;
        tv_mining_pool = mRootView.findViewById(R.id.tv_mining_pool);
        tv_yesterday_mining_pool = mRootView.findViewById(R.id.tv_yesterday_mining_pool);
        tv_super_ore_pool = mRootView.findViewById(R.id.tv_super_ore_pool);
        tv_yesterday_super_ore_pool = mRootView.findViewById(R.id.tv_yesterday_super_ore_pool);

        layout_service_mail0 = mRootView.findViewById(R.id.layout_service_mail0);
        layout_service_mail1 = mRootView.findViewById(R.id.layout_service_mail1);
        tgCopy = mRootView.findViewById(R.id.tg_copy);

        tv_invite_count = mRootView.findViewById(R.id.tv_invite_count);
        tv_indirect_count = mRootView.findViewById(R.id.tv_indirect_count);
        tv_invite_sum_count = mRootView.findViewById(R.id.tv_invite_sum_count);
        tv_my_invite_code = mRootView.findViewById(R.id.tv_my_invite_code);
        tv_my_invite_url = mRootView.findViewById(R.id.tv_my_invite_url);

        iv_total_destory = mRootView.findViewById(R.id.iv_total_destory);
        rl_destory = mRootView.findViewById(R.id.rl_destory);
        iv_cmc_total = mRootView.findViewById(R.id.iv_cmc_total);
        rl_cmc = mRootView.findViewById(R.id.rl_cmc);

        tv_destory_total = mRootView.findViewById(R.id.tv_destory_total);
        tv_destory_today = mRootView.findViewById(R.id.tv_destory_today);
        tv_destory_yesterday = mRootView.findViewById(R.id.tv_destory_yesterday);
        tv_total_cmc = mRootView.findViewById(R.id.tv_total_cmc);
        cmc_today = mRootView.findViewById(R.id.cmc_today);
        cmc_yesterday = mRootView.findViewById(R.id.cmc_yesterday);

        tv_history_comm = mRootView.findViewById(R.id.tv_history_comm);
        tv_yesterday_comm = mRootView.findViewById(R.id.tv_yesterday_comm);
        award_community_brokerage = mRootView.findViewById(R.id.award_community_brokerage);
        yesterday_award_community_brokerage = mRootView.findViewById(R.id.yesterday_award_community_brokerage);

        tv_refresh_time_1 = mRootView.findViewById(R.id.tv_refresh_time_1);
        tv_refresh_time_2 = mRootView.findViewById(R.id.tv_refresh_time_2);
    }

    public void updateView(NewBrokerDash response) {
        // All four sections (cmcBrokerageInfo, inviteInfo, cmcDestroyInfo, hashrateInfo) are
        // dereferenced without a check, so each must be non-null in the response.
        NewBrokerDash.CMCBrokerageInfo cmcBrokerageInfo = response.cmcBrokerageInfo;
        NewBrokerDash.InviteInfo inviteInfo = response.inviteInfo;
        NewBrokerDash.CmcDestroyInfo cmcDestroyInfo = response.cmcDestroyInfo;
        NewBrokerDash.HashrateInfo hashrateInfo = response.hashrateInfo;
        // Amounts are built by plain string concatenation with a CMC suffix and no space, so a
        // value of 12.5 is shown as 12.5CMC.
        tv_mining_pool.setText(cmcBrokerageInfo.superBrokerage + "CMC");
        tv_yesterday_mining_pool.setText(cmcBrokerageInfo.yesterdaySuperBrokerage + "CMC");
        tv_super_ore_pool.setText(cmcBrokerageInfo.honeycombBrokerage + "CMC");
        tv_yesterday_super_ore_pool.setText(cmcBrokerageInfo.yesterdayHoneycomb + "CMC");

        // Counts get the string_new_cmc_people resource text appended directly; an inviteCount of
        // 8 becomes 8 followed by that text.
        tv_invite_count.setText(inviteInfo.inviteCount + mRootView.getContext().getString(R.string.string_new_cmc_people));
        tv_indirect_count.setText(inviteInfo.inviteIndirectCount + mRootView.getContext().getString(R.string.string_new_cmc_people));
        tv_invite_sum_count.setText(inviteInfo.inviteSumCount + mRootView.getContext().getString(R.string.string_new_cmc_people));

        tv_destory_total.setText(cmcDestroyInfo.totalCmcDestroy + "CMC");
        tv_destory_today.setText(cmcDestroyInfo.todayCmcDestroy + "CMC");
        tv_destory_yesterday.setText(cmcDestroyInfo.yesterdayCmcDestroy + "CMC");

        // Hashrate values are passed to setText as they are, with no unit appended.
        tv_total_cmc.setText(hashrateInfo.totalHashrate);
        cmc_today.setText(hashrateInfo.todayHashrate);
        cmc_yesterday.setText(hashrateInfo.yesterdayHashrate);

        // The award totals are set without a suffix, while the two yesterday values get the
        // string_new_cmc_computing_power text appended.
        tv_history_comm.setText(cmcBrokerageInfo.awardIncomeBrokerage);
        tv_yesterday_comm.setText(cmcBrokerageInfo.yesterdayAwardIncomeBrokerage + mRootView.getContext().getString(R.string.string_new_cmc_computing_power));
        award_community_brokerage.setText(cmcBrokerageInfo.awardCommunityBrokerage);
        yesterday_award_community_brokerage.setText(cmcBrokerageInfo.yesterdayAwardCommunityBrokerage + mRootView.getContext().getString(R.string.string_new_cmc_computing_power));

        // Only levels above 3 show the refresh times: level 4 shows both, while level 3 or lower
        // sets them GONE so they take no space. tv_refresh_time_1 uses the destruction timestamp
        // and tv_refresh_time_2 uses the hashrate timestamp.
        if (BrokerUserManager.getInstance().getCmcLevel() > 3) {
            tv_refresh_time_1.setVisibility(View.VISIBLE);
            // Each timestamp string goes through Long.parseLong, so a null or non-numeric value
            // throws NumberFormatException. The parsed number and a pattern ending in a space go
            // to DateUtils.getSimpleTimeFormatSecond, and its result fills the format argument of
            // string_cmc_refresh_time.
            tv_refresh_time_1.setText(mRootView.getContext().getString(R.string.string_cmc_refresh_time, DateUtils.getSimpleTimeFormatSecond(Long.parseLong(cmcDestroyInfo.timestamp), "yyyy-MM-dd HH:mm:ss ")));
            tv_refresh_time_2.setVisibility(View.VISIBLE);
            tv_refresh_time_2.setText(mRootView.getContext().getString(R.string.string_cmc_refresh_time, DateUtils.getSimpleTimeFormatSecond(Long.parseLong(hashrateInfo.timestamp), "yyyy-MM-dd HH:mm:ss ")));
        } else {
            tv_refresh_time_1.setVisibility(View.GONE);
            tv_refresh_time_2.setVisibility(View.GONE);
        }
    }

    /**
     * Requires initView to have run; the code and share URL are written exactly as the response
     * returns them, with no formatting.
     */
    public void setInviteInfo(InviteResponse inviteInfoRes) {
        tv_my_invite_code.setText(inviteInfoRes.getInviteCode());
        tv_my_invite_url.setText(inviteInfoRes.getShareUrl());
    }
}
