/*
 * Two independent lists, invitations and rewards, each with its own RecyclerView and adapter. The
 * presenter fills them through showInvitations and showRewards, and this screen only places the
 * rows.
 */
package io.bhex.app.account.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.account.adapter.InvitationListAdapter;
import io.bhex.app.account.adapter.InviteRewardListAdapter;
import io.bhex.app.account.presenter.InvitationPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.sdk.invite.bean.InvitationRelationBean;
import io.bhex.sdk.invite.bean.InviteRewardListResponse;

/**
 * My invitations: the users the user invited and the rewards paid for them.
 */
public class InvitationActivity extends BaseActivity<InvitationPresenter, InvitationPresenter.InvitationUI> implements InvitationPresenter.InvitationUI {

    /**
     * These start empty and only seed the adapters. Later rows come from the lists passed to the
     * show methods.
     */
    private final List<InvitationRelationBean> invitations = new ArrayList<>();
    private final List<InviteRewardListResponse.RewardBean> rewards = new ArrayList<>();
    private InvitationListAdapter invitationAdapter;
    private InviteRewardListAdapter rewardAdapter;

    @Override
    protected boolean isNeedLogin() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invitation_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // The show methods use these adapters without a null check, so the adapters must exist
        // before the presenter answers.
        invitationAdapter = new InvitationListAdapter(invitations);
        rewardAdapter = new InviteRewardListAdapter(rewards);
        RecyclerView invitationList = viewFinder.find(R.id.invitation_list);
        invitationList.setLayoutManager(new LinearLayoutManager(this));
        invitationList.setAdapter(invitationAdapter);
        RecyclerView rewardList = viewFinder.find(R.id.reward_list);
        rewardList.setLayoutManager(new LinearLayoutManager(this));
        rewardList.setAdapter(rewardAdapter);
    }

    @Override
    public void showInvitations(List<InvitationRelationBean> list) {
        // Replaces the whole invitation list and leaves the reward list untouched.
        invitationAdapter.setNewData(list);
    }

    @Override
    public void showRewards(List<InviteRewardListResponse.RewardBean> list) {
        // Replaces the whole reward list on each call.
        rewardAdapter.setNewData(list);
    }

    @Override
    protected InvitationPresenter createPresenter() {
        return new InvitationPresenter();
    }

    @Override
    protected InvitationPresenter.InvitationUI getUI() {
        return this;
    }
}
