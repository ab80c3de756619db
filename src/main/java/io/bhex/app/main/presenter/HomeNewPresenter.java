/*
 * Loads the home page: onUIReady calls Refresh, which starts the banner, grid, announcement and
 * recommended-symbol requests. Each reply is used only if it succeeded and the UI is alive, and
 * then goes to a HomeUI method. The recommended symbols wait for the app config, get its labels
 * and are stored in recommendSymbols. Their ticker stream follows the page's visibility, which is
 * tracked in visible: it opens when the page is shown and symbols are known, and closes when the
 * page is hidden.
 */
package io.bhex.app.main.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.app.market.api.MarketApi;
import io.bhex.app.utils.CoinUtils;
import io.bhex.app.utils.CommonUtil;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.ProjectInformationResponse;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.IndexModuleItem;
import io.bhex.sdk.config.bean.IndexMudulesResponse;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.CoinPairListBean;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;
import io.bhex.sdk.utils.UtilsApi;
import io.bhex.sdk.utils.bean.AnnouncementsResponse;
import io.bhex.sdk.utils.bean.BannerBean;
import io.bhex.sdk.utils.bean.BannerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the home page: banners, the nine-entry grid, announcements and the cards of the
 * recommended symbols, whose tickers it keeps coming while the page is shown.
 */
public class HomeNewPresenter extends BaseFragmentPresenter<HomeNewPresenter.HomeUI> {

    /** Module type of the nine-entry grid in the index modules. */
    private static final String MODULE_NINE_ENTRY = "2";

    /**
     * Empty until the first recommended list arrives; subRecommendSymbols does nothing while it is
     * empty.
     */
    private List<CoinPairBean> recommendSymbols = new ArrayList<>();
    /**
     * Last visibility reported, so a list arriving while the page is hidden waits for
     * onVisibleChanged(true) before it subscribes.
     */
    private boolean visible;

    @Override
    public void onUIReady(BaseCoreActivity activity, HomeUI ui) {
        super.onUIReady(activity, ui);
        Refresh();
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        this.visible = visible;
        if (visible) {
            subRecommendSymbols();
        } else if (!recommendSymbols.isEmpty()) {
            QuoteApi.UnSubTickers();
        }
    }

    /** Loads everything the page shows again. */
    public void Refresh() {
        // The four requests are independent, and their replies may reach the UI in any order.
        getBanners();
        getNineEntry();
        getAnnouncements();
        getRecommendSymbols();
    }

    public void RequestProjectInformation() {
        CmcApi.RequestProjectInformation(new SimpleResponseListener<ProjectInformationResponse>() {
            @Override
            public void onSuccess(ProjectInformationResponse response) {
                if (CodeUtils.isSuccess(response) && response.data != null && getUI() != null && getUI().isAlive()) {
                    getUI().findProjectInformationOk(response.data);
                }
            }
        });
    }

    private void getBanners() {
        UtilsApi.RequestBanners(new SimpleResponseListener<BannerResponse>() {
            @Override
            public void onSuccess(BannerResponse response) {
                if (CodeUtils.isSuccess(response) && response.getArray() != null && getUI().isAlive()) {
                    getUI().showBanner(response.getArray());
                }
            }
        });
    }

    private void getNineEntry() {
        // The grid is requested for the current theme, 0 under black mode and 1 otherwise, and the
        // reply's type-2 list fills it, matching MODULE_NINE_ENTRY.
        ConfigApi.getIndexModules(MODULE_NINE_ENTRY, CommonUtil.isBlackMode() ? 0 : 1, new SimpleResponseListener<IndexMudulesResponse>() {
            @Override
            public void onSuccess(IndexMudulesResponse response) {
                if (CodeUtils.isSuccess(response) && getUI().isAlive()) {
                    getUI().showNineEntry(response.getType2());
                }
            }
        });
    }

    private void getAnnouncements() {
        UtilsApi.RequestAnnouncements(new SimpleResponseListener<AnnouncementsResponse>() {
            @Override
            public void onSuccess(AnnouncementsResponse response) {
                if (CodeUtils.isSuccess(response) && getUI().isAlive()) {
                    getUI().showAnnounces(response.array);
                }
            }
        });
    }

    /**
     * The cards show the server's recommended symbols, with the labels of the app config (once it
     * is there); a pair the config doesn't know keeps its own.
     */
    private void getRecommendSymbols() {
        // The recommended list is requested only from the config callback, so getSymbolInfoById
        // can already find the pairs whose labels it copies.
        AppConfigManager.GetInstance().getAppConfig(new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(NewCoinPairListBean response) {
                requestRecommendSymbols();
            }
        });
    }

    private void requestRecommendSymbols() {
        MarketApi.getRecommendSymbols(new SimpleResponseListener<CoinPairListBean>() {
            @Override
            public void onSuccess(CoinPairListBean response) {
                if (!CodeUtils.isSuccess(response) || response.getArray() == null || !getUI().isAlive()) {
                    return;
                }
                List<CoinPairBean> list = response.getArray();
                // Labels are written in place onto the reply's beans before they are stored and
                // shown.
                for (CoinPairBean coinPairBean : list) {
                    CoinPairBean configPair = AppConfigManager.GetInstance().getSymbolInfoById(coinPairBean.getSymbolId());
                    if (configPair != null) {
                        coinPairBean.setLabel(configPair.getLabel());
                    }
                }
                // Replaces the previous list, so the next subscription covers the new symbols.
                recommendSymbols = list;
                getUI().showSymbolVp(list);
                if (visible) {
                    subRecommendSymbols();
                }
            }
        });
    }

    private void subRecommendSymbols() {
        if (recommendSymbols.isEmpty()) {
            return;
        }
        // One slow ticker stream covers all recommended symbols, joined into one string by
        // getSymbolsListStr; each push updates the cards through changeSymbolVpData.
        QuoteApi.SubSlowBrokerTicker(CoinUtils.getSymbolsListStr(recommendSymbols), new NetWorkObserver<TickerListBean>() {
            @Override
            public void onShowUI(TickerListBean response) {
                if (response == null || getUI() == null || !getUI().isAlive()) {
                    return;
                }
                getUI().changeSymbolVpData(response.getData());
            }

            // Stream errors are ignored, and the cards keep their last tickers.
            @Override
            public void onError(String message) {
            }
        });
    }

    public interface HomeUI extends AppUI {
        void showBanner(List<BannerBean> bannerList);

        void showNineEntry(ArrayList<IndexModuleItem> inputList);

        void showAnnounces(List<AnnouncementsResponse.AnnounceBean> announces);

        void showSymbolVp(List<CoinPairBean> symbolsList);

        void showTitleLogo(String noticelogo);

        void changeSymbolVpData(List<TickerBean> tickersList);

        void showSymbolVpVisible(boolean bl_visible);

        void findProjectInformationOk(ProjectInformationResponse.ProjectInformation info);
    }
}
