/*
 * Plain response bean. requestId must go back unchanged as LoginRequestBean.requestId, and the
 * three flags show which second factors the screen can offer. Unset flags read false.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Answer to the password check of a login: which second factors the account has bound, and the
 * requestId that the second step sends back.
 */
public class BindBean extends BaseResponse {
    private String requestId;
    private boolean bindGA;
    private boolean bindMobile;
    private boolean bindEmail;

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public boolean isBindGA() { return bindGA; }
    public void setBindGA(boolean bindGA) { this.bindGA = bindGA; }
    public boolean isBindMobile() { return bindMobile; }
    public void setBindMobile(boolean bindMobile) { this.bindMobile = bindMobile; }
    public boolean isBindEmail() { return bindEmail; }
    public void setBindEmail(boolean bindEmail) { this.bindEmail = bindEmail; }
}
