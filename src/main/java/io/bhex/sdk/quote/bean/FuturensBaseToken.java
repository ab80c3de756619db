/*
 * Serializable holder for the settings of one futures base token: dates, currency, multiplier,
 * price limits, leverage, risk limits and price ranges, plus display ids. Every scalar is kept as
 * a String and every collection as a List, with no parsing, validation or cross-field checks.
 * Unset fields read as null. Because it implements `Serializable` without declaring
 * `serialVersionUID`, the serialization id is derived from the class structure, so adding,
 * removing or retyping fields stops previously serialized instances from reading back.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;
import java.util.List;

public class FuturensBaseToken implements Serializable {

    /**
     * The `tokenId` accessors sit above the field declarations. Java does not care about member
     * order, so moving them has no effect.
     */
    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    private String tokenId;
    /**
     * Issue and settlement dates are opaque Strings. No date format is assumed or checked.
     */
    private String issueDate;
    private String settlementDate;
    private String coinToken;
    private String currency;
    private String currencyDisplay;
    /**
     * The multiplier and the four up/down limits are numeric text. Callers must parse them, and
     * nothing checks that a down limit is below its up limit.
     */
    private String contractMultiplier;
    private String limitDownInTradingHours;
    private String limitUpInTradingHours;
    private String limitDownOutTradingHours;
    private String limitUpOutTradingHours;
    /**
     * `maxLeverage` and the `levers` list are stored independently. Nothing ensures every lever is
     * at or under the maximum.
     */
    private String maxLeverage;
    private List<String> levers;
    /**
     * Serializing this object also serializes each `RiskLimitBean` and the runtime list
     * implementations, so all of them must be serializable for writing to succeed.
     */
    private List<RiskLimitBean> riskLimits;
    /**
     * Both ranges are String lists of any length. This class assigns no meaning to any index.
     */
    private List<String> overPriceRange;
    private List<String> marketPriceRange;
    private String indexToken;
    /**
     * The display ids sit beside `tokenId` and `indexToken` as separate values. They are not
     * derived from them.
     */
    private String displayTokenId;
    private String displayIndexToken;
    private String marginPrecision;

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getCoinToken() {
        return coinToken;
    }

    public void setCoinToken(String coinToken) {
        this.coinToken = coinToken;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyDisplay() {
        return currencyDisplay;
    }

    public void setCurrencyDisplay(String currencyDisplay) {
        this.currencyDisplay = currencyDisplay;
    }

    public String getContractMultiplier() {
        return contractMultiplier;
    }

    public void setContractMultiplier(String contractMultiplier) {
        this.contractMultiplier = contractMultiplier;
    }

    public String getLimitDownInTradingHours() {
        return limitDownInTradingHours;
    }

    public void setLimitDownInTradingHours(String limitDownInTradingHours) {
        this.limitDownInTradingHours = limitDownInTradingHours;
    }

    public String getLimitUpInTradingHours() {
        return limitUpInTradingHours;
    }

    public void setLimitUpInTradingHours(String limitUpInTradingHours) {
        this.limitUpInTradingHours = limitUpInTradingHours;
    }

    public String getLimitDownOutTradingHours() {
        return limitDownOutTradingHours;
    }

    public void setLimitDownOutTradingHours(String limitDownOutTradingHours) {
        this.limitDownOutTradingHours = limitDownOutTradingHours;
    }

    public String getLimitUpOutTradingHours() {
        return limitUpOutTradingHours;
    }

    public void setLimitUpOutTradingHours(String limitUpOutTradingHours) {
        this.limitUpOutTradingHours = limitUpOutTradingHours;
    }

    public String getMaxLeverage() {
        return maxLeverage;
    }

    public void setMaxLeverage(String maxLeverage) {
        this.maxLeverage = maxLeverage;
    }

    /**
     * The list getters return the stored list objects without copying, so changes made through a
     * result alter this bean.
     */
    public List<String> getLevers() {
        return levers;
    }

    public void setLevers(List<String> levers) {
        this.levers = levers;
    }

    public List<RiskLimitBean> getRiskLimits() {
        return riskLimits;
    }

    public void setRiskLimits(List<RiskLimitBean> riskLimits) {
        this.riskLimits = riskLimits;
    }

    public List<String> getOverPriceRange() {
        return overPriceRange;
    }

    public void setOverPriceRange(List<String> overPriceRange) {
        this.overPriceRange = overPriceRange;
    }

    public List<String> getMarketPriceRange() {
        return marketPriceRange;
    }

    public void setMarketPriceRange(List<String> marketPriceRange) {
        this.marketPriceRange = marketPriceRange;
    }

    public String getIndexToken() {
        return indexToken;
    }

    public void setIndexToken(String indexToken) {
        this.indexToken = indexToken;
    }

    public String getDisplayTokenId() {
        return displayTokenId;
    }

    public void setDisplayTokenId(String displayTokenId) {
        this.displayTokenId = displayTokenId;
    }

    public String getDisplayIndexToken() {
        return displayIndexToken;
    }

    public void setDisplayIndexToken(String displayIndexToken) {
        this.displayIndexToken = displayIndexToken;
    }

    public String getMarginPrecision() {
        return marginPrecision;
    }

    public void setMarginPrecision(String marginPrecision) {
        this.marginPrecision = marginPrecision;
    }

}
