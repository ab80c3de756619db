/*
 * Builds one request per margin endpoint and hands it to HttpUtils together with the reply class,
 * so the parsed answer reaches the listener or observer. The GETs carry their inputs as query
 * parameters, and the account-opening call is a POST with none. The safety value comes two ways:
 * RequestAccountSafety asks once, and SubMarginSafety registers an observer with the trade
 * NetWorkApiManager under the name margin_safety, which unSubMarginSafety must be given again with
 * the same observer. The class holds no state of its own.
 */
package io.bhex.sdk.trade.margin;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.TradeApi;
import io.bhex.sdk.trade.bean.OpenOrderRequest;
import io.bhex.sdk.trade.bean.OpenOrderResponse;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.data_manager.NetWorkApiManager;
import io.bhex.sdk.socket.NetWorkObserver;
import io.bhex.sdk.socket.WebSocketBaseBean;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;
import io.bhex.sdk.trade.margin.bean.MarginFullAccountLoanPositionResponse;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordRequest;
import io.bhex.sdk.trade.margin.bean.QueryLoanRecordResponse;
import io.bhex.sdk.trade.margin.bean.MarginAvailWithdrawResponse;
import io.bhex.sdk.trade.margin.bean.MarginProfitResponse;
import io.bhex.sdk.trade.margin.bean.MarginRiskConfigRespone;
import io.bhex.sdk.trade.margin.bean.MarginSafetyResponse;

/**
 * The margin account of a user who opened one.
 */
public class MarginApi {

    /**
     * A GET with no parameters, so the USDT totals always describe the whole margin account, not
     * one token.
     */
    public static void RequestMarginAllPosition(SimpleResponseListener<MarginAllPositionResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_ALL_POSITION_URL)
                .build();
        HttpUtils.getInstance().request(params, MarginAllPositionResponse.class, listener);
    }

    /**
     * A GET with no parameters, so the profit is always that of the whole margin account.
     */
    public static void QueryMarginProfit(SimpleResponseListener<MarginProfitResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_PROFIT_URL)
                .build();
        HttpUtils.getInstance().request(params, MarginProfitResponse.class, listener);
    }

    /** The margin account's finished orders that match the request, paged as the spot ones. */
    public static void RequestHistoryEntrustOrders(OpenOrderRequest request, SimpleResponseListener<OpenOrderResponse> listener) {
        // Reuses TradeApi.orderListParams, so the margin history takes exactly the paging and
        // filter parameters of the spot order list, and only the URL differs; a change to that
        // builder changes both lists.
        HttpUtils.getInstance().request(TradeApi.orderListParams(Urls.API_MARGIN_HISTORY_ORDERS_URL, request).build(),
                OpenOrderResponse.class, listener);
    }

    /** The risk lines of the margin account (MarginRiskConfigRespone). */
    public static void RequestRiskConfig(SimpleResponseListener<MarginRiskConfigRespone> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_RISK_CONFIG_URL)
                .build();
        HttpUtils.getInstance().request(params, MarginRiskConfigRespone.class, listener);
    }

    /** The margin account's safety now. */
    public static void RequestAccountSafety(SimpleResponseListener<MarginSafetyResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_SAFETY_URL)
                .build();
        HttpUtils.getInstance().request(params, MarginSafetyResponse.class, listener);
    }

    /** Opens the user's margin account (he agreed to its terms). */
    public static void RequestOpenMargin(SimpleResponseListener<ResultResponse> listener) {
        // The POST has no parameters, so nothing in the request itself names the user or the
        // account.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_MARGIN_OPEN_URL)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** The margin account's balance of a token; an empty tokenId: of every token. */
    public static void RequestTokenIdAsset(String tokenId, SimpleResponseListener<MarginAccountAssetResponse> listener) {
        // A null tokenId is sent as an empty string rather than left out, so null and "" give the
        // same reply: the balances of every token.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_TOKEN_ASSET_URL)
                .addParam("tokenId", tokenId == null ? "" : tokenId)
                .build();
        HttpUtils.getInstance().request(params, MarginAccountAssetResponse.class, listener);
    }

    /** The amount of a token the margin account can transfer out without falling below its withdraw line. */
    public static void RequestMarginAvailWithdraw(String tokenId, SimpleResponseListener<MarginAvailWithdrawResponse> listener) {
        // tokenId is passed on unchanged; unlike RequestTokenIdAsset there is no step that turns
        // null into an empty string.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_AVAIL_WITHDRAW_URL)
                .addParam("tokenId", tokenId)
                .build();
        HttpUtils.getInstance().request(params, MarginAvailWithdrawResponse.class, listener);
    }

    /** The margin loans the request names (token, from a loan, status, at most limit), newest first. */
    public static void RequestLoanHistory(QueryLoanRecordRequest request, SimpleResponseListener<QueryLoanRecordResponse> listener) {
        // Copies the request's four fields one for one onto snake_case query parameters. request
        // must not be null, because its fields are read directly. status and limit are ints, so a
        // request left unset sends 0 for both.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_LOAN_HISTORY_URL)
                .addParam("token_id", request.token_id)
                .addParam("loan_id", request.loan_id)
                .addParam("status", request.status)
                .addParam("limit", request.limit)
                .build();
        HttpUtils.getInstance().request(params, QueryLoanRecordResponse.class, listener);
    }

    /** The margin account's open loans per token, valued in USDT. */
    public static void RequestCrossLoanPosition(SimpleResponseListener<MarginFullAccountLoanPositionResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_CROSS_LOAN_POSITION_URL)
                .build();
        HttpUtils.getInstance().request(params, MarginFullAccountLoanPositionResponse.class, listener);
    }

    /** Keeps the margin account's safety coming (trade socket, or polled over HTTP while it is down). */
    public static void SubMarginSafety(NetWorkObserver<MarginSafetyResponse> observer) {
        // The name margin_safety is used as topic, as key and as the name unSubMarginSafety
        // removes, so the three must stay equal. The GetParams match RequestAccountSafety's and
        // are handed to the manager for its HTTP path.
        WebSocketBaseBean bean = new WebSocketBaseBean();
        bean.topic = "margin_safety";
        bean.key = "margin_safety";
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MARGIN_SAFETY_URL)
                .build();
        NetWorkApiManager.getTradeInstance().SubRequestNetwork(bean, params, MarginSafetyResponse.class, observer);
    }

    public static void unSubMarginSafety(NetWorkObserver<MarginSafetyResponse> observer) {
        // Give the same observer instance that SubMarginSafety registered, because removal is by
        // name and observer.
        NetWorkApiManager.getTradeInstance().UnSubRequestNetWork("margin_safety", observer);
    }
}
