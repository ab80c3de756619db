/*
 * When needCheckPassword is true, requestId goes with the password to
 * LoginApi.requestQuickAuthComfirm, whose user info answer is then saved. An unset flag reads
 * false.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Answer to a quick login by mobile code; the password may still be asked for.
 */
public class QuickAuthCreateResponse extends BaseResponse {
    private String requestId;
    private boolean needCheckPassword;

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public boolean isNeedCheckPassword() { return needCheckPassword; }
    public void setNeedCheckPassword(boolean needCheckPassword) { this.needCheckPassword = needCheckPassword; }
}
