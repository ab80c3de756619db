/*
 * Builds the spot balance, order-history and fill queries and sends them through HttpUtils for
 * parsing into the listener's type. The two order-history calls share orderListParams, which
 * returns an unbuilt builder so that a caller can add more parameters before build(), as
 * RequestHistoryPlanOrders does with accountType. Optional filters go through addIfSet, so an
 * empty or null value leaves its parameter out rather than sending it blank. Every query asks for
 * PAGE_SIZE rows, and fromOrderId marks where the next page starts.
 */
package io.bhex.sdk.trade;

import android.text.TextUtils;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.sdk.trade.bean.OpenOrderRequest;
import io.bhex.sdk.trade.bean.OpenOrderResponse;
import io.bhex.sdk.trade.bean.OrderDealDetailResponse;
import io.bhex.sdk.trade.bean.PlanOrderResponse;

/**
 * The logged-in user's spot trading: the wallet's balances, the order history (ordinary and
 * trigger orders) and the fills, each paged 20 at a time.
 */
public class TradeApi {

    /** Rows of one page; a shorter page is the last. */
    public static final int PAGE_SIZE = 20;

    /** The wallet (spot) account's balance of each token. */
    public static void RequestBalanceData(SimpleResponseListener<AssetListResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_BALANCE_URL)
                .build();
        HttpUtils.getInstance().request(params, AssetListResponse.class, listener);
    }

    /** The user's finished spot orders (filled or cancelled) that match the request. */
    public static void RequestHistoryEntrustOrders(OpenOrderRequest request, SimpleResponseListener<OpenOrderResponse> listener) {
        HttpUtils.getInstance().request(orderListParams(Urls.API_HISTORY_ORDERS_URL, request).build(), OpenOrderResponse.class, listener);
    }

    /** The user's finished trigger orders of an account type (ACCOUNT_TYPE) that match the request. */
    public static void RequestHistoryPlanOrders(int accountType, OpenOrderRequest request, SimpleResponseListener<PlanOrderResponse> listener) {
        // accountType is appended after the shared filters, which works only because
        // orderListParams hands back the builder before build().
        HttpUtils.getInstance().request(orderListParams(Urls.API_HISTORY_PLAN_ORDERS_URL, request)
                .addParam("accountType", accountType).build(), PlanOrderResponse.class, listener);
    }

    /** The user's fills of a symbol (all symbols when empty), after the fills of order fromId. */
    public static void RequestTradeRecordInfo(String symbol, String fromId, SimpleResponseListener<OrderDealDetailResponse> listener) {
        // symbol and fromId are optional: an empty value drops its parameter, so a first call can
        // pass "" for fromId and get the newest fills.
        GetParams.Builder builder = BParamsBuilder.get()
                .url(Urls.API_TRADE_RECORDS_URL)
                .addParam("limit", PAGE_SIZE);
        addIfSet(builder, "symbolId", symbol);
        addIfSet(builder, "fromOrderId", fromId);
        HttpUtils.getInstance().request(builder.build(), OrderDealDetailResponse.class, listener);
    }

    /** The query of an order list: pair, side, price mode, the page's start and size. */
    public static GetParams.Builder orderListParams(String url, OpenOrderRequest request) {
        // The builder is public and left unbuilt, so callers outside this class can reuse the
        // shared filters and add their own.
        GetParams.Builder builder = BParamsBuilder.get()
                .url(url)
                .addParam("limit", PAGE_SIZE);
        addIfSet(builder, "baseTokenId", request.baseToken);
        addIfSet(builder, "quoteTokenId", request.quoteToken);
        addIfSet(builder, "side", request.orderStatus);
        addIfSet(builder, "type", request.priceMode);
        addIfSet(builder, "fromOrderId", request.orderPageId);
        return builder;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either leaves the parameter out, while a
     * value made only of spaces is still sent.
     */
    private static void addIfSet(GetParams.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.addParam(name, value);
        }
    }
}
