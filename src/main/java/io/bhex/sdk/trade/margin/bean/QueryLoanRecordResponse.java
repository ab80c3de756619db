/*
 * The reply of RequestLoanHistory: array holds one DataBean per loan.
 */
package io.bhex.sdk.trade.margin.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Margin loans, newest first.
 */
public class QueryLoanRecordResponse extends BaseResponse {
    public List<DataBean> array;

    public List<DataBean> getArray() {
        return array;
    }

    /** One loan: what was borrowed, what of it is still owed, its daily interest rate and status (1 open, 2 repaid). */
    public static class DataBean {
        public String loanOrderId;
        public String tokenId;
        public String loanAmount;
        public String unpaidAmount;
        /**
         * interestRate is a daily fraction kept as text; e.g. "0.0005" on 1000 owed is 0.5 a day.
         */
        public String interestRate;
        public int status;
        /**
         * createdAt is a long, and nothing here gives its unit.
         */
        public long createdAt;
    }
}
