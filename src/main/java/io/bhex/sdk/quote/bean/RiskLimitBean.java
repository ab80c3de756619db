/*
 * Carries one risk-limit tier as plain string fields: the side it applies to, its id, the amount
 * limit, and the maintenance and initial margin values. The accessors only store and return
 * values, with no parsing, defaults or checks, and Serializable lets whole instances be
 * serialized.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;

public class RiskLimitBean implements Serializable {
    /**
     * All values stay as strings, so callers must parse them themselves; any field never set reads
     * back as null.
     */
    private String side;
    private String riskLimitId;
    private String riskLimitAmount;
    private String maintainMargin;
    private String initialMargin;

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getRiskLimitId() {
        return riskLimitId;
    }

    public void setRiskLimitId(String riskLimitId) {
        this.riskLimitId = riskLimitId;
    }

    public String getRiskLimitAmount() {
        return riskLimitAmount;
    }

    public void setRiskLimitAmount(String riskLimitAmount) {
        this.riskLimitAmount = riskLimitAmount;
    }

    public String getMaintainMargin() {
        return maintainMargin;
    }

    public void setMaintainMargin(String maintainMargin) {
        this.maintainMargin = maintainMargin;
    }

    public String getInitialMargin() {
        return initialMargin;
    }

    public void setInitialMargin(String initialMargin) {
        this.initialMargin = initialMargin;
    }
}
