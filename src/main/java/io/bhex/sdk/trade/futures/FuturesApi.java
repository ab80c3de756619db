/*
 * Static helpers that each build one HTTP request with BParamsBuilder, using GET for reads and
 * POST for changes. Each passes the request, with the response class the reply should become, to
 * the shared HttpUtils instance, which reports to the listener. No state is kept between calls, so
 * each call stands alone and they may come in any order. Some methods only fix arguments of
 * another: SubFuturesHoldOrderChange calls RequestHoldOrders, and getHistoryStopProfitLossData
 * calls RequestHistoryEntrustOrders.
 */
package io.bhex.sdk.trade.futures;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.bean.AssetRecordResponse;
import io.bhex.sdk.trade.bean.FuturesCreateOrderConfigResponse;
import io.bhex.sdk.trade.futures.bean.DeliveryOrderResponse;
import io.bhex.sdk.trade.futures.bean.EntrustOrderResponse;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrderResponse;

/**
 * The user's futures (perpetual contract) account: positions, orders, fills, balance flow and
 * margin. Lists page backwards from an id (from…) with a page size (limit); "" asks for the first
 * page, an empty symbol for all symbols.
 */
public class FuturesApi {

    /** Open positions. */
    public static void RequestHoldOrders(String symbolId, String side, String fromPositionId, String endPositionId, int limit,
                                         String exchangeId, SimpleResponseListener<FuturesPositionOrderResponse> listener) {
        // The query names here, such as from_position_id, must match what the endpoint expects;
        // the Java argument names do not matter.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_FUTURES_POSITIONS_URL)
                .addParam("symbol_id", symbolId)
                .addParam("side", side)
                .addParam("from_position_id", fromPositionId)
                .addParam("end_position_id", endPositionId)
                .addParam("limit", limit)
                .addParam("exchange_id", exchangeId)
                .build();
        // Returns nothing; the result reaches the caller only through listener.
        HttpUtils.getInstance().request(params, FuturesPositionOrderResponse.class, listener);
    }

    /** The positions as they change; read again each time it is asked. */
    public static void SubFuturesHoldOrderChange(SimpleResponseListener<FuturesPositionOrderResponse> listener) {
        // Sends one request for the first page of up to 20 positions across all symbols and sides,
        // with no exchange id. It sets up no subscription of its own, so it must be called again
        // for fresh data.
        RequestHoldOrders("", "", "", "", 20, "", listener);
    }

    /** Open (not yet filled) orders of a kind (ORDER_ENTRUST_TYPE). */
    public static void RequestCurrentEntrustOrders(String symbolId, String fromOrderId, int limit, String orderType,
                                                   SimpleResponseListener<EntrustOrderResponse> listener) {
        // Unlike the history query, this one takes no side, end id or exchange id; orderType is
        // the string from ORDER_ENTRUST_TYPE.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_FUTURES_OPEN_ORDERS_URL)
                .addParam("symbol_id", symbolId)
                .addParam("from_order_id", fromOrderId)
                .addParam("limit", limit)
                .addParam("order_type", orderType)
                .build();
        HttpUtils.getInstance().request(params, EntrustOrderResponse.class, listener);
    }

    /** Finished orders of a kind (ORDER_ENTRUST_TYPE). */
    public static void RequestHistoryEntrustOrders(String symbolId, String side, String fromOrderId, String endOrderId, int limit,
                                                   String exchangeId, String orderType, SimpleResponseListener<EntrustOrderResponse> listener) {
        // Takes both a from and an end order id, plus side and exchangeId, which the open-order
        // query lacks; orderType picks which kind of order is listed.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_FUTURES_HISTORY_ORDERS_URL)
                .addParam("symbol_id", symbolId)
                .addParam("side", side)
                .addParam("from_order_id", fromOrderId)
                .addParam("end_order_id", endOrderId)
                .addParam("limit", limit)
                .addParam("exchange_id", exchangeId)
                .addParam("order_type", orderType)
                .build();
        HttpUtils.getInstance().request(params, EntrustOrderResponse.class, listener);
    }

