/*
 * Shows a list of recommended symbols with live prices. When a home market tab event reports tab
 * 1, it fetches the recommendations, copies each symbol's label from the app config and sets its
 * coin type from its category. It then indexes the symbols by id in symbolMap, shows them and
 * subscribes to slow broker tickers for them. Because recommendSymbolsList and symbolMap hold the
 * same bean objects, a tick stored through the map is seen when the list is redrawn. Tickers are
 * dropped when the view becomes hidden, and the presenter is on the EventBus from onUIReady to
 * onDestroy.
 */
package io.bhex.app.market.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import io.bhex.app.base.AppUI;
import io.bhex.app.event.HomeMarketTabEvent;
import io.bhex.app.market.api.MarketApi;
import io.bhex.app.utils.CoinUtils;
import io.bhex.app.utils.ToolUtil;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.CoinPairListBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeHotPresenter extends
        BaseFragmentPresenter<HomeHotPresenter.HomeHotUI> {

    /**
     * Stays -1 until the fragment arguments or the restored state set it; both read it with a
     * default of 1.
     */
    private int marketType = -1;
    /**
     * Chosen from marketType by setMarketMap: 1 selects the BB map, 3 the option map and 4 the
     * contract map.
     */
    private HashMap<String, CoinPairBean> currentMarketMap;

    /**
     * Holds the last list that was shown. Its symbol string is compared with each new response,
     * and it being non-empty decides whether old tickers are unsubscribed.
     */
    private List<CoinPairBean> recommendSymbolsList = new ArrayList<>();
    /**
     * Keyed by symbol id and holding the beans of recommendSymbolsList, so a tick found by its
     * symbol can update the bean that the list shows.
     */
    HashMap<String, CoinPairBean> symbolMap = new HashMap<>();
    private long lastTime = 0;

    @Override
    public void onUIReady(BaseCoreActivity activity,
                          HomeHotUI ui) {
        super.onUIReady(activity, ui);
        Bundle bundle = getFragment().getArguments();
        if (bundle != null) {
            // If the bundle has no key, 1 is used, which selects the BB symbol map.
            marketType = bundle.getInt("marketType", 1);
            setMarketMap(marketType);

        }

        // Needed for onMessageEvent to receive tab events; it is paired with the unregister in
        // onDestroy so that a destroyed presenter gets none.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Only the type is restored here; currentMarketMap is not reselected in this method.
            marketType = savedInstanceState.getInt("marketType", 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("marketType", marketType);
        }
    }

    /**
     * Any type other than 1, 3 or 4 leaves currentMarketMap as it was, which is null on first use.
     */
    private void setMarketMap(int type) {
        switch (type) {
            case 1:
                currentMarketMap = AppConfigManager.GetInstance().getBBSymbolMap();
                break;
            case 3:
                currentMarketMap = AppConfigManager.GetInstance().getOptionSymbolMap();
                break;
            case 4:
                currentMarketMap = AppConfigManager.GetInstance().getContractSymbolMap();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.e("HomeHot-onResume", hashCode() + "  onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.e("HomeHot-onPause", hashCode() + "  onPause ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.e("HomeHot-setUserVisibleHint", hashCode() + " " + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.e("HomeHot-onHiddenChanged", hashCode() + " " + hidden);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Hiding stops the ticker stream, but only once a list has been loaded. Becoming visible
        // does not resubscribe here; that comes with the next tab event.
        if (!visible) {
            if (recommendSymbolsList.size() > 0) {
                QuoteApi.UnSubTickers();
            }
        }
    }

    /**
     * Runs on the main thread, so the fetch result and the UI calls that follow start from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeMarketTabEvent event) {
        // Only tab 1 triggers a fetch; other tabs are ignored.
        if (event.getCurrentTab() == 1) {
            getRecommendSymbols();
        }

    }

    private void getRecommendSymbols() {
        MarketApi.getRecommendSymbols(new SimpleResponseListener<CoinPairListBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(CoinPairListBean data) {
                super.onSuccess(data);
                // A response that does not pass the success check is dropped, and the current list
                // and subscription stay as they are.
                if (CodeUtils.isSuccess(data, true)) {
                    List<CoinPairBean> list = data.getArray();
                    handCoinPairListData(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; "this." marks the list that was shown
     * before.
     */
    private void handCoinPairListData(List<CoinPairBean> recommendSymbolsList) {
        if (!ToolUtil.checkListIsEmpty(recommendSymbolsList)) {
            String symbolsListStr_old = CoinUtils.getSymbolsListStr(this.recommendSymbolsList);
            String symbolsListStr_new = CoinUtils.getSymbolsListStr(recommendSymbolsList);
            // If the old and new symbol strings match, the new beans are thrown away. The old
            // beans, with their tickers, stay in use and nothing is redrawn.
            if (!symbolsListStr_new.equals(symbolsListStr_old)) {
                for (CoinPairBean coinPairBean : recommendSymbolsList) {
                    // Copies the label from the global symbol config; a symbol unknown to the
                    // config keeps its own label.
                    CoinPairBean coinPairBean1 = AppConfigManager.GetInstance().getSymbolInfoById(coinPairBean.getSymbolId());
                    if (coinPairBean1 != null) {
                        coinPairBean.setLabel(coinPairBean1.getLabel());
                    }
                    if (coinPairBean != null) {
                        // Categories 1, 3 and 4 map to the BB, option and perpetual contract coin
                        // types; any other category keeps its existing coin type.
                        if (coinPairBean.getCategory() == 1) {
                            coinPairBean.setCoinType(COIN_TYPE.COIN_TYPE_BB.getCoinType());
                        } else if (coinPairBean.getCategory() == 3) {
                            coinPairBean.setCoinType(COIN_TYPE.COIN_TYPE_OPTION.getCoinType());
                        } else if (coinPairBean.getCategory() == 4) {
                            coinPairBean.setCoinType(COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType());
                        }
                    }
                }
                this.recommendSymbolsList = recommendSymbolsList;
                // Rebuilds the index so that later ticks are applied to the new beans and not to
                // the replaced ones.
                saveCoinPairListToMap(0, recommendSymbolsList);
                getUI().showMarketList(recommendSymbolsList);
            }
        }
        // Runs even when the list did not change or the response was empty. As long as some list
        // is held, every tab 1 event subscribes again.
        if (!ToolUtil.checkListIsEmpty(this.recommendSymbolsList)) {
            subRecommendSymbols(this.recommendSymbolsList);
        }
    }

    private void saveCoinPairListToMap(int type, List<CoinPairBean> recommendSymbolsList) {
        if (recommendSymbolsList == null || recommendSymbolsList.size() <= 0) {
            return;
        }
        if (type == 0) {
            symbolMap.clear();
            for (CoinPairBean coinPairBean : recommendSymbolsList) {
                symbolMap.put(coinPairBean.getSymbolId(), coinPairBean);
            }
        }
    }

    private void subRecommendSymbols(List<CoinPairBean> recommendSymbolsList) {
        if (recommendSymbolsList == null || recommendSymbolsList.size() <= 0) {
            return;
        }
        String symbolsListStr = CoinUtils.getSymbolsListStr(recommendSymbolsList);
        getRealTimeData(symbolsListStr);
    }

    /**
     * 监听币种信息
     *
     * @param symbolsListStr
     */
    public synchronized void getRealTimeData(String symbolsListStr) {
        // An empty symbol string returns before unsubscribing, so any current subscription is
        // kept.
        if (TextUtils.isEmpty(symbolsListStr)) {
            return;
        }

        // Removes the previous ticker subscription before opening a new one. It is skipped when no
        // list has been shown yet.
        if (recommendSymbolsList.size() > 0) {
            QuoteApi.UnSubTickers();
        }

        QuoteApi.SubSlowBrokerTicker(symbolsListStr, new NetWorkObserver<TickerListBean>() {
            @Override
            public void onShowUI(TickerListBean data) {

                // Ticks can arrive after the view is gone; they are ignored then.
                if (getUI() == null || !getUI().isAlive()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                try {
                    List<TickerBean> datas = data.getData();
                    if (datas != null) {
                        for (int i = 0; i < datas.size(); i++) {
                            TickerBean tickerBean = datas.get(i);
                            // Ticks are matched by symbol id; a tick for a symbol not in symbolMap
                            // is skipped.
                            CoinPairBean coinPairBean = symbolMap.get(tickerBean.getS());
                            if (coinPairBean != null) {
                                coinPairBean.setTicker(tickerBean);
                            }
                        }
                        // Redraws from recommendSymbolsList, whose beans now carry the new
                        // tickers, when at least 300 ms have passed since lastTime.
                        if (System.currentTimeMillis() - lastTime >= 300) {
                            getUI().showMarketList(recommendSymbolsList);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while applying a frame is printed and dropped, so that frame
                    // is skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public interface HomeHotUI extends AppUI {
        void showMarketList(List<CoinPairBean> list);
    }
}
