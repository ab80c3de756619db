/*
 * Fetches recommended favorites and resolves the first symbol of each group to its configured
 * bean. It marks each bean as recommend-selected and hands the list to the UI. favorite sends a
 * batch favorite request, and on success saves the list locally and subscribes to tickers for it.
 * getSymbolsListStr both builds the subscription string and fills optionalMap, which is where
 * handleSocketMarketList finds the bean for each incoming tick.
 */
package io.bhex.app.market.presenter;

import android.content.Context;
import android.text.TextUtils;

import io.bhex.app.base.AppUI;
import io.bhex.app.market.api.MarketApi;
import io.bhex.app.utils.KlineUtils;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteRecommendBean;
import io.bhex.sdk.quote.bean.FavoriteRecommendResponse;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeOptionalPresenter extends BaseFragmentPresenter<HomeOptionalPresenter.HomeOptionalUI> {

    /**
     * Gains an entry for every bean passed to getSymbolsListStr and is never cleared in this
     * class, so it holds beans from every subscription made.
     */
    private HashMap<String, CoinPairBean> optionalMap = new HashMap<>();
    private List<CoinPairBean> recommendOptionals = new ArrayList<>();

    public void getRecommendFavoriteSymbol() {
        ConfigApi.getFavoriteRecommend(new SimpleResponseListener<FavoriteRecommendResponse>() {
            @Override
            public void onSuccess(FavoriteRecommendResponse data) {
                super.onSuccess(data);
                if (data != null) {
                    List<FavoriteRecommendBean> favoriteArr = data.getData();
                    if (favoriteArr != null) {
                        // Cleared on each successful response so that repeated fetches do not pile
                        // up duplicates.
                        if (recommendOptionals.size() > 0) {
                            recommendOptionals.clear();
                        }
                        for (FavoriteRecommendBean favoriteRecommendBean : favoriteArr) {
                            List<FavoriteRecommendBean.BaseTokenSymbol> favoriteList = favoriteRecommendBean.getBaseTokenSymbols();
                            if (favoriteList != null && favoriteList.size() > 0) {
                                // Only the first symbol of each group is taken; a group with a
                                // null or empty list adds nothing.
                                FavoriteRecommendBean.BaseTokenSymbol baseTokenSymbol = favoriteList.get(0);
                                if (baseTokenSymbol != null) {
                                    // A symbol that AppConfigManager cannot resolve is dropped
                                    // from the recommendations.
                                    CoinPairBean coinPairBean = AppConfigManager.GetInstance().getSymbolInfoById(baseTokenSymbol.getSymbolId());
                                    if (coinPairBean != null) {
                                        coinPairBean.setRecommendFavoriteSelectStatus(true);
                                        recommendOptionals.add(coinPairBean);
                                    }
                                }
                            }
                        }
                        if (getUI() != null && getUI().isAlive()) {
                            getUI().showFavoriteRecommend(recommendOptionals);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Builds exchangeId.symbolId pairs joined by commas; for example, exchange 10 with symbols X
     * and Y gives "10.X,10.Y". Null beans are skipped, and each bean is also put into optionalMap.
     */
    protected String getSymbolsListStr(List<CoinPairBean> list) {
        StringBuffer symbolsListStr = new StringBuffer();
        for (CoinPairBean coinPairBean : list) {
            if (coinPairBean != null) {
                optionalMap.put(coinPairBean.getSymbolId(), coinPairBean);
                String symbol = coinPairBean.getExchangeId() + "." + coinPairBean.getSymbolId();
                // The comma goes only before entries after the first, so the string has no leading
                // separator.
                if (symbolsListStr.toString().length() > 0) {
                    symbolsListStr.append("," + symbol);
                } else {
                    symbolsListStr.append(symbol);
                }
            }
        }
        return symbolsListStr.toString();
    }

    /**
     * Subscribes without checking for an empty list and without removing an earlier ticker
     * subscription first.
     */
    public void getRealTimeData(List<CoinPairBean> coinPairBeanList) {
        String symbolsListStr = getSymbolsListStr(coinPairBeanList);

        QuoteApi.SubSlowBrokerTicker(symbolsListStr, new NetWorkObserver<TickerListBean>() {
            @Override
            public void onShowUI(TickerListBean data) {

                if (getUI() == null || !getUI().isAlive()) {
                    return;
                }
                if (data == null) {
                    return;
                }

                List<TickerBean> datas = data.getData();
                if (datas != null) {
                    for (TickerBean tickerBean : datas) {
                        handleSocketMarketList(tickerBean);
                    }
                    // Redraws the list it was given; its beans were put into optionalMap when the
                    // string was built, so the ticks above updated these same objects.
                    getUI().showMarket(coinPairBeanList);
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void handleSocketMarketList(TickerBean tickerBean) {
        if (optionalMap != null) {
            String symbol = tickerBean.getS();
            if (optionalMap.containsKey(symbol)) {
                CoinPairBean coinPairBean = optionalMap.get(symbol);
                if (coinPairBean != null) {
                    String currpairStr = coinPairBean.getSymbolId();
                    // A key is always the bean's own symbol id when getSymbolsListStr added it, so
                    // this check holds for those entries.
                    if (currpairStr.equals(symbol)) {
                        coinPairBean.setTicker(tickerBean);
                    }
                }
            }

        }
    }

    public void favorite(Context context, List<CoinPairBean> list, String exchangeId, String symbols) {
        // Both the exchange id and the symbols must be non-empty, or nothing is sent.
        if (TextUtils.isEmpty(exchangeId) || TextUtils.isEmpty(symbols)) {
            return;
        }

        MarketApi.batchFavoriteCoin(context, exchangeId, symbols, new MarketApi.CallBack() {
            @Override
            public void success(Object data) {
                // After the server accepts the favorites, the list is saved locally and then
                // subscribed for live prices; a failed request does neither.
                KlineUtils.saveFavorite(list);
                getRealTimeData(list);
            }

            @Override
            public void failed() {

            }
        });
    }

    public interface HomeOptionalUI extends AppUI {
        void showFavoriteRecommend(List<CoinPairBean> coinPairBeanList);

        void showMarket(List<CoinPairBean> marketList);
    }
}
