/*
 * Holds the invite code and the share URL as private strings with getters and setters. Both are
 * null until the answer or a setter fills them.
 */
package io.bhex.sdk.invite.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's invite information: the invite code and the link that is shared (QR codes of the
 * share screens point at it).
 */
public class InviteResponse extends BaseResponse {
    private String inviteCode;
    /**
     * Whatever builds a QR code from this should check it for null or empty first, since nothing
     * here does.
     */
    private String shareUrl;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
