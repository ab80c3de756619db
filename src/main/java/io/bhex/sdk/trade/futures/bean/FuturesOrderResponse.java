/*
 * Holds one futures order as Strings, filled through the setters and read through the getters,
 * with no logic in between. Because it extends BaseResponse, the same class is an item of
 * EntrustOrderResponse's list and can also be a whole reply by itself, so a single order and a
 * list entry have one shape. No field is parsed or checked here.
 */
package io.bhex.sdk.trade.futures.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * One futures order (ordinary, planning or stop-profit/loss): side BUY_OPEN/SELL_OPEN/BUY_CLOSE/SELL_CLOSE, type LIMIT/STOP/STOP_PROFIT_LOSS, price, quantities and status; also the reply to a cancel.
 */
public class FuturesOrderResponse extends BaseResponse {

    private String orderId;
    private String symbolId;
    private String symbolName;
    private String side;
    private String type;
    private String price;
    /**
     * triggerPrice is a separate field beside price, so a caller that shows an order picks between
     * them by type.
     */
    private String triggerPrice;
    /**
     * origQty is what was ordered and executedQty is what has filled so far; the rest is their
     * difference, worked out by the caller after parsing both, e.g. origQty "10" and executedQty
     * "4" leave 6.
     */
    private String origQty;
    private String executedQty;
    private String avgPrice;
    private String leverage;
    /**
     * status is the server's text and is not mapped to an enum here, so checks on it compare
     * strings.
     */
    private String status;
    private String time;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(String triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public String getOrigQty() {
        return origQty;
    }

    public void setOrigQty(String origQty) {
        this.origQty = origQty;
    }

    public String getExecutedQty() {
        return executedQty;
    }

    public void setExecutedQty(String executedQty) {
        this.executedQty = executedQty;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getLeverage() {
        return leverage;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
