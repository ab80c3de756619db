/*
 * Describes the staking order a purchase created, with every value as a string read through a
 * plain getter.
 */
package io.bhex.sdk.finance.bean;

import io.bhex.baselib.network.response.BaseResponse;

/** The result of a staking purchase: the order made, its amount and the product's reference APR. */
public class StakingPurchaseResultResponse extends BaseResponse {
    public String orderId;
    public String amount;
    public String tokenName;
    /**
     * The rate is text as received. Nothing here converts it, so parse it before any rate
     * arithmetic.
     */
    public String referenceApr;

    public String getOrderId() { return orderId; }
    public String getAmount() { return amount; }
    public String getTokenName() { return tokenName; }
    public String getReferenceApr() { return referenceApr; }
}
