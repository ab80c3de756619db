/*
 * Loads two lists when the screen is ready: the users the current user invited, and the rewards
 * earned for them. Both requests start together and either may answer first. Each success fills
 * its own view, while a failed code or missing array leaves that view unchanged.
 */
package io.bhex.app.account.presenter;

import java.util.List;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.invite.InviteApi;
import io.bhex.sdk.invite.bean.InvitationListResponse;
import io.bhex.sdk.invite.bean.InvitationRelationBean;
import io.bhex.sdk.invite.bean.InviteRewardListResponse;

/**
 * The user's invitations: the users invited and the rewards paid for them.
 */
public class InvitationPresenter extends BasePresenter<InvitationPresenter.InvitationUI> {

    public interface InvitationUI extends AppUI {
        void showInvitations(List<InvitationRelationBean> invitations);

        void showRewards(List<InviteRewardListResponse.RewardBean> rewards);
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, InvitationUI ui) {
        super.onUIReady(activity, ui);
        InviteApi.invitationList(new SimpleResponseListener<InvitationListResponse>() {
            @Override
            public void onSuccess(InvitationListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true) && response.getArray() != null) {
                    getUI().showInvitations(response.getArray());
                }
            }
        });
        // Started right after the invitation request without waiting for it, so the two responses
        // are handled independently.
        InviteApi.inviteRewardList(new SimpleResponseListener<InviteRewardListResponse>() {
            @Override
            public void onSuccess(InviteRewardListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true) && response.getArray() != null) {
                    getUI().showRewards(response.getArray());
                }
            }
        });
    }
}
