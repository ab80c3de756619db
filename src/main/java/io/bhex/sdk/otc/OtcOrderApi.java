/*
 * Fetches the user's OTC orders a page at a time, reads one order's detail, and files an appeal.
 * List calls page backwards: the caller passes the id of the oldest order it holds as fromId to
 * get older ones, and orderStatus chooses in-progress or finished. getOrderInfo and orderAppeal
 * both key on order_id. The appeal is a POST whose answer is a bare ResultResponse.
 */
package io.bhex.sdk.otc;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.OTCUrls;
import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;
import io.bhex.sdk.otc.bean.OtcOrderListResponse;

/** The user's OTC orders. */
public class OtcOrderApi {

    /** A page of the user's orders in a status group ("0" in progress, "1" finished), older than fromId. */
    public static void getOrderList(String orderStatus, String fromId, int limit, SimpleResponseListener<OtcOrderListResponse> listener) {
        // The Java names differ from the ones sent: orderStatus goes out as order_status and
        // fromId as from_id. orderStatus is a string group, not an int.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.OTC_ORDER_LIST)
                .addParam("order_status", orderStatus)
                .addParam("from_id", fromId)
                .addParam("limit", limit)
                .build();
        // Returns nothing. The page arrives only through listener as an OtcOrderListResponse.
        HttpUtils.getInstance().request(params, OtcOrderListResponse.class, listener);
    }

    /** One order of the user with its counterparty. */
    public static void getOrderInfo(String orderId, SimpleResponseListener<OtcOrderInfoResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.OTC_ORDER_INFO)
                .addParam("order_id", orderId)
                .build();
        // The order and its counterparty arrive only through listener as an OtcOrderInfoResponse.
        HttpUtils.getInstance().request(params, OtcOrderInfoResponse.class, listener);
    }

    /** Appeals an order with an appeal type and the user's reason. */
    public static void orderAppeal(String orderId, int appealType, String appealContent, SimpleResponseListener<ResultResponse> listener) {
        // appealType goes out as a number and appealContent as free text, both beside order_id in
        // one POST.
        PostParams params = BParamsBuilder.post()
                .url(OTCUrls.OTC_ORDER_APPEAL)
                .addParam("order_id", orderId)
                .addParam("appeal_type", appealType)
                .addParam("appeal_content", appealContent)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }
}
