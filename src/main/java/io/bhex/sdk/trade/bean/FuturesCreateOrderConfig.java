/*
 * One symbol's order settings: the symbol id and its list of RiskLimitBean, with plain accessors.
 * It is Serializable rather than a reply itself, and it arrives inside
 * FuturesCreateOrderConfigResponse.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.sdk.quote.bean.RiskLimitBean;

import java.io.Serializable;
import java.util.List;

/**
 * Order settings of a futures symbol for the user: the risk limit of each side.
 */
public class FuturesCreateOrderConfig implements Serializable {

    private String symbolId;
    /**
     * Null when nothing sets it.
     */
    private List<RiskLimitBean> riskLimit;

    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    public List<RiskLimitBean> getRiskLimit() {
        return riskLimit;
    }

    public void setRiskLimit(List<RiskLimitBean> riskLimit) {
        this.riskLimit = riskLimit;
    }
}
