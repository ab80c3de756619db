/*
 * Holds one OTC order as parsed from the server reply, with public fields read through plain
 * getters; side and status are int codes that callers compare against, and the money values stay
 * strings so their decimals are kept exactly as sent.
 */
package io.bhex.sdk.otc.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * An OTC order of the user with its counterparty. Side 0 buys, 1 sells; status 10 waits for
 * payment, 20 is paid, 30 is under appeal, 40 is cancelled, 50 is finished.
 */
public class OtcOrderInfoResponse extends BaseResponse {
    public String id;
    public int side;
    public String tokenId;
    public String currencyId;
    /**
     * price, quantity and amount are decimal strings, and nothing here checks that amount equals
     * price times quantity.
     */
    public String price;
    public String quantity;
    public String amount;
    public int status;
    public long createDate;
    /**
     * The target* and recent* fields come with the order from the server and are only read here,
     * never computed.
     */
    public String targetNickName;
    public String targetConnectInfomation;
    public int recentOrderNum;
    public int recentExecuteRate;
    /**
     * appealLastSeconds is a string, so a caller must parse it before counting it down.
     */
    public String appealLastSeconds;

    public String getId() { return id; }
    public int getSide() { return side; }
    public String getTokenId() { return tokenId; }
    public String getCurrencyId() { return currencyId; }
    public String getPrice() { return price; }
    public String getQuantity() { return quantity; }
    public String getAmount() { return amount; }
    public int getStatus() { return status; }
    public long getCreateDate() { return createDate; }
    public String getTargetNickName() { return targetNickName; }
    public String getTargetConnectInfomation() { return targetConnectInfomation; }
    public int getRecentOrderNum() { return recentOrderNum; }
    public int getRecentExecuteRate() { return recentExecuteRate; }
    public String getAppealLastSeconds() { return appealLastSeconds; }
}
