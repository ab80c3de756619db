/*
 * Builds finance and staking requests. Each static method puts its arguments into a GET or POST
 * with snake_case parameter names and sends it through HttpUtils, and the listener receives the
 * parsed response or the error. Nothing is kept between calls. A purchase runs stakingPurchase and
 * then getSubscribeResult with the transfer id from its answer, and each list pages by passing
 * back the last id seen as fromId.
 */
package io.bhex.sdk.finance;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.sdk.OTCUrls;
import io.bhex.sdk.finance.bean.FinanceBean;
import io.bhex.sdk.finance.bean.FinanceListResponse;
import io.bhex.sdk.finance.bean.FinanceOrderListResponse;
import io.bhex.sdk.finance.bean.ProductsBean;
import io.bhex.sdk.finance.bean.RepaymentScheduleResponse;
import io.bhex.sdk.finance.bean.StakingOrderListResponse;
import io.bhex.sdk.finance.bean.StakingPurchaseResponse;
import io.bhex.sdk.finance.bean.StakingPurchaseResultResponse;

/**
 * Finance and staking products: their details, purchases, the purchase results and the
 * repayment schedules.
 */
public class FinanceApi {

    /** The finance products on sale of a token. */
    public static void getFinanceList(String tokenId, SimpleResponseListener<FinanceListResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.FINANCE_LIST)
                .addParam("token_id", tokenId)
                .build();
        HttpUtils.getInstance().request(params, FinanceListResponse.class, listener);
    }

    /** A finance product's detail by its id. */
    public static void getFinanceDetail(String productId, SimpleResponseListener<FinanceBean> listener) {
        // getFinanceDetail and getStakingProductDetail send the same product_id parameter to
        // different addresses and parse into different beans, so call the one that matches the
        // product's kind.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.FINANCE_DETAIL)
                .addParam("product_id", productId)
                .build();
        HttpUtils.getInstance().request(params, FinanceBean.class, listener);
    }

    /** A staking product's detail, with the logged-in user's subscribed lots. */
    public static void getStakingProductDetail(String productId, SimpleResponseListener<ProductsBean> listener) {
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.STAKING_PRODUCT_DETAIL)
                .addParam("product_id", productId)
                .build();
        HttpUtils.getInstance().request(params, ProductsBean.class, listener);
    }

    /** Buys lots of a staking product of a type; the answer names the transfer made. */
    public static void stakingPurchase(int type, String productId, String lots, SimpleResponseListener<StakingPurchaseResponse> listener) {
        // The only POST of this class. type, productId and lots are sent as given, with no checks
        // here, so invalid values are left to the server.
        PostParams params = BParamsBuilder.post()
                .url(OTCUrls.STAKING_PURCHASE)
                .addParam("type", type)
                .addParam("product_id", productId)
                .addParam("lots", lots)
                .build();
        HttpUtils.getInstance().request(params, StakingPurchaseResponse.class, listener);
    }

    /** The result of a purchase by its transfer id. */
    public static void getSubscribeResult(String productId, String transferId, SimpleResponseListener<StakingPurchaseResultResponse> listener) {
        // Send the same productId as the purchase, together with the transferId that the
        // purchase's answer named.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.STAKING_SUBSCRIBE_RESULT)
                .addParam("product_id", productId)
                .addParam("transfer_id", transferId)
                .build();
        HttpUtils.getInstance().request(params, StakingPurchaseResultResponse.class, listener);
    }

    /** A page of the user's staking orders, current or finished, after the order fromId ("" first). */
    public static void getStakingOrders(boolean finished, String fromId, SimpleResponseListener<StakingOrderListResponse> listener) {
        // finished chooses the list, false for current orders and true for ended ones. Passing the
        // last order id of one page as fromId fetches the next page.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.STAKING_ORDER_LIST)
                .addParam("finished", finished)
                .addParam("from_order_id", fromId)
                .build();
        HttpUtils.getInstance().request(params, StakingOrderListResponse.class, listener);
    }

    /** The repayment schedule of a staking order. */
    public static void getRepaymentSchedule(String productId, String orderId, SimpleResponseListener<RepaymentScheduleResponse> listener) {
        // Both ids are sent; the order's repayment schedule is asked for within its product.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.STAKING_REPAYMENT_SCHEDULE)
                .addParam("product_id", productId)
                .addParam("order_id", orderId)
                .build();
        HttpUtils.getInstance().request(params, RepaymentScheduleResponse.class, listener);
    }

    /** A page of the user's coin-plus records, newest first, after the record fromId ("" first). */
    public static void getFinanceOrders(String fromId, SimpleResponseListener<FinanceOrderListResponse> listener) {
        // This method names the paging parameter from_id, while getStakingOrders uses
        // from_order_id; the paging rule is the same.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.FINANCE_ORDER_LIST)
                .addParam("from_id", fromId)
                .build();
        HttpUtils.getInstance().request(params, FinanceOrderListResponse.class, listener);
    }
}
