package io.bhex.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.trade.futures.bean.DeliveryOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Quote helpers of the market and chart screens: rise/fall of a ticker, kinds of symbols and the
 * local record of the user's favourite symbols.
 */
public class KlineUtils {

    /**
     * The change rate m of a ticker (a fraction, 0.0123 for 1.23%) as a signed percentage with two
     * decimals, e.g. "+1.23%" or "-0.50%"; an empty or unreadable rate gives "0.00%".
     */
    public static String calRiseFallRatio(String m) {
        BigDecimal ratio;
        try {
            ratio = new BigDecimal(m).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return "0.00%";
        }
        return (ratio.signum() > 0 ? "+" : "") + ratio.toPlainString() + "%";
    }

    /**
     * Close minus open; 0 when either is empty or unreadable.
     */
    public static float calRiseFallAmountFloat(String close, String open) {
        if (TextUtils.isEmpty(close) || TextUtils.isEmpty(open)) {
            return 0f;
        }
        try {
            return new BigDecimal(close).subtract(new BigDecimal(open)).floatValue();
        } catch (Exception e) {
            return 0f;
        }
    }

    public static boolean isSymbolOfMargin(int coinType) {
        return coinType == COIN_TYPE.COIN_TYPE_MARGIN.getCoinType();
    }

    public static boolean isSymbolOfBB(int coinType) {
        return coinType == COIN_TYPE.COIN_TYPE_BB.getCoinType();
    }

    public static boolean isSymbolOfOption(int coinType) {
        return coinType == COIN_TYPE.COIN_TYPE_OPTION.getCoinType();
    }

    public static boolean isSymbolOfFutures(int coinType) {
        return coinType == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType();
    }

    /** An option's isCall ("true" for a call). */
    public static boolean isOptionCall(String isCall) {
        return "true".equalsIgnoreCase(isCall);
    }

    /** Colours a price or change: rising (or unchanged) in the rise colour, falling in the fall colour. */
    public static void setMarketViewColor(float change, TextView textView) {
        textView.setTextColor(change < 0 ? SkinColorUtil.getRed(textView.getContext())
                : SkinColorUtil.getGreen(textView.getContext()));
    }

    /** The kept record of the user's favourite symbols, made from the local favourites when none is kept. */
    private static FavoriteRecordBean favoriteRecord;

    public static synchronized FavoriteRecordBean getFavorite() {
        if (favoriteRecord == null) {
            favoriteRecord = new FavoriteRecordBean();
            favoriteRecord.setData(new ArrayList<>(AppConfigManager.GetInstance().getFavoritesMap().values()));
        }
        return favoriteRecord;
    }

    /** Drops the kept record; the next getFavorite makes it again from the local favourites. */
    public static synchronized void clearFavoriteRecord() {
        favoriteRecord = null;
    }

    /** Adds one pair to the local record of favourites. */
    public static void saveFavorite(CoinPairBean coinPairBean) {
        saveFavorite(Collections.singletonList(coinPairBean));
        clearFavoriteRecord();
    }

    /**
     * Adds the pairs to the local record of favourites (AppConfigManager's favourites), once the
     * server has taken them.
     */
    public static void saveFavorite(List<CoinPairBean> list) {
        if (list == null) {
            return;
        }
        Map<String, FavoriteBean> favorites = AppConfigManager.GetInstance().getFavoritesMap();
        synchronized (favorites) {
            for (CoinPairBean coinPairBean : list) {
                FavoriteBean favoriteBean = new FavoriteBean();
                favoriteBean.setExchangeId(coinPairBean.getExchangeId());
                favoriteBean.setSymbolId(coinPairBean.getSymbolId());
                favorites.put(coinPairBean.getSymbolId(), favoriteBean);
            }
        }
    }

    /** A fill of a forced close (liquidation) of a futures position: it carries a liquidationType. */
    public static boolean isFuturesForceCLoseTradeOrder(Context context, DeliveryOrder order) {
        return order != null && !TextUtils.isEmpty(order.getLiquidationType());
    }
}
