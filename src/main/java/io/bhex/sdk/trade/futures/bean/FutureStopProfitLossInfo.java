/*
 * Holds the take-profit and stop-loss settings for one position side of one contract as a response
 * object, since it extends BaseResponse. Each value lives in a private field behind a plain getter
 * and setter pair. There are no checks, defaults or links between fields, so callers can read and
 * write them in any order.
 */
package io.bhex.sdk.trade.futures.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class FutureStopProfitLossInfo extends BaseResponse {

    /**
     * symbolId	合约ID
     * isLong	是否多仓
     * stopProfit	bool 是否止盈
     * stopProfitPrice	止盈价
     * stopProfitPlanOrderId	止盈计划委托ID
     * stopLoss	bool 是否止损
     * stopLossPrice	止损价
     * stopLossPlanOrderId  止损计划委托ID
     * stopProfitTriggerConditionType	止盈触发方式
     * stopProfitCloseType	止盈时平仓方式
     * stopLossTriggerConditionType	止损触发方式
     * stopLossCloseType	止损时平仓方式
     */

    private String symbolId;
    /**
     * The side is a String here, while the two switches below are boolean, so callers must compare
     * its text themselves. Its accessor is named getIsLong, not isLong.
     */
    private String isLong;
    /**
     * If left unset, this field and stopLoss read as false, the Java default for boolean fields.
     */
    private boolean stopProfit;
    /**
     * Prices stay as text, so no decimal digits are lost to binary floating point. Callers parse
     * them before doing arithmetic, and an unset price reads as null.
     */
    private String stopProfitPrice;
    private String stopProfitPlanOrderId;
    private boolean stopLoss;
    private String stopLossPrice;
    private String stopLossPlanOrderId;
    /**
     * The four trigger and close-type codes are plain ints with no named constants here. An unset
     * code reads as 0, which callers cannot tell apart from a code of 0 that was set.
     */
    private int stopProfitTriggerConditionType;
    private int stopProfitCloseType;
    private int stopLossTriggerConditionType;
    private int stopLossCloseType;

    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    public String getIsLong() {
        return isLong;
    }

    public void setIsLong(String isLong) {
        this.isLong = isLong;
    }

    public boolean isStopProfit() {
        return stopProfit;
    }

    public void setStopProfit(boolean stopProfit) {
        this.stopProfit = stopProfit;
    }

    public String getStopProfitPrice() {
        return stopProfitPrice;
    }

    public void setStopProfitPrice(String stopProfitPrice) {
        this.stopProfitPrice = stopProfitPrice;
    }

    public String getStopProfitPlanOrderId() {
        return stopProfitPlanOrderId;
    }

    public void setStopProfitPlanOrderId(String stopProfitPlanOrderId) {
        this.stopProfitPlanOrderId = stopProfitPlanOrderId;
    }

    public boolean isStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(boolean stopLoss) {
        this.stopLoss = stopLoss;
    }

    public String getStopLossPrice() {
        return stopLossPrice;
    }

    public void setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public String getStopLossPlanOrderId() {
        return stopLossPlanOrderId;
    }

    public void setStopLossPlanOrderId(String stopLossPlanOrderId) {
        this.stopLossPlanOrderId = stopLossPlanOrderId;
    }

    public int getStopProfitTriggerConditionType() {
        return stopProfitTriggerConditionType;
    }

    public void setStopProfitTriggerConditionType(int stopProfitTriggerConditionType) {
        this.stopProfitTriggerConditionType = stopProfitTriggerConditionType;
    }

    public int getStopProfitCloseType() {
        return stopProfitCloseType;
    }

    public void setStopProfitCloseType(int stopProfitCloseType) {
        this.stopProfitCloseType = stopProfitCloseType;
    }

    public int getStopLossTriggerConditionType() {
        return stopLossTriggerConditionType;
    }

    public void setStopLossTriggerConditionType(int stopLossTriggerConditionType) {
        this.stopLossTriggerConditionType = stopLossTriggerConditionType;
    }

    public int getStopLossCloseType() {
        return stopLossCloseType;
    }

    public void setStopLossCloseType(int stopLossCloseType) {
        this.stopLossCloseType = stopLossCloseType;
    }
}
