/*
 * Runs a quick-buy purchase in order. getExchangeRate gives the quote currency and each pay
 * channel's rate. createOrder sends the amount, the quantity and the chosen rate's id and answers
 * with a QBOrderBean that holds the pay page. getOrderStatus then asks for that order by its
 * number and answers with the same type. getOrderList pages backwards through past orders.
 */
package io.bhex.sdk.otc;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.sdk.OTCUrls;
import io.bhex.sdk.otc.bean.QBExchangeRateResponse;
import io.bhex.sdk.otc.bean.QBOrderBean;
import io.bhex.sdk.otc.bean.QBOrderListResponse;

/** Quick buy: buying USDT through a third-party pay channel. */
public class QBApi {

    /** The quote currency and the pay channels with their rates for buying the token. */
    public static void getExchangeRate(String tokenId, SimpleResponseListener<QBExchangeRateResponse> listener) {
        // The token goes out as token_id. The rate ids in the answer are what createOrder later
        // sends.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.QB_GET_EXCHANGE_RATE)
                .addParam("token_id", tokenId)
                .build();
        HttpUtils.getInstance().request(params, QBExchangeRateResponse.class, listener);
    }

    /** A new order paying amount through the channel's rate; the answer holds its pay page. */
    public static void createOrder(String amount, String quantity, long channelRateId, SimpleResponseListener<QBOrderBean> listener) {
        // amount and quantity are strings sent unchanged. The rate they should match is named only
        // by channel_rate_id, so compute them from the rate chosen in getExchangeRate.
        PostParams params = BParamsBuilder.post()
                .url(OTCUrls.QB_CREATE_ORDER)
                .addParam("amount", amount)
                .addParam("quantity", quantity)
                .addParam("channel_rate_id", channelRateId)
                .build();
        HttpUtils.getInstance().request(params, QBOrderBean.class, listener);
    }

    /** An order's status. */
    public static void getOrderStatus(String orderNo, SimpleResponseListener<QBOrderBean> listener) {
        // Keyed by order_no, the order's number, rather than an id.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.QB_QUERY_ORDER_STATUS)
                .addParam("order_no", orderNo)
                .build();
        HttpUtils.getInstance().request(params, QBOrderBean.class, listener);
    }

    /** A page of the user's orders of a status tab (0 all, 1 waiting, 2 paid, 3 expired), older than fromOrderNo. */
    public static void getOrderList(int orderStatus, String fromOrderNo, int limit, SimpleResponseListener<QBOrderListResponse> listener) {
        // orderStatus is an int here, unlike the string status groups of the OTC lists. Paging
        // uses from_order_no, the number of the oldest order already held, rather than from_id.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.QB_ORDERS_LIST)
                .addParam("order_status", orderStatus)
                .addParam("from_order_no", fromOrderNo)
                .addParam("limit", limit)
                .build();
        HttpUtils.getInstance().request(params, QBOrderListResponse.class, listener);
    }
}
