/*
 * Carries only orderId, read through getOrderId and needed together with the typed code when
 * verifying.
 */
package io.bhex.sdk.security.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Answer to a verify code request: the order id that the code is checked against.
 */
public class OrderIdParamResponse extends BaseResponse {
    private String orderId;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
}
