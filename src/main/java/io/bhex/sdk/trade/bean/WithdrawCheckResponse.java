/*
 * Check reply with plain accessors. allowWithdraw is false when unset, so a reply lacking it reads
 * as refused, and refuseReason may then be null.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Whether the user may withdraw the amount, and why not.
 */
public class WithdrawCheckResponse extends BaseResponse {
    private boolean allowWithdraw;
    private String refuseReason;

    public boolean isAllowWithdraw() { return allowWithdraw; }
    public void setAllowWithdraw(boolean allowWithdraw) { this.allowWithdraw = allowWithdraw; }
    public String getRefuseReason() { return refuseReason; }
    public void setRefuseReason(String refuseReason) { this.refuseReason = refuseReason; }
}
