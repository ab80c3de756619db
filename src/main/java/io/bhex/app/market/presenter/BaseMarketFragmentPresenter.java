/*
 * Builds the market pager's tabs and keeps their pairs' tickers fresh. When the UI is ready it
 * waits for the app config; on success buildTabs groups the visible symbols of this presenter's
 * coin type into tokensMap, shows the tabs and subscribes. Each ticker push is written into the
 * matching pair beans of every tab. Then the tab named by currentTokenId, or else the first tab,
 * goes to the UI. Subclasses share tokensMap and currentTokenId and change the current tab.
 */
package io.bhex.app.market.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.app.utils.CoinUtils;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Presenter of a market pager: one tab per quote token of the app config's symbols of one kind
 * (spot, option or perpetual contract), and the tickers of all those symbols while the market is
 * selected; each push refreshes the page shown.
 */
public class BaseMarketFragmentPresenter<V extends BaseMarketFragmentPresenter.BaseMarketFragmentUI> extends BaseFragmentPresenter<V> {

    /**
     * Chooses which config symbol map getSymbolMap reads; it is fixed at construction.
     */
    private final int coinType;
    /** Quote token id to its tab; the tab's pair map holds the config's symbol beans. */
    protected LinkedHashMap<String, QuoteTokensBean.TokenItem> tokensMap = new LinkedHashMap<>();
    /** Token id of the tab shown; empty for the first tab. */
    protected String currentTokenId = "";
    /**
     * One observer is reused for every subscription, and it drops pushes that arrive after the UI
     * is gone.
     */
    private final NetWorkObserver<TickerListBean> tickerObserver = new NetWorkObserver<TickerListBean>() {
        @Override
        public void onShowUI(TickerListBean response) {
            if (response == null || getUI() == null || !getUI().isAlive()) {
                return;
            }
            handleTickers(response.getData());
        }

        // Errors are ignored, so the tabs keep their last tickers.
        @Override
        public void onError(String message) {
        }
    };

    public BaseMarketFragmentPresenter(int coinType) {
        this.coinType = coinType;
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, V ui) {
        super.onUIReady(activity, ui);
        AppConfigManager.GetInstance().getAppConfig(new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(NewCoinPairListBean response) {
                // Tabs are built only for a successful response and a living UI, since buildTabs
                // calls into the UI.
                if (CodeUtils.isSuccess(response) && getUI() != null && getUI().isAlive()) {
                    buildTabs();
                }
            }
        });
    }

    private HashMap<String, CoinPairBean> getSymbolMap() {
        // Option and perpetual-contract types read their own maps; any other coin type falls back
        // to the spot map.
        if (coinType == COIN_TYPE.COIN_TYPE_OPTION.getCoinType()) {
            return AppConfigManager.GetInstance().getOptionSymbolMap();
        } else if (coinType == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType()) {
            return AppConfigManager.GetInstance().getContractSymbolMap();
        }
        return AppConfigManager.GetInstance().getBBSymbolMap();
    }

    /** Groups the symbols by quote token, in the order the config lists them. */
    private void buildTabs() {
        // Rebuilding from scratch drops the tabs and pairs that the new config no longer shows.
        tokensMap.clear();
        for (CoinPairBean coinPairBean : getSymbolMap().values()) {
            // Hidden symbols get no row, and a quote token whose symbols are all hidden gets no
            // tab.
            if (!coinPairBean.isShowStatus()) {
                continue;
            }
            QuoteTokensBean.TokenItem item = tokensMap.get(coinPairBean.getQuoteTokenId());
            if (item == null) {
                item = new QuoteTokensBean.TokenItem();
                item.setTokenId(coinPairBean.getQuoteTokenId());
                item.setTokenName(coinPairBean.getQuoteTokenName());
                tokensMap.put(coinPairBean.getQuoteTokenId(), item);
            }
            // Keyed by symbol id, so a symbol listed twice keeps only its last bean.
            item.getCoinPairMap().put(coinPairBean.getSymbolId(), coinPairBean);
        }
        getUI().showTabOfQuoteTokens(tokensMap);
        getRealTimeData();
    }

    /**
     * Subscribes the tickers of every symbol of the market, while the market is the page the user
     * sees.
     */
    public void getRealTimeData() {
        // Nothing is subscribed before the tabs exist, or while another market page is shown.
        if (tokensMap.isEmpty() || getUI() == null || !getUI().isSelected()) {
            return;
        }
        List<CoinPairBean> pairs = new ArrayList<>();
        for (QuoteTokensBean.TokenItem item : tokensMap.values()) {
            pairs.addAll(item.getCoinPairMap().values());
        }
        // All tabs' symbols go into one subscription, so switching tabs needs no new request.
        QuoteApi.SubSlowBrokerTicker(CoinUtils.getSymbolsListStr(pairs), tickerObserver);
    }

    private void handleTickers(List<TickerBean> tickers) {
        if (tickers == null) {
            return;
        }
        for (TickerBean ticker : tickers) {
            for (QuoteTokensBean.TokenItem item : tokensMap.values()) {
                // Each symbol is looked up in every tab, and tickers for symbols that are in no
                // tab are dropped.
                CoinPairBean coinPairBean = item.getCoinPairMap().get(ticker.getS());
                if (coinPairBean != null) {
                    coinPairBean.setTicker(ticker);
                }
            }
        }
        QuoteTokensBean.TokenItem current = tokensMap.get(currentTokenId);
        // An empty currentTokenId, or a token id no longer in the map, falls back to the first tab
        // in insertion order.
        if (current == null) {
            current = tokensMap.values().iterator().next();
        }
        getUI().notifyDataChange(current);
    }

    public interface BaseMarketFragmentUI extends AppUI {
        void showTabOfQuoteTokens(LinkedHashMap<String, QuoteTokensBean.TokenItem> tokensMap);

        String getCurrentTab();

        void notifyDataChange(QuoteTokensBean.TokenItem item);

        boolean isSelected();
    }
}
