/*
 * Keeps one process-wide copy of the exchange's app config and indexes it for fast lookups.
 * getAppConfig fetches the config, and setAppConfig stores the whole bean and rebuilds from it the
 * spot, option and contract symbol maps by symbolId, the option categories and the explore token
 * set. Lookups read those maps or scan the stored bean, and they answer null, 0, "" or an empty
 * list until a config has arrived. The favourites map is filled separately by requestFavorites,
 * only for a logged-in user, under its own lock. release empties everything, so the next
 * getAppConfig fetches again.
 */
package io.bhex.sdk.data_manager;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.config.bean.FunctionsBean;
import io.bhex.sdk.quote.bean.ChainType;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.OptionCategoryBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.margin.bean.MarginTokenConfigResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The exchange's app config (tokens, symbols, functions), fetched at start and kept for the
 * screens, and the logged-in user's favourite symbols.
 */
public class AppConfigManager {

    /**
     * The field is volatile, so a thread that sees the instance through the unlocked first check
     * of GetInstance also sees it fully built.
     */
    private static volatile AppConfigManager instance;
    /**
     * The last config that came back with a success code; it is null before that and after
     * release, and every lookup that reads it falls back when it is null.
     */
    private NewCoinPairListBean appConfig;
    /**
     * The symbol maps are LinkedHashMaps, so iteration keeps the config's order;
     * getDefaultTradeCoinPair and the digit lookups depend on that order.
     */
    private final LinkedHashMap<String, CoinPairBean> bbSymbolMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, CoinPairBean> optionSymbolMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, CoinPairBean> contractSymbolMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, OptionCategoryBean> optionCategoryMap = new LinkedHashMap<>();
    /**
     * Used as a set: each token id maps to itself.
     */
    private final HashMap<String, String> exploreTokenMap = new HashMap<>();
    /**
     * Maps symbolId to favourite in the server's order. Every access in this class locks on this
     * map, apart from the manager's own lock that setAppConfig and release take.
     */
    private final Map<String, FavoriteBean> favorites = new LinkedHashMap<>();

    public static AppConfigManager GetInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes no listener, and the shortcut in getAppConfig needs one, so this always asks the
     * server, even when a config is already kept.
     */
    public void Init() {
        getAppConfig(null);
    }

