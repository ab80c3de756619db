/*
 * Carries one page of finance records as FinanceOrderBean rows. Each row's int type tells
 * purchases, redemptions and interest apart.
 */
package io.bhex.sdk.finance.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** A page of the user's coin-plus (finance) records: purchases, redemptions and interest. */
public class FinanceOrderListResponse extends BaseResponse {
    public List<FinanceOrderBean> array;

    public static class FinanceOrderBean {
        public String id;
        public String token;
        /** 0 purchase, 1 redemption, 2 interest. */
        public int type;
        /**
         * amount is text, so parse it before summing or comparing.
         */
        public String amount;
        /** Time of the record, ms. */
        public String updatedAt;
    }
}
