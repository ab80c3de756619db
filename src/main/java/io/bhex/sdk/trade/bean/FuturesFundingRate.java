/*
 * Holds one funding-rate snapshot for a futures token as plain strings, with a getter and setter
 * per field and no logic or validation.
 */
package io.bhex.sdk.trade.bean;

public class FuturesFundingRate {

    private String     tokenId;

    /**
     * Times and rates are kept as raw strings; nothing here parses or checks them, so callers
     * convert them and must handle null when a field was never set.
     */
    private String     curServerTime;

    private String     lastSettleTime;

    private String     settleRate;

    private String     nextSettleTime;

    /**
     * Kept apart from settleRate; the class does not relate or derive one value from the other.
     */
    private String     fundingRate;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getCurServerTime() {
        return curServerTime;
    }

    public void setCurServerTime(String curServerTime) {
        this.curServerTime = curServerTime;
    }

    public String getLastSettleTime() {
        return lastSettleTime;
    }

    public void setLastSettleTime(String lastSettleTime) {
        this.lastSettleTime = lastSettleTime;
    }

    public String getSettleRate() {
        return settleRate;
    }

    public void setSettleRate(String settleRate) {
        this.settleRate = settleRate;
    }

    public String getNextSettleTime() {
        return nextSettleTime;
    }

    public void setNextSettleTime(String nextSettleTime) {
        this.nextSettleTime = nextSettleTime;
    }

    public String getFundingRate() {
        return fundingRate;
    }

    public void setFundingRate(String fundingRate) {
        this.fundingRate = fundingRate;
    }


}