    /** Hands the kept config to the listener, or fetches it first. */
    public void getAppConfig(final SimpleResponseListener<NewCoinPairListBean> listener) {
        // The kept config is reused only when there is a listener to receive it; otherwise the
        // request goes out. Two calls made before the first answer each send a request, and each
        // success is stored in turn, so the last one wins.
        if (appConfig != null && listener != null) {
            listener.onSuccess(appConfig);
            return;
        }
        GetParams params = BParamsBuilder.get().url(Urls.API_APP_CONFIG_URL).build();
        HttpUtils.getInstance().request(params, NewCoinPairListBean.class, new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(NewCoinPairListBean response) {
                // Only a success code stores the config, but the listener gets the response either
                // way and must check the code itself.
                if (CodeUtils.isSuccess(response)) {
                    setAppConfig(response);
                }
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Runs under the manager's lock, so release cannot clear the maps halfway through a refill.
     * Each map is cleared and rebuilt rather than merged, so symbols that the new config drops
     * disappear.
     */
    private synchronized void setAppConfig(NewCoinPairListBean config) {
        appConfig = config;
        fill(bbSymbolMap, config.symbol);
        fill(optionSymbolMap, config.optionSymbol);
        fill(contractSymbolMap, config.futuresSymbol);
        optionCategoryMap.clear();
        if (config.optionUnderlying != null) {
            for (OptionCategoryBean category : config.optionUnderlying) {
                // A category without pairs gets an empty list here, so code that later adds pairs
                // to it does not have to check for null.
                if (category.coinPairList == null) {
                    category.coinPairList = new ArrayList<>();
                }
                // A repeated id replaces the earlier category but keeps the earlier one's place in
                // the order.
                optionCategoryMap.put(category.id, category);
            }
        }
        exploreTokenMap.clear();
        if (config.exploreToken != null) {
            for (String tokenId : config.exploreToken) {
                exploreTokenMap.put(tokenId, tokenId);
            }
        }
    }

    /**
     * The map is cleared before filling, so a null list leaves it empty; a repeated symbolId keeps
     * its first position and holds the last bean.
     */
    private static void fill(Map<String, CoinPairBean> map, List<CoinPairBean> symbols) {
        map.clear();
        if (symbols != null) {
            for (CoinPairBean symbol : symbols) {
                map.put(symbol.getSymbolId(), symbol);
            }
        }
    }

    /** The chains of a token of the config (null when the config or the token is not there). */
    public List<ChainType> getTokenChainTypesByTokenId(String tokenId) {
        QuoteTokensBean.TokenItem token = getToken(tokenId);
        return token == null ? null : token.getChainTypes();
    }

    /** Spot symbols of the config by symbolId, in the config's order. */
    public HashMap<String, CoinPairBean> getBBSymbolMap() {
        // Returns the manager's own map, not a copy, as the option, contract, category and explore
        // getters also do. Callers therefore see later refills, and any change they make alters
        // the manager's lookups.
        return bbSymbolMap;
    }

    public HashMap<String, CoinPairBean> getOptionSymbolMap() {
        return optionSymbolMap;
    }

    public HashMap<String, CoinPairBean> getContractSymbolMap() {
        return contractSymbolMap;
    }

    /** The spot, option or contract symbol with this id, or null. */
    public CoinPairBean getSymbolInfoById(String symbolId) {
        // The maps are checked in this order, so an id present in several maps resolves to the
        // spot symbol first, then the option, then the contract.
        if (bbSymbolMap.containsKey(symbolId)) {
            return bbSymbolMap.get(symbolId);
        }
        if (optionSymbolMap.containsKey(symbolId)) {
            return optionSymbolMap.get(symbolId);
        }
        return contractSymbolMap.get(symbolId);
    }

    /** The perpetual contract symbol with this id, or null. */
    public CoinPairBean getFuturesSymbolInfoById(String symbolId) {
        return contractSymbolMap.get(symbolId);
    }

    /** The first spot symbol of the config, or null before the config came. */
    public CoinPairBean getDefaultTradeCoinPair() {
        // Takes the first entry in insertion order, which is the first entry of the config's
        // symbol list.
        return bbSymbolMap.isEmpty() ? null : bbSymbolMap.values().iterator().next();
    }

    public String getOrgId() {
        // Gives "" rather than null both before the config arrives and when the config has no
        // orgId.
        return appConfig == null || appConfig.orgId == null ? "" : appConfig.orgId;
    }

    /** The option categories of the config (optionUnderlying) by id; the market lists fill their pairs. */
    public HashMap<String, OptionCategoryBean> getOptionCategoryMap() {
        return optionCategoryMap;
    }

    public OptionCategoryBean getOptionCategoryMap(String id) {
        return optionCategoryMap.get(id);
    }

    /** The config's explore tokens, by token id. */
    public HashMap<String, String> getExploreTokenMap() {
        return exploreTokenMap;
    }

    /**
     * The margin settings of a token that can be borrowed. This app loads no margin settings, so
     * there are none and no pair shows a leverage tag.
     */
    public MarginTokenConfigResponse.MarginToken getMarginTokenItemByTokenId(String tokenId) {
        return null;
    }

    /** The exchange's functions of the config (all off before the config came). */
    public FunctionsBean getFunctions() {
        // Before a config arrives each call returns a new FunctionsBean, so changes made to that
        // bean are not kept.
        return appConfig == null || appConfig.functions == null ? new FunctionsBean() : appConfig.functions;
    }

    /** A value of the config's app data by its key ("" when the config has none). */
    public String getAppJsonData(String key) {
        // A missing map, a missing key and a null value all give "".
        String value = appConfig == null || appConfig.appJsonData == null ? null : appConfig.appJsonData.get(key);
        return value == null ? "" : value;
    }

    /** The ids of the config's tokens (the wallet's tokens), in the config's order. */
    public List<String> getBBTokensList() {
        // tokenIds builds a new list on each call, so callers may change it freely.
        return tokenIds(appConfig == null ? null : appConfig.token);
    }

    /** The config's token with this id, or null. */
    public QuoteTokensBean.TokenItem getToken(String tokenId) {
        // A linear scan of the config's token list in which the first token whose id equals
        // tokenId wins.
        if (appConfig != null && appConfig.token != null) {
            for (QuoteTokensBean.TokenItem token : appConfig.token) {
                if (token.getTokenId().equals(tokenId)) {
                    return token;
                }
            }
        }
        return null;
    }

    /** The tokens the option account holds. */
    public List<String> getOptionCoinToken() {
        // Returns the config's own list when there is one, otherwise a new empty list on each
        // call.
        return appConfig == null || appConfig.optionCoinToken == null ? new ArrayList<>() : appConfig.optionCoinToken;
    }

    /** The tokens the futures account holds. */
    public List<String> getFuturesCoinToken() {
        return appConfig == null || appConfig.futuresCoinToken == null ? new ArrayList<>() : appConfig.futuresCoinToken;
    }

    private static List<String> tokenIds(List<QuoteTokensBean.TokenItem> tokens) {
        List<String> ids = new ArrayList<>();
        if (tokens != null) {
            for (QuoteTokensBean.TokenItem token : tokens) {
                ids.add(token.getTokenId());
            }
        }
        return ids;
    }

    /**
     * Decimals of a token in a symbol, looked up by symbolId + tokenId: the base token's quantity
     * precision (basePrecision) and the quote token's price precision (minPricePrecision); 0 for a
     * symbol the config doesn't hold.
     */
    public int getTokenDigitBySymbolIdAndTokenId(String symbolIdAndTokenId) {
        // Scans spot, option and contract symbols in that order and returns on the first key
        // match. For symbolId "BTCUSDT", the key "BTCUSDTBTC" gives the decimals of basePrecision
        // and "BTCUSDTUSDT" gives those of minPricePrecision; within one symbol the base token is
        // tried first.
        for (Map<String, CoinPairBean> map : Arrays.asList(bbSymbolMap, optionSymbolMap, contractSymbolMap)) {
            for (CoinPairBean symbol : map.values()) {
                if (symbolIdAndTokenId.equals(symbol.getSymbolId() + symbol.getBaseTokenId())) {
                    return digits(symbol.getBasePrecision());
                }
                if (symbolIdAndTokenId.equals(symbol.getSymbolId() + symbol.getQuoteTokenId())) {
                    return digits(symbol.getMinPricePrecision());
                }
            }
        }
        return 0;
    }

    /** Decimals of an amount in the symbol's quote token, the key being symbolId + quoteTokenId. */
    public int getAmountDigitBySymbolIdAndTokenId(String symbolIdAndTokenId) {
        for (Map<String, CoinPairBean> map : Arrays.asList(bbSymbolMap, optionSymbolMap, contractSymbolMap)) {
            for (CoinPairBean symbol : map.values()) {
                // Uses the same scan as the method above but matches only the quote token and
                // reads quotePrecision: for the key "BTCUSDTUSDT", a quotePrecision of "0.01"
                // gives 2.
                if (symbolIdAndTokenId.equals(symbol.getSymbolId() + symbol.getQuoteTokenId())) {
                    return digits(symbol.getQuotePrecision());
                }
            }
        }
        return 0;
    }

    /** The spot pairs of the user's favourite symbols, in the order of the favourites. */
    public List<CoinPairBean> getFavoriteSymbols() {
        // Lists only favourites whose id is a spot symbol of the current config; option and
        // contract favourites are skipped, and before the config arrives every favourite is.
        List<CoinPairBean> pairs = new ArrayList<>();
        synchronized (favorites) {
            for (String symbolId : favorites.keySet()) {
                CoinPairBean pair = bbSymbolMap.get(symbolId);
                if (pair != null) {
                    pairs.add(pair);
                }
            }
        }
        return pairs;
    }

    private static int digits(String precision) {
        try {
            // Counts the decimals of a precision string. "0.0001" gives 4. "0.010" strips to
            // "0.01" and gives 2. "10" strips to a scale of -1, which is raised to 0. A null or
            // non-numeric string throws inside the try and yields 0.
            return Math.max(0, new BigDecimal(precision).stripTrailingZeros().scale());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Takes the pair out of the local favourites (the server already removed it). */
    public void cancelLocalFavorite(CoinPairBean coinPairBean) {
        synchronized (favorites) {
            // Changes only the local map; nothing is sent to the server.
            favorites.remove(coinPairBean.getSymbolId());
        }
    }

    public boolean isFavorite(CoinPairBean coinPairBean) {
        synchronized (favorites) {
            // A null pair counts as not a favourite.
            return coinPairBean != null && favorites.containsKey(coinPairBean.getSymbolId());
        }
    }

    /** Fetches the logged-in user's favourite symbols. */
    public void requestFavorites() {
        requestFavorites(null);
    }

    /** Fetches the logged-in user's favourite symbols, then tells the listener (when given). */
    public void requestFavorites(final SimpleResponseListener<FavoriteRecordBean> listener) {
        // Without a login nothing is sent and the listener is never called, so a caller that waits
        // on the listener must check the login first.
        if (!UserInfo.isLogin()) {
            return;
        }
        GetParams params = BParamsBuilder.get().url(Urls.API_FAVORITE_LIST).build();
        HttpUtils.getInstance().request(params, FavoriteRecordBean.class, new SimpleResponseListener<FavoriteRecordBean>() {
            @Override
            public void onSuccess(FavoriteRecordBean response) {
                // A failed code or missing data leaves the old favourites in place; a success
                // replaces them all, so favourites removed on the server go away here too.
                if (CodeUtils.isSuccess(response) && response.getData() != null) {
                    synchronized (favorites) {
                        favorites.clear();
                        for (FavoriteBean bean : response.getData()) {
                            // A repeated symbolId keeps its first place and holds the last bean.
                            favorites.put(bean.getSymbolId(), bean);
                        }
                    }
                }
                // The listener is told after the map is updated, so it already reads the new
                // favourites.
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    public Map<String, FavoriteBean> getFavoritesMap() {
        // Returns the live map. This class locks on it for every access, so other threads that
        // iterate it need the same lock.
        return favorites;
    }

    /**
     * Empties the config and every index but keeps the instance, so GetInstance still returns it
     * and the next getAppConfig fetches again. It takes the manager's lock and then the favourites
     * lock; no other method holds the favourites lock while it waits for the manager's lock.
     */
    public synchronized void release() {
        appConfig = null;
        bbSymbolMap.clear();
        optionSymbolMap.clear();
        contractSymbolMap.clear();
        optionCategoryMap.clear();
        exploreTokenMap.clear();
        synchronized (favorites) {
            favorites.clear();
        }
    }
}
