/*
 * Rebuilds its token's pair map from the favourites map each time it is asked for data, after a
 * server refresh when logged in. Symbol ids resolve only against the spot symbol map. The parent
 * MarketListFragment then lists the refilled map, and the presenter fetches tickers for it.
 */
package io.bhex.app.market.ui;

import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The markets' favourites page: the user's favourite spot pairs (as the server keeps them, when
 * logged in), listed and sorted like any market list, with their own tickers.
 */
public class OptionalMarketFragment extends MarketListFragment {

    /** Lists the favourites again. */
    public void getCoinPairListData() {
        // Does nothing until the presenter exists and has a current tab, so a page selection
        // before setup is ignored.
        if (getPresenter() != null && getPresenter().currentItem != null) {
            getCoinPairListData(getPresenter().currentItem);
        }
    }

    @Override
    public void getCoinPairListData(QuoteTokensBean.TokenItem item) {
        if (item == null) {
            return;
        }
        if (UserInfo.isLogin()) {
            AppConfigManager.GetInstance().requestFavorites(new SimpleResponseListener<FavoriteRecordBean>() {
                @Override
                public void onSuccess(FavoriteRecordBean response) {
                    // The response is not read; listFavorites takes the favourites from the
                    // manager's map.
                    if (isAlive()) {
                        listFavorites(item);
                    }
                }
            });
        } else {
            listFavorites(item);
        }
    }

    private void listFavorites(QuoteTokensBean.TokenItem item) {
        // The token's own LinkedHashMap is changed in place, so anything else holding this token
        // sees the new contents; clearing it first drops pairs that are no longer favourites.
        LinkedHashMap<String, CoinPairBean> pairs = item.getCoinPairMap();
        HashMap<String, CoinPairBean> bbSymbols = AppConfigManager.GetInstance().getBBSymbolMap();
        Map<String, FavoriteBean> favorites = AppConfigManager.GetInstance().getFavoritesMap();
        pairs.clear();
        // Iterates under the map's own lock, as showFavorites on the home page does.
        synchronized (favorites) {
            for (FavoriteBean favoriteBean : favorites.values()) {
                // Only spot symbols resolve, so a favourite whose id is missing from the spot map
                // is skipped.
                CoinPairBean coinPairBean = bbSymbols.get(favoriteBean.getSymbolId());
                if (coinPairBean != null) {
                    // Kept in favourites-map order by symbol id; putting an id that is already
                    // present replaces the value but keeps its first position.
                    pairs.put(coinPairBean.getSymbolId(), coinPairBean);
                }
            }
        }
        // The parent lists the refilled map before tickers are requested, so rows show before
        // their prices update.
        super.getCoinPairListData(item);
        getPresenter().getRealTimeData();
    }
}