    /** Finished stop-profit/stop-loss orders. */
    public static void getHistoryStopProfitLossData(String symbolId, String fromOrderId, String endOrderId, int limit,
                                                    String side, SimpleResponseListener<EntrustOrderResponse> listener) {
        // Fixes exchangeId to "" and the order kind to STOP_PROFIT_OR_LOSS. Side comes last here
        // but second in RequestHistoryEntrustOrders, so the two argument lists are not in the same
        // order.
        RequestHistoryEntrustOrders(symbolId, side, fromOrderId, endOrderId, limit, "",
                ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType(), listener);
    }

    /** Fills of the user's orders. */
    public static void RequestHistoryDeliveryOrders(String symbolId, String side, String fromTradeId, String endTradeId, int limit,
                                                    String exchangeId, SimpleResponseListener<DeliveryOrderResponse> listener) {
        // Pages by trade id, not by order id, through from_trade_id and end_trade_id.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_FUTURES_TRADES_URL)
                .addParam("symbol_id", symbolId)
                .addParam("side", side)
                .addParam("from_trade_id", fromTradeId)
                .addParam("end_trade_id", endTradeId)
                .addParam("limit", limit)
                .addParam("exchange_id", exchangeId)
                .build();
        HttpUtils.getInstance().request(params, DeliveryOrderResponse.class, listener);
    }

    /** Balance changes of a token in the futures account. */
    public static void RequestFuturesAssetDetail(String tokenId, String fromId, SimpleResponseListener<AssetRecordResponse> listener) {
        // No limit parameter is sent, unlike the other list calls.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_FUTURES_BALANCE_FLOW_URL)
                .addParam("token_id", tokenId)
                .addParam("from_id", fromId)
                .build();
        HttpUtils.getInstance().request(params, AssetRecordResponse.class, listener);
    }

    /** The user's order settings (risk limits) of a symbol. */
    public static void getFuturesCreateOrderConfig(String exchangeId, String symbolId,
                                                   SimpleResponseListener<FuturesCreateOrderConfigResponse> listener) {
        // The single symbolId goes out under the plural name symbol_ids, and the reply holds a
        // list with one FuturesCreateOrderConfig per symbol.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_FUTURES_ORDER_SETTING_URL)
                .addParam("exchange_id", exchangeId)
                .addParam("symbol_ids", symbolId)
                .build();
        HttpUtils.getInstance().request(params, FuturesCreateOrderConfigResponse.class, listener);
    }

    /** Adds (type INC) or takes (DEC) margin to or from the position of a symbol and side. */
    public static void adjustMargin(String symbolId, String type, String amount, String isLong,
                                    SimpleResponseListener<ResultResponse> listener) {
        // Uses POST because it changes account state. Every argument, isLong included, is a String
        // sent as given, so the caller must supply the text the server expects.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_FUTURES_MODIFY_MARGIN_URL)
                .addParam("symbol_id", symbolId)
                .addParam("type", type)
                .addParam("amount", amount)
                .addParam("is_long", isLong)
                .build();
        // The reply is parsed as ResultResponse, not as a position list, so showing the new margin
        // takes a fresh RequestHoldOrders call.
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** Cancels an open order of a kind (ORDER_ENTRUST_TYPE). */
    public static void cancelOrder(String clientOrderId, String orderId, String orderType,
                                   SimpleResponseListener<FuturesOrderResponse> listener) {
        // Sends both the client's and the server's order id, plus the order kind, since the
        // open-order query is also split by kind.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_FUTURES_CANCEL_ORDER_URL)
                .addParam("client_order_id", clientOrderId)
                .addParam("order_id", orderId)
                .addParam("order_type", orderType)
                .build();
        HttpUtils.getInstance().request(params, FuturesOrderResponse.class, listener);
    }

    /** Opens the user's futures account (after the user accepted its agreements). */
    public static void openContract(SimpleResponseListener<ResultResponse> listener) {
        // A POST with no parameters at all, so no user or symbol is sent with it from here.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_FUTURES_OPEN_URL)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }
}
