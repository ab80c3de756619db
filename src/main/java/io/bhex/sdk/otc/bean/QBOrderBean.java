/*
 * Holds one quick-buy order as parsed, read through getters.
 */
package io.bhex.sdk.otc.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * A quick-buy order: the amount paid in the quote currency through a channel for a quantity of
 * USDT, its status (WAITING for payment, SUCCESS paid, FAIL expired) and the page that takes the
 * payment (payUrl).
 */
public class QBOrderBean extends BaseResponse {
    public String orderNo;
    public String tokenId;
    public String quoteCurrency;
    public String channelName;
    public String amount;
    public String quantity;
    /**
     * status is kept as the raw string, so a comparison must match WAITING, SUCCESS or FAIL
     * exactly.
     */
    public String status;
    public String payUrl;
    public long createTime;

    public String getOrderNo() { return orderNo; }
    public String getTokenId() { return tokenId; }
    public String getQuoteCurrency() { return quoteCurrency; }
    public String getChannelName() { return channelName; }
    public String getAmount() { return amount; }
    public String getQuantity() { return quantity; }
    public String getStatus() { return status; }
    /**
     * Returns an empty string instead of null, e.g. for an order sent without payUrl, so callers
     * can test isEmpty() without a null check.
     */
    public String getPayUrl() { return payUrl == null ? "" : payUrl; }
    public long getCreateTime() { return createTime; }
}
