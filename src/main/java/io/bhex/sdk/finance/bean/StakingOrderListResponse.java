/*
 * Carries one page of staking orders as ArrayBean rows. Each row names its product, token, amount,
 * reference APR and the dates interest starts and the product ends.
 */
package io.bhex.sdk.finance.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** A page of the user's staking orders. */
public class StakingOrderListResponse extends BaseResponse {
    public List<ArrayBean> array;

    public static class ArrayBean {
        public String orderId;
        public String productId;
        public String productName;
        public String tokenName;
        public String amount;
        public String referenceApr;
        /**
         * Both dates are strings, so parse them before comparing.
         */
        public String interestStartDate;
        public String productEndDate;
    }
}
