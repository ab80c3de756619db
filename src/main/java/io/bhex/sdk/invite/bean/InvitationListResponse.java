/*
 * Keeps the invitees in a private list behind a getter and a setter. getArray returns that list
 * itself, so it is null until it is set or parsed.
 */
package io.bhex.sdk.invite.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The users the logged-in user invited.
 */
public class InvitationListResponse extends BaseResponse {
    private List<InvitationRelationBean> array;

    public List<InvitationRelationBean> getArray() { return array; }
    public void setArray(List<InvitationRelationBean> array) { this.array = array; }
}
