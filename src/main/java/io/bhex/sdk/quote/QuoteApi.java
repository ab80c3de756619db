package io.bhex.sdk.quote;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.data_manager.NetWorkApiManager;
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
        bean.key = "slowBroker." + symbols;
        bean.params.put("symbol", symbols);
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_TICKERS_URL)
                .addParam("symbol", symbols)
                .build();
        tickerKeys.add(bean.key);
        NetWorkApiManager.getQuoteInstance().SubRequestNetwork(bean, params, TickerListBean.class, observer);
    }

    /** Ends every ticker subscription. */
    public static void UnSubTickers() {
        List<String> keys;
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
        bean.key = "topN" + marketType;
        bean.params.put("type", marketType);
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_TOP_N_URL)
                .addParam("type", marketType)
                .build();
        NetWorkApiManager.getQuoteInstance().SubRequestNetwork(bean, params, TickerListBean.class, observer);
    }

    public static void UnSubTopN(String key) {
        NetWorkApiManager.getQuoteInstance().UnSubRequestNetWork(key);
    }
}
