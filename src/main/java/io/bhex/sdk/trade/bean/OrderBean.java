/*
 * Order record with private fields and plain getters and setters. It serves both as a list element
 * and as a reply on its own, since it extends BaseResponse. All values, times and amounts
 * included, are strings that callers must parse; nothing here converts or checks them.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * An order of the user: its pair, side (BUY/SELL), type (LIMIT/MARKET), price, quantity
 * (origQty in the base token; for a market buy, amount in the quote token), what of it was filled
 * (executedQty, executedAmount, avgPrice), its status and time (epoch ms). Also the answer to
 * placing an order.
 */
public class OrderBean extends BaseResponse {
    private String orderId;
    private String symbolId;
    private String symbolName;
    private String baseTokenId;
    private String baseTokenName;
    private String quoteTokenId;
    private String quoteTokenName;
    /**
     * Side and type are plain strings such as "BUY" and "LIMIT", with no enum behind them, so
     * compare them as text.
     */
    private String side;
    private String type;
    private String price;
    private String origQty;
    /**
     * The only protected field, so a subclass can read and write amount directly. Every other
     * field is reached only through its accessors.
     */
    protected String amount;
    /**
     * The amount filled so far. No field holds the unfilled rest, so for a limit order a caller
     * takes origQty minus executedQty; for example, 5 ordered and 2 filled leaves 3.
     */
    private String executedQty;
    private String executedAmount;
    private String avgPrice;
    /**
     * Kept as the text received, with no enum behind it, so code that matches it should allow for
     * values it does not know.
     */
    private String status;
    /**
     * Epoch milliseconds as a string. Parse it to a long before building a date; for example,
     * "1000" is one second after the epoch.
     */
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

    public String getBaseTokenId() {
        return baseTokenId;
    }

    public void setBaseTokenId(String baseTokenId) {
        this.baseTokenId = baseTokenId;
    }

    public String getBaseTokenName() {
        return baseTokenName;
    }

    public void setBaseTokenName(String baseTokenName) {
        this.baseTokenName = baseTokenName;
    }

    public String getQuoteTokenId() {
        return quoteTokenId;
    }

    public void setQuoteTokenId(String quoteTokenId) {
        this.quoteTokenId = quoteTokenId;
    }

    public String getQuoteTokenName() {
        return quoteTokenName;
    }

    public void setQuoteTokenName(String quoteTokenName) {
        this.quoteTokenName = quoteTokenName;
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

    public String getOrigQty() {
        return origQty;
    }

    public void setOrigQty(String origQty) {
        this.origQty = origQty;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExecutedQty() {
        return executedQty;
    }

    public void setExecutedQty(String executedQty) {
        this.executedQty = executedQty;
    }

    public String getExecutedAmount() {
        return executedAmount;
    }

    public void setExecutedAmount(String executedAmount) {
        this.executedAmount = executedAmount;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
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
