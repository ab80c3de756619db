/*
 * Gives back only the transfer id that a purchase produced.
 */
package io.bhex.sdk.finance.bean;

import io.bhex.baselib.network.response.BaseResponse;

/** The answer to a staking purchase: the transfer whose result is then asked for. */
public class StakingPurchaseResponse extends BaseResponse {
    /**
     * Null when the answer did not carry one, so check it before asking for the result.
     */
    public String transferId;

    public String getTransferId() { return transferId; }
}
