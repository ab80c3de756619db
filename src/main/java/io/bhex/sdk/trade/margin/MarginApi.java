package io.bhex.sdk.trade.margin;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.TradeApi;
import io.bhex.sdk.trade.bean.OpenOrderRequest;
import io.bhex.sdk.trade.bean.OpenOrderResponse;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;
import io.bhex.sdk.trade.margin.bean.MarginProfitResponse;

/**
 * The margin account of a user who opened one.
 */
public class MarginApi {

    public static void RequestMarginAllPosition(SimpleResponseListener<MarginAllPositionResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_ALL_POSITION_URL)
                .build();
        HttpUtils.getInstance().request(params, MarginAllPositionResponse.class, listener);
    }

    public static void QueryMarginProfit(SimpleResponseListener<MarginProfitResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_PROFIT_URL)
                .build();
        HttpUtils.getInstance().request(params, MarginProfitResponse.class, listener);
    }

    /** The margin account's finished orders that match the request, paged as the spot ones. */
    public static void RequestHistoryEntrustOrders(OpenOrderRequest request, SimpleResponseListener<OpenOrderResponse> listener) {
        HttpUtils.getInstance().request(TradeApi.orderListParams(Urls.API_MARGIN_HISTORY_ORDERS_URL, request).build(),
                OpenOrderResponse.class, listener);
    }
}
