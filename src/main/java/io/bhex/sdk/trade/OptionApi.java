/*
 * Builds the option position query and the option order form, and sends both through the shared
 * HttpUtils instance, which delivers parsed results to the caller's SimpleResponseListener; no
 * state is kept between calls.
 */
package io.bhex.sdk.trade;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.bean.CreateOrderRequest;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;
import io.bhex.sdk.trade.bean.OrderBean;

/**
 * The user's option trading: positions and new orders.
 */
public class OptionApi {

    /** The user's option positions. */
    public static void RequestOptionHoldOrders(SimpleResponseListener<OptionHoldOrderResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_OPTION_POSITIONS_URL)
                .build();
        HttpUtils.getInstance().request(params, OptionHoldOrderResponse.class, listener);
    }

    /** Places an option order: BUY or SELL, LIMIT at the price or MARKET. */
    public static void RequestOptionCreateOrder(CreateOrderRequest request, SimpleResponseListener<OrderBean> listener) {
        // client_order_id is the millisecond clock as text, so each call normally gets a fresh
        // value, though two calls in the same millisecond would share it. A MARKET order sends an
        // empty price, because only LIMIT orders carry one, and quantity goes as given in both
        // cases.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_OPTION_CREATE_ORDER_URL)
                .addParam("exchange_id", request.exchangeId)
                .addParam("symbol_id", request.symbol)
                .addParam("client_order_id", String.valueOf(System.currentTimeMillis()))
                .addParam("side", request.isBuyMode ? "BUY" : "SELL")
                .addParam("type", request.isLimitedPrice ? "LIMIT" : "MARKET")
                .addParam("price", request.isLimitedPrice ? request.price : "")
                .addParam("quantity", request.amount)
                .build();
        HttpUtils.getInstance().request(params, OrderBean.class, listener);
    }
}
