/*
 * The reply of RequestCrossLoanPosition: a list of ArrayBean, one per token, with every amount as
 * USDT text.
 */
package io.bhex.sdk.trade.margin.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The margin account's open loans per token: what was borrowed and what is still owed, valued in
 * USDT.
 */
public class MarginFullAccountLoanPositionResponse extends BaseResponse {
    public List<ArrayBean> array;

    public List<ArrayBean> getArray() {
        return array;
    }

    /**
     * Both values are in USDT, so the part already repaid is their difference; e.g. a loan value
     * of 100 with 40 unpaid means 60 repaid.
     */
    public static class ArrayBean {
        public String tokenId;
        public String loanUsdtValue;
        public String unpaidUsdtValue;

        public String getTokenId() {
            return tokenId;
        }

        public String getLoanUsdtValue() {
            return loanUsdtValue;
        }

        public String getUnpaidUsdtValue() {
            return unpaidUsdtValue;
        }
    }
}
