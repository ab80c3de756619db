/*
 * Carries one futures position as a serializable record of text values covering account, contract,
 * leverage, size, margin, prices, profit and loss figures and side. The class has no logic beyond
 * getter and setter pairs, each passing the reference straight in or out. Every field therefore
 * starts null and keeps whatever string it is given, including empty or non-numeric text.
 */
package io.bhex.sdk.trade.futures.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes previously serialized copies fail to read back.
 */
public class FuturesPositionOrder implements Serializable {

    private String accountId;
    private String positionId;
    private String symbolId;
    private String symbolName;
    /**
     * Two leverage values are kept side by side, this one and leverageV2; each has its own
     * accessors, and nothing here keeps them in step.
     */
    private String leverage;
    private String total;
    /**
     * The amounts, prices and rates below are strings, so parsing and rounding are up to the
     * caller; a value such as 0.00012 keeps its exact digits until then.
     */
    private String positionValues;
    private String margin;
    private String minMargin;
    private String avgPrice;
    private String liquidationPrice;
    private String marginRate;
    private String indices;
    private String available;
    /**
     * The side is stored as text rather than a boolean, as in FutureStopProfitLossInfo, so
     * comparisons must match the exact string.
     */
    private String isLong;
    private String realisedPnl;
    private String unrealisedPnl;
    private String unit;
    private String exchangeId;
    private String coinAvailable;
    private String profitRate;
    private String leverageV2;


    /**
     * The accessors for leverageV2 sit above the rest but behave the same way, with no parsing and
     * no null check.
     */
    public String getLeverageV2() {
        return leverageV2;
    }
    public void setLeverageV2(String leverageV2) {
        this.leverageV2 = leverageV2;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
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

    public String getLeverage() {
        return leverage;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPositionValues() {
        return positionValues;
    }

    public void setPositionValues(String positionValues) {
        this.positionValues = positionValues;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getMinMargin() {
        return minMargin;
    }

    public void setMinMargin(String minMargin) {
        this.minMargin = minMargin;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getLiquidationPrice() {
        return liquidationPrice;
    }

    public void setLiquidationPrice(String liquidationPrice) {
        this.liquidationPrice = liquidationPrice;
    }

    public String getMarginRate() {
        return marginRate;
    }

    public void setMarginRate(String marginRate) {
        this.marginRate = marginRate;
    }

    public String getIndices() {
        return indices;
    }

    public void setIndices(String indices) {
        this.indices = indices;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getIsLong() {
        return isLong;
    }

    public void setIsLong(String isLong) {
        this.isLong = isLong;
    }

    public String getRealisedPnl() {
        return realisedPnl;
    }

    public void setRealisedPnl(String realisedPnl) {
        this.realisedPnl = realisedPnl;
    }

    public String getUnrealisedPnl() {
        return unrealisedPnl;
    }

    public void setUnrealisedPnl(String unrealisedPnl) {
        this.unrealisedPnl = unrealisedPnl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    /**
     * coinAvailable appears here and in TradableBean.ProfitLossBean; the two are separate fields,
     * and nothing copies one into the other.
     */
    public String getCoinAvailable() {
        return coinAvailable;
    }

    public void setCoinAvailable(String coinAvailable) {
        this.coinAvailable = coinAvailable;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }
}
