/*
 * Extends OrderBean with the fields of a triggered order: trigger and quote prices, trigger time,
 * ids, and the order created once it fires. All values are strings passed through unchanged by
 * plain getters and setters.
 */
package io.bhex.sdk.trade.bean;

public class PlanOrderBean extends OrderBean {

    /**
     * exchangeId and orgId are stored as strings with no checks; being private, they are set and
     * read only through the accessors below.
     */
    private String exchangeId;

    private String orgId;

    private String clientOrderId;

    private String triggerPrice;

    private String quotePrice;

    private String triggerTime; // 触发时间

    private String executedOrderId; // 被触发后生成的可执行订单id,没有则显示 ’0‘

    private String executedPrice;

    private String updateTime;

    private String timeInForce;

    public String getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    public String getClientOrderId() {
        return clientOrderId;
    }

    public void setClientOrderId(String clientOrderId) {
        this.clientOrderId = clientOrderId;
    }

    // amount is inherited from OrderBean
    public String getAmount() {
        // Reads and writes the amount field declared in OrderBean, which must be visible to
        // subclasses for these methods to compile; they add no logic of their own.
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(String triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public String getQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(String quotePrice) {
        this.quotePrice = quotePrice;
    }

    /**
     * Per the field note, callers test for the string '0' rather than null to tell whether a
     * triggered order exists; this getter returns the raw value unchanged.
     */
    public String getExecutedOrderId() {
        return executedOrderId;
    }

    public void setExecutedOrderId(String executedOrderId) {
        this.executedOrderId = executedOrderId;
    }

    public String getExecutedPrice() {
        return executedPrice;
    }

    public void setExecutedPrice(String executedPrice) {
        this.executedPrice = executedPrice;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce(String timeInForce) {
        this.timeInForce = timeInForce;
    }
}
