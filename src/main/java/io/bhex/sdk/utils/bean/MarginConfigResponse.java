/*
 * Holds one MarginSettings object whose five String fields each give the page of one margin help
 * row: fee, loan, repay, trade and transfer. marginSettings stays null until it is set, so callers
 * check it before reading a page.
 */
package io.bhex.sdk.utils.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;

/**
 * The custom key "cust.marginSettings": the web pages of the margin help rows.
 */
public class MarginConfigResponse extends BaseResponse {
    private MarginSettings marginSettings;

    public MarginSettings getMarginSettings() { return marginSettings; }
    public void setMarginSettings(MarginSettings marginSettings) { this.marginSettings = marginSettings; }

    /**
     * Five independent Strings; none is required, so any of them may be null.
     */
    public static class MarginSettings implements Serializable {
        private String margin_fee_app;
        private String margin_loan_app;
        private String margin_repay_app;
        private String margin_trade_app;
        private String margin_transfer_app;

        public String getMargin_fee_app() { return margin_fee_app; }
        public void setMargin_fee_app(String v) { this.margin_fee_app = v; }
        public String getMargin_loan_app() { return margin_loan_app; }
        public void setMargin_loan_app(String v) { this.margin_loan_app = v; }
        public String getMargin_repay_app() { return margin_repay_app; }
        public void setMargin_repay_app(String v) { this.margin_repay_app = v; }
        public String getMargin_trade_app() { return margin_trade_app; }
        public void setMargin_trade_app(String v) { this.margin_trade_app = v; }
        public String getMargin_transfer_app() { return margin_transfer_app; }
        public void setMargin_transfer_app(String v) { this.margin_transfer_app = v; }
    }
}
