/*
 * Carries only a requestId, a string with a plain getter and setter, as WithDrawRequstBean does.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The second step of a withdrawal.
 */
public class WithDrawVerifyBean extends BaseResponse {
    private String requestId;

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
}
