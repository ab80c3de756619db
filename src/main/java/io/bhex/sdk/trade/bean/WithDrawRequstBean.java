/*
 * Reply to the first withdrawal step, kept in private fields with plain accessors.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The first step of a withdrawal: its request, the code's order and whether an ID card number is needed.
 */
public class WithDrawRequstBean extends BaseResponse {
    /**
     * requestId also appears in WithDrawVerifyBean, the reply of the second step.
     */
    private String requestId;
    private String codeOrderId;
    /**
     * False when unset, so a reply without it asks for no ID card number.
     */
    private boolean needCheckIdCardNo;

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getCodeOrderId() { return codeOrderId; }
    public void setCodeOrderId(String codeOrderId) { this.codeOrderId = codeOrderId; }
    public boolean isNeedCheckIdCardNo() { return needCheckIdCardNo; }
    public void setNeedCheckIdCardNo(boolean needCheckIdCardNo) { this.needCheckIdCardNo = needCheckIdCardNo; }
}
