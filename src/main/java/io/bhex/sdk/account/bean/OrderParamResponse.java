/*
 * Its orderId is what LoginApi's code-checking calls send as order_id, next to the code the user
 * types.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The order of a verification code sent to the user's mobile or email.
 */
public class OrderParamResponse extends BaseResponse {
    private String orderId;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
}
