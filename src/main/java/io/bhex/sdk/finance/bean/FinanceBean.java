/*
 * Holds one finance product for display as public fields with matching getters. Every value is a
 * String, including the limits and the rate, so callers must parse a value before comparing or
 * computing with it. Extending BaseResponse lets it be a request's answer, and Serializable lets
 * Java serialization carry it.
 */
package io.bhex.sdk.finance.bean;

import java.io.Serializable;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * A finance product as its detail screen shows it: name, token, limits and the annual rate.
 */
public class FinanceBean extends BaseResponse implements Serializable {
    public String id;
    public String productName;
    public String token;
    public String tradeMinAmount;
    public String tradeScale;
    public String userLimit;
    public String dailyLastLimit;
    public String sevenYearRate;

    public FinanceBean() {
    }

    /**
     * Sets only id. Every other field stays null until something fills it.
     */
    public FinanceBean(String id) {
        this.id = id;
    }

    public String getId() { return id; }
    public String getProductName() { return productName; }
    public String getToken() { return token; }
    public String getTradeMinAmount() { return tradeMinAmount; }
    public String getTradeScale() { return tradeScale; }
    public String getUserLimit() { return userLimit; }
    public String getDailyLastLimit() { return dailyLastLimit; }
    public String getSevenYearRate() { return sevenYearRate; }
}
