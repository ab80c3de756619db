/*
 * Each method builds a GET with BParamsBuilder for one invitation URL. It hands that GET, the
 * class to read the answer into and the listener to the shared HttpUtils instance. No method
 * passes a user id, so the user is not chosen here.
 */
package io.bhex.sdk.invite;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.invite.bean.InvitationListResponse;
import io.bhex.sdk.invite.bean.InviteResponse;
import io.bhex.sdk.invite.bean.InviteRewardListResponse;

/**
 * The logged-in user's invitations: share info, invitees and rewards.
 */
public class InviteApi {

    /** The user's invite code and share link. */
    public static void inviteShareInfo(SimpleResponseListener<InviteResponse> listener) {
        // No parameters are added, so the request is the bare URL.
        GetParams params = BParamsBuilder.get().url(Urls.API_INVITE_SHARE_INFO).build();
        // Returns nothing. The answer reaches the caller only through listener, typed as
        // InviteResponse.
        HttpUtils.getInstance().request(params, InviteResponse.class, listener);
    }

    /** The users the user invited. */
    public static void invitationList(SimpleResponseListener<InvitationListResponse> listener) {
        GetParams params = BParamsBuilder.get().url(Urls.API_INVITE_RELATION_LIST).build();
        // Same pattern as the share info call, with the answer read as an InvitationListResponse.
        HttpUtils.getInstance().request(params, InvitationListResponse.class, listener);
    }

    /** The rewards paid to the user for invitations. */
    public static void inviteRewardList(SimpleResponseListener<InviteRewardListResponse> listener) {
        GetParams params = BParamsBuilder.get().url(Urls.API_INVITE_REWARD_LIST).build();
        // Same pattern again, with the answer read as an InviteRewardListResponse.
        HttpUtils.getInstance().request(params, InviteRewardListResponse.class, listener);
    }
}
