/*
 * Holds the quote token whose pairs one list page shows and, on request, subscribes those pairs'
 * tickers. Each push updates the pair beans in currentItem's map and hands the UI a fresh copy of
 * the pairs. currentItem must be set before getRealTimeData runs.
 */
package io.bhex.app.market.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.app.utils.CoinUtils;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of one market list page: the quote token the page lists, and, for a page that
 * subscribes itself (the favourites), the tickers of its pairs.
 */
public class MarketListPresenter extends BaseFragmentPresenter<MarketListPresenter.MarketListUI> {

    public QuoteTokensBean.TokenItem currentItem;

    /** Keeps the tickers of currentItem's pairs coming; each push shows the pairs again. */
    public void getRealTimeData() {
        // A page with no token or no pairs subscribes nothing.
        if (currentItem == null || currentItem.getCoinPairMap().isEmpty()) {
            return;
        }
        // Copied so the subscription's symbol list is fixed at call time.
        final List<CoinPairBean> pairs = new ArrayList<>(currentItem.getCoinPairMap().values());
        QuoteApi.SubSlowBrokerTicker(CoinUtils.getSymbolsListStr(pairs), new NetWorkObserver<TickerListBean>() {
            @Override
            public void onShowUI(TickerListBean response) {
                if (response == null || response.getData() == null || getUI() == null || !getUI().isAlive()) {
                    return;
                }
                for (TickerBean ticker : response.getData()) {
                    // Reads currentItem when the push arrives, so after currentItem is replaced,
                    // pushes update only the pairs the new item also holds.
                    CoinPairBean coinPairBean = currentItem.getCoinPairMap().get(ticker.getS());
                    if (coinPairBean != null) {
                        coinPairBean.setTicker(ticker);
                    }
                }
                // A new list each time, so the UI never holds the live map's values view.
                getUI().showMarket(new ArrayList<>(currentItem.getCoinPairMap().values()));
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public interface MarketListUI extends AppUI {
        void showMarket(List<CoinPairBean> coinPairList);

        String getTabName();
    }
}
