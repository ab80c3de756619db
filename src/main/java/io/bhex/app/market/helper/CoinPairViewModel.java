/*
 * Keeps ordered maps of quote-token tabs for spot, margin and contract markets and keeps their
 * pairs current. handQuoteTokenList rebuilds the favorites tab and fills each quote token's pair
 * map from the app's spot symbol map. The socket handlers then copy each incoming ticker onto
 * every matching pair in the spot or margin tabs. Nothing here fills the tab maps themselves, so
 * the spot map must already hold its tabs, including KEY_FAVORITE, before a token list is handled.
 */
package io.bhex.app.market.helper;

import androidx.lifecycle.ViewModel;

import com.ralvevio.tools.ToolUtils;

import io.bhex.app.utils.KlineUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.quote.bean.TickerBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoinPairViewModel extends ViewModel {

    public LinkedHashMap<String, QuoteTokensBean.TokenItem> bbTabMap;
    public LinkedHashMap<String, QuoteTokensBean.TokenItem> marignTabMap;
    public LinkedHashMap<String, QuoteTokensBean.TokenItem> contractTabMap;

    public CoinPairViewModel() {
        this.bbTabMap = new LinkedHashMap<>();
        this.marignTabMap = new LinkedHashMap<>();
        this.contractTabMap = new LinkedHashMap<>();
    }

    /**
     * Does nothing unless both the token list and the spot tab map are non-empty.
     */
    public void handQuoteTokenList(List<QuoteTokensBean.TokenItem> quoteTokenList) {
        if (ToolUtils.checkListIsEmpty(quoteTokenList))
            return;

        if (ToolUtils.checkMapEmpty(bbTabMap))
            return;

        HashMap<String, CoinPairBean> bbPairMap = AppConfigManager.GetInstance().getBBSymbolMap();

        // A KEY_FAVORITE tab must exist here; only its pair map may be null.
        LinkedHashMap<String, CoinPairBean> favoritetokenPairMap = bbTabMap.get("KEY_FAVORITE").getCoinPairMap();
        if (favoritetokenPairMap != null) {
            // Clearing both the in-memory favorites and the stored favorite record means the tab
            // is rebuilt only from the favorites map below, so removed favorites do not linger.
            favoritetokenPairMap.clear();
            KlineUtils.clearFavoriteRecord();
        }
        Map<String, FavoriteBean> map = AppConfigManager.GetInstance().getFavoritesMap();
        for (String key : map.keySet()) {
            FavoriteBean favoriteBean = map.get(key);
            String symbolId = favoriteBean.getSymbolId();
            // Favorites are looked up in the spot symbol map by symbol id; a favorite whose symbol
            // is missing from that map is left out of the tab.
            CoinPairBean coinPairBean = bbPairMap.get(symbolId);
            if (coinPairBean != null && favoritetokenPairMap != null) {
                // If the favorites tab has no pair map, favorites are not added to it.
                favoritetokenPairMap.put(symbolId, coinPairBean);
            }
        }


        for (QuoteTokensBean.TokenItem token : quoteTokenList) {

            //获取当前币种 明细
            LinkedHashMap<String, CoinPairBean> tokenPairMap = token.getCoinPairMap();

            List<CoinPairBean> symbolList = token.getQuoteTokenSymbols();
            if (symbolList == null)
                continue;
            for (CoinPairBean pair : symbolList) {
                //不显示的币对 过滤
                if (!pair.isShowStatus()) {
                    continue;
                }
                String symbolId = pair.getSymbolId();
                // Stores the spot map's pair rather than the list's own object, so within one call
                // a favorite and its quote-token entry are the same instance. An id missing from
                // the spot map is stored as null, which the ticker handlers skip. The map is not
                // cleared first, so older entries stay and repeated ids are overwritten.
                tokenPairMap.put(symbolId, bbPairMap.get(symbolId));
            }
        }

    }

    public void handleSocketMarketList(TickerBean tickerBean) {
        if (tickerBean == null) {
            return;
        }
        Set<String> symbolTabKeySet = bbTabMap.keySet();
        for (String symbolKey : symbolTabKeySet) {
            QuoteTokensBean.TokenItem coinPairTabToken = bbTabMap.get(symbolKey);
            if (coinPairTabToken == null) {
                continue;
            }
            HashMap<String, CoinPairBean> coinPairMap = coinPairTabToken.getCoinPairMap();
            if (coinPairMap == null) {
                continue;
            }
            Set<String> coinPairKeySet = coinPairMap.keySet();
            for (String coinPairKey : coinPairKeySet) {
                CoinPairBean coinPairBean = coinPairMap.get(coinPairKey);
                if (coinPairBean == null) {
                    continue;
                }
                // No break after a match: the same symbol can sit in several tabs, such as
                // favorites and its quote tab, and each entry gets the ticker.
                if (coinPairBean.getSymbolId().equals(tickerBean.getS())) {
                    coinPairBean.setTicker(tickerBean);
                }
            }
        }

    }

    /**
     * Same symbol-id matching as the spot handler, run over the margin tabs.
     */
    public void handleSocketMarginMarketList(TickerBean tickerBean) {
        if (tickerBean == null) {
            return;
        }
        if (ToolUtils.checkMapEmpty(marignTabMap)) {
            return;
        }
        Set<String> symbolTabKeySet = marignTabMap.keySet();
        for (String symbolKey : symbolTabKeySet) {
            QuoteTokensBean.TokenItem coinPairTabToken = marignTabMap.get(symbolKey);
            if (coinPairTabToken == null) {
                continue;
            }
            HashMap<String, CoinPairBean> coinPairMap = coinPairTabToken.getCoinPairMap();
            if (coinPairMap == null) {
                continue;
            }
            Set<String> coinPairKeySet = coinPairMap.keySet();
            for (String coinPairKey : coinPairKeySet) {
                CoinPairBean coinPairBean = coinPairMap.get(coinPairKey);
                if (coinPairBean == null) {
                    continue;
                }
                if (coinPairBean.getSymbolId().equals(tickerBean.getS())) {
                    coinPairBean.setTicker(tickerBean);
                }
            }
        }

    }

}
