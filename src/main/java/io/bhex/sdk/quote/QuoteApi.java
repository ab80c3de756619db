/*
 * Builds each quote feed as a pair, a WebSocketBaseBean with topic, params and key plus a
 * GetParams with the same symbol and options, and hands both to NetWorkApiManager's quote
 * instance. Every Un* method rebuilds or receives that same key, so a key made here must match the
 * one used to subscribe. Two pieces of static state remember keys: tickerKeys for the slow-broker
 * tickers and tickerKey for the single chart ticker. The Request* methods make one HTTP call and
 * open no subscription.
 */
package io.bhex.sdk.quote;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.data_manager.NetWorkApiManager;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.quote.bean.DealPriceSocketResponse;
import io.bhex.sdk.quote.bean.DepthSocketResponse;
import io.bhex.sdk.quote.bean.KLineSocketResponse;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;
import io.bhex.sdk.socket.WebSocketBaseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Quote subscriptions on the quote socket; while the socket is down each is polled over HTTP with
 * the same parameters.
 */
public class QuoteApi {

    /** Keys of the ticker subscriptions open now, so UnSubTickers can end them all. */
    private static final Set<String> tickerKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Tickers of the symbols "exchangeId.symbolId,..." (slow broker feed); one subscription per
     * symbol list, shared by the observers that ask for the same list.
     */
    public static void SubSlowBrokerTicker(String symbols, NetWorkObserver<TickerListBean> observer) {
        WebSocketBaseBean bean = new WebSocketBaseBean();
        bean.topic = "slowBroker";
        // The key holds the whole list, so the same symbols in another order make a second key and
        // a second subscription.
        bean.key = "slowBroker." + symbols;
        bean.params.put("symbol", symbols);
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_TICKERS_URL)
                .addParam("symbol", symbols)
                .build();
        // Only this method fills tickerKeys, and as a set it keeps each key once; UnSubTickers
        // therefore ends slow-broker feeds but not topN or the chart ticker.
        tickerKeys.add(bean.key);
        NetWorkApiManager.getQuoteInstance().SubRequestNetwork(bean, params, TickerListBean.class, observer);
    }

    /** Ends every ticker subscription. */
    public static void UnSubTickers() {
        List<String> keys;
        // Copying and clearing under the set's own lock is needed to iterate a synchronized set;
        // the unsubscribe calls then run without holding the lock.
        synchronized (tickerKeys) {
            keys = new ArrayList<>(tickerKeys);
            tickerKeys.clear();
        }
        for (String key : keys) {
            NetWorkApiManager.getQuoteInstance().UnSubRequestNetWork(key);
        }
    }

    /**
     * The top gainers of a market type (1 spot, 3 option, 4 contract), highest change first; the
     * key is "topN" + type.
     */
    public static void SubTopN(int marketType, NetWorkObserver<TickerListBean> observer) {
        WebSocketBaseBean bean = new WebSocketBaseBean();
        bean.topic = "topN";
        // For marketType 4 the key is "topN4", the string UnSubTopN must be given.
        bean.key = "topN" + marketType;
        bean.params.put("type", marketType);
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_TOP_N_URL)
                .addParam("type", marketType)
                .build();
        NetWorkApiManager.getQuoteInstance().SubRequestNetwork(bean, params, TickerListBean.class, observer);
    }

    /**
     * Takes the full key, such as "topN1", not the market type.
     */
    public static void UnSubTopN(String key) {
        NetWorkApiManager.getQuoteInstance().UnSubRequestNetWork(key);
    }

    /** Key of the one symbol's ticker subscription open now (the chart's). */
    private static String tickerKey;

    /** The ticker of one symbol ("exchangeId.symbolId"); replaces the symbol followed before. */
    public static void SubTicker(String symbol, NetWorkObserver<TickerListBean> observer) {
        // Ending the previous symbol first keeps at most one realtimes subscription; subscribing
        // to the same symbol again closes and reopens it.
        UnSubTicker();
        WebSocketBaseBean bean = new WebSocketBaseBean();
        bean.topic = "realtimes";
        bean.key = "realtimes." + symbol;
        bean.params.put("symbol", symbol);
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_TICKERS_URL)
                .addParam("symbol", symbol)
                .build();
        // Recorded before subscribing so the next SubTicker or UnSubTicker can end it.
        tickerKey = bean.key;
        NetWorkApiManager.getQuoteInstance().SubRequestNetwork(bean, params, TickerListBean.class, observer);
    }

    /** Ends the one-symbol ticker subscription. */
    public static void UnSubTicker() {
        // A second call finds tickerKey null and sends nothing.
        if (tickerKey != null) {
            NetWorkApiManager.getQuoteInstance().UnSubRequestNetWork(tickerKey);
            tickerKey = null;
        }
    }

    /** The latest candles of a symbol ("exchangeId.symbolId") and interval (1m ... 1M). */
    public static void SubKline(String symbol, String interval, NetWorkObserver<KLineSocketResponse> observer) {
        WebSocketBaseBean bean = new WebSocketBaseBean();
        // The interval goes into the topic, e.g. "kline_15m", but not into the key, so UnSubKline
        // ends the symbol's candles whatever the interval.
        bean.topic = "kline_" + interval;
        bean.key = "kline." + symbol;
        bean.params.put("symbol", symbol);
        bean.params.put("interval", interval);
        // The HTTP fallback asks for limit 1, so each poll returns only the newest candle.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_KLINE_URL)
                .addParam("symbol", symbol)
                .addParam("interval", interval)
                .addParam("limit", 1)
                .build();
        NetWorkApiManager.getQuoteInstance().SubRequestNetwork(bean, params, KLineSocketResponse.class, observer);
    }

    public static void UnSubKline(String symbol) {
        NetWorkApiManager.getQuoteInstance().UnSubRequestNetWork("kline." + symbol);
    }

    /**
     * Candles of a symbol and interval ending before "to" (ms; 0 = now), at most limit, oldest
     * first: the chart's first load and its older history.
     */
    public static void RequestHistoryKline(String symbol, String interval, long to, int limit,
                                           SimpleResponseListener<KLineSocketResponse> listener) {
        // With to 0 or below the parameter is left out and the newest candles come back; e.g. to 0
        // and limit 300 load the latest 300.
        GetParams.Builder builder = BParamsBuilder.get()
                .url(Urls.API_KLINE_URL)
                .addParam("symbol", symbol)
                .addParam("interval", interval)
                .addParam("limit", limit);
        if (to > 0) {
            builder.addParam("to", to);
        }
        // The reply goes once to the listener; nothing is registered, so there is nothing to end
        // afterwards.
        HttpUtils.getInstance().request((GetParams) builder.build(), KLineSocketResponse.class, listener);
    }

    /** The depth book of a symbol ("exchangeId.symbolId"). */
    public static void SubDepth(String symbol, NetWorkObserver<DepthSocketResponse> observer) {
        WebSocketBaseBean bean = new WebSocketBaseBean();
        bean.topic = "depth";
        // UnSubDepth rebuilds this key from the symbol alone, so both calls must get the same
        // symbol string.
        bean.key = "depth." + symbol;
        bean.params.put("symbol", symbol);
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_DEPTH_URL)
                .addParam("symbol", symbol)
                .build();
        NetWorkApiManager.getQuoteInstance().SubRequestNetwork(bean, params, DepthSocketResponse.class, observer);
    }

    public static void UnSubDepth(String symbol) {
        NetWorkApiManager.getQuoteInstance().UnSubRequestNetWork("depth." + symbol);
    }

    /** The recent trades of a symbol ("exchangeId.symbolId"). */
    public static void SubTrades(String symbol, NetWorkObserver<DealPriceSocketResponse> observer) {
        WebSocketBaseBean bean = new WebSocketBaseBean();
        bean.topic = "trade";
        // Same pattern as depth: UnSubTrades rebuilds "trade." + symbol.
        bean.key = "trade." + symbol;
        bean.params.put("symbol", symbol);
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_TRADES_URL)
                .addParam("symbol", symbol)
                .build();
        NetWorkApiManager.getQuoteInstance().SubRequestNetwork(bean, params, DealPriceSocketResponse.class, observer);
    }

    public static void UnSubTrades(String symbol) {
        NetWorkApiManager.getQuoteInstance().UnSubRequestNetWork("trade." + symbol);
    }

    /** The 24 h ticker of one symbol, once. */
    public static void RequestTicker(String exchangeId, String symbolId, SimpleResponseListener<TickerListBean> listener) {
        // The ids are joined with a dot, e.g. "1" and "BTCUSDT" give "1.BTCUSDT", the form the
        // Sub* methods take as one string.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_TICKERS_URL)
                .addParam("symbol", exchangeId + "." + symbolId)
                .build();
        HttpUtils.getInstance().request(params, TickerListBean.class, listener);
    }

    /** The depth book (asks and bids) of one symbol, once. */
    public static void RequestDepth(String exchangeId, String symbolId, SimpleResponseListener<DepthSocketResponse> listener) {
        // Same symbol form as RequestTicker, one reply and no subscription.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_DEPTH_URL)
                .addParam("symbol", exchangeId + "." + symbolId)
                .build();
        HttpUtils.getInstance().request(params, DepthSocketResponse.class, listener);
    }
}
