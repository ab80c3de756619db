/*
 * Shows a ranking list for one market type from a top-N ticker stream. It subscribes when the
 * fragment becomes visible and unsubscribes by the key "topN" plus the type when it is hidden. If
 * the org id is not available yet, a Handler polls every 30 ms and subscribes once the id is set.
 * Each frame is turned into beans through currentMarketMap, tagged with an item show type by
 * market type and handed to the UI.
 */
package io.bhex.app.market.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketRankingPresenter extends BaseFragmentPresenter<MarketRankingPresenter.MarketRankingUI> {

    /**
     * Stays -1 until the fragment arguments or the restored state set it, with 1 as the bundle
     * default.
     */
    private int marketType = -1;
    private HashMap<String, CoinPairBean> currentMarketMap;
    /**
     * The message code the Handler reposts while it waits for the org id.
     */
    private static final int RETRY_SUB = 0;
    /**
     * Created in onUIReady, so onVisibleChanged relies on onUIReady having run before the view
     * first becomes visible.
     */
    private Handler handler;
    /**
     * A single list reused for every frame; the UI is always given this same object, refilled.
     */
    private List<CoinPairBean> marketList = new ArrayList<>();

    @Override
    public void onUIReady(BaseCoreActivity activity,
                          MarketRankingUI ui) {
        super.onUIReady(activity, ui);
        Bundle bundle = getFragment().getArguments();
        if (bundle != null) {
            marketType = bundle.getInt("marketType", 1);
            setMarketMap(marketType);
        }

        // Retries the subscription until the org id is available
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (TextUtils.isEmpty(AppConfigManager.GetInstance().getOrgId())) {
                    // Keeps reposting every 30 ms with no limit until the org id is non-empty,
                    // then subscribes once.
                    handler.sendEmptyMessageDelayed(RETRY_SUB, 30);
                } else {
                    subReqTopN(marketType);
                }
            }
        };

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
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
        DebugLog.e("RANK-MARKET-onResume", hashCode() + "  onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.e("RANK-MARKET-onPause", hashCode() + "  onPause ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.e("RANK-MARKET-setUserVisibleHint", hashCode() + " " + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.e("RANK-MARKET-onHiddenChanged", hashCode() + " " + hidden);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        DebugLog.e("RANK-MARKET-onVisibleChanged", hashCode() + " " + visible);

        if (visible) {
            // Reselects the map each time the view becomes visible, so config maps loaded after
            // onUIReady are picked up.
            setMarketMap(marketType);
            if (TextUtils.isEmpty(AppConfigManager.GetInstance().getOrgId())) {
                // A delay of 0 starts the org id poll at once.
                handler.sendEmptyMessageDelayed(RETRY_SUB, 0);
            } else {
                subReqTopN(marketType);
            }
        } else {
            // Hiding always unsubscribes this market type's top-N stream.
            unSubReqTopN(marketType);
        }
    }

    private void subReqTopN(int marketType) {
        QuoteApi.SubTopN(marketType, new NetWorkObserver<TickerListBean>() {
            @Override
            public void onShowUI(TickerListBean data) {

                if (getUI() == null || !getUI().isAlive()) {
                    return;
                }
                if (data == null) {
                    return;
                }

                // The local name shadows the field, but it refers to the same reused list that
                // handleTickersToMarketList returns.
                List<CoinPairBean> marketList = handleTickersToMarketList(data.getData());
                getUI().showMarketList(marketList);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private List<CoinPairBean> handleTickersToMarketList(List<TickerBean> datas) {
        marketList.clear();
        // If the config map is not loaded yet, the UI is given an empty list and the map is
        // selected again. A later frame can then be matched if the config has arrived by then.
        if (currentMarketMap == null || currentMarketMap.size() < 1) {
            DebugLog.e("error info : 未拿到币对信息");
            setMarketMap(marketType);
            return marketList;
        }
        if (datas != null) {
            for (TickerBean tickerBean : datas) {
                // Ticks whose symbol is not in the map are skipped, so the list can be shorter
                // than the frame.
                CoinPairBean coinPairBean = currentMarketMap.get(tickerBean.getS());
                if (coinPairBean != null) {
                    // Market types 1, 3 and 4 give show types 0, 1 and 4; any other type leaves
                    // the bean's show type unchanged.
                    switch (marketType) {
                        case 1:
                            coinPairBean.setItemShowType(0);
                            break;
                        case 3:
                            coinPairBean.setItemShowType(1);
                            break;
                        case 4:
                            coinPairBean.setItemShowType(4);
                            break;

                    }
                    coinPairBean.setTicker(tickerBean);
                    marketList.add(coinPairBean);
                }
            }
        }
        return marketList;
    }

    private void unSubReqTopN(int marketType) {
        // The topic key is "topN" followed by the type; for example, marketType 4 unsubscribes
        // "topN4".
        QuoteApi.UnSubTopN("topN" + marketType);
    }

    public interface MarketRankingUI extends AppUI {
        void showMarketList(List<CoinPairBean> list);
    }
}
