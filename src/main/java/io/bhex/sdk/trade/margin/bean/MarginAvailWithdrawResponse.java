/*
 * The single String field is filled from the reply of RequestMarginAvailWithdraw and stays null if
 * the reply leaves that key out.
 */
package io.bhex.sdk.trade.margin.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The amount of a token the margin account can transfer out without falling below its
 * withdraw line.
 */
public class MarginAvailWithdrawResponse extends BaseResponse {
    public String availWithdrawAmount;

    public String getAvailWithdrawAmount() {
        return availWithdrawAmount;
    }
}
