/*
 * A plain data holder for one futures fill: the response parser fills its fields through the
 * setters and screens read them back through the getters, with no logic in between. Every value,
 * numbers included, is a String, so amounts keep the exact digits the server sent and any
 * arithmetic must parse them first.
 */
package io.bhex.sdk.trade.futures.bean;

import java.io.Serializable;

/**
 * One fill of a futures order: side, price, quantity, fee and realised profit; liquidationType is set on the fills of a forced close.
 */
public class DeliveryOrder implements Serializable {

    private String tradeId;
    private String orderId;
    private String symbolId;
    private String symbolName;
    private String side;
    /**
     * Price and quantity are text, not numbers; nothing here checks that they parse.
     */
    private String price;
    private String quantity;
    /**
     * fee carries no unit on its own and is read together with feeTokenName, the token it was
     * charged in.
     */
    private String fee;
    private String feeTokenName;
    /**
     * pnl is kept as the server's text, so a caller that compares it with zero must parse it
     * first.
     */
    private String pnl;
    private String liquidationType;
    /**
     * time is text as well; nothing here fixes its unit or format, so a caller that converts it
     * must parse it.
     */
    private String time;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFeeTokenName() {
        return feeTokenName;
    }

    public void setFeeTokenName(String feeTokenName) {
        this.feeTokenName = feeTokenName;
    }

    public String getPnl() {
        return pnl;
    }

    public void setPnl(String pnl) {
        this.pnl = pnl;
    }

    public String getLiquidationType() {
        return liquidationType;
    }

    public void setLiquidationType(String liquidationType) {
        this.liquidationType = liquidationType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
