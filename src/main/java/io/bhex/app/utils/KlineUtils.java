/*
 * Static helpers that turn quote and order data into text and colours for the market, futures,
 * option and order screens, and keep the favourite list. Ticker text such as change rates and
 * amounts is parsed with BigDecimal and falls back to zero on bad input. Favourites live in
 * AppConfigManager's map: saveFavorite writes to it and then drops the cached FavoriteRecordBean,
 * so the next getFavorite copies the map again. Order texts read OrderBean fields and match side,
 * type and status strings against fixed words; unknown words pass through unchanged.
 */
package io.bhex.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.bean.OrderBean;
import io.bhex.sdk.trade.futures.bean.DeliveryOrder;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;
import io.bhex.app.R;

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
        // A null or unreadable m makes the BigDecimal constructor throw, and the catch below
        // handles it. Example: "0.012345" times 100 is 1.2345, which rounds half up to 1.23 and
        // gives "+1.23%".
        BigDecimal ratio;
        try {
            ratio = new BigDecimal(m).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return "0.00%";
        }
        // Only a positive result gets "+". A negative one already carries "-" from toPlainString.
        // A rate that rounds to zero, such as "-0.00004", has signum 0 and shows as "0.00%".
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
            // The subtraction is exact in BigDecimal; only the final floatValue can lose digits,
            // so "100.123456789" minus "0" comes back as about 100.12346.
            return new BigDecimal(close).subtract(new BigDecimal(open)).floatValue();
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Each isSymbolOf check compares the raw coinType code with the code of one COIN_TYPE
     * constant. A code that matches none of them gives false from all four.
     */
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
        // The match ignores case, so "TRUE" also counts; null or any other text means not a call.
        return "true".equalsIgnoreCase(isCall);
    }

    /** Colours a price or change: rising (or unchanged) in the rise colour, falling in the fall colour. */
    public static void setMarketViewColor(float change, TextView textView) {
        textView.setTextColor(change < 0 ? SkinColorUtil.getRed(textView.getContext())
                : SkinColorUtil.getGreen(textView.getContext()));
    }

    /** The kept record of the user's favourite symbols, made from the local favourites when none is kept. */
    private static FavoriteRecordBean favoriteRecord;

    /**
     * Synchronized on the class, so two first callers build a single record. The data list is a
     * copy of the map's values at build time, and later changes to the map are not seen until
     * clearFavoriteRecord drops the record.
     */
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
    }

    /**
     * Adds the pairs to the local record of favourites (AppConfigManager's favourites), once the
     * server has taken them.
     */
    public static void saveFavorite(List<CoinPairBean> list) {
        // A null list leaves both the map and the cached record untouched.
        if (list == null) {
            return;
        }
        Map<String, FavoriteBean> favorites = AppConfigManager.GetInstance().getFavoritesMap();
        // The loop locks the shared map itself, so code that also locks this map does not see a
        // half-applied batch.
        synchronized (favorites) {
            for (CoinPairBean coinPairBean : list) {
                FavoriteBean favoriteBean = new FavoriteBean();
                favoriteBean.setExchangeId(coinPairBean.getExchangeId());
                favoriteBean.setSymbolId(coinPairBean.getSymbolId());
                // Entries are keyed by symbolId, so saving a symbol that is already in the map
                // replaces its entry instead of adding a second one.
                favorites.put(coinPairBean.getSymbolId(), favoriteBean);
            }
        }
        // Without this, the record cached by getFavorite would keep the old list.
        clearFavoriteRecord();
    }

    /** A fill of a forced close (liquidation) of a futures position: it carries a liquidationType. */
    public static boolean isFuturesForceCLoseTradeOrder(Context context, DeliveryOrder order) {
        // Only the liquidationType field decides: any non-empty value, whatever it says, marks a
        // forced close. A null order gives false.
        return order != null && !TextUtils.isEmpty(order.getLiquidationType());
    }

    /**
     * An order of the futures kinds cancelled by its id and kind: ordinary and planning orders;
     * stop-profit/stop-loss orders of a position are cancelled through their own call.
     */
    public static boolean isStopCommonOrder(FuturesOrderResponse order) {
        // A null order gives false. An order whose type is null, or any type other than
        // STOP_PROFIT_OR_LOSS, gives true.
        return order != null && !ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType().equals(order.getType());
    }

    /** "Long" for a position whose isLong is "1", else "Short". */
    public static String getFuturesOrderPositionTxtByIsLong(Context context, String isLong) {
        // Only the exact string "1" means long; null, "0" or any other value gives the short text.
        // The two methods below use the same test, so they always agree with this one.
        return context.getString("1".equals(isLong) ? R.string.string_futures_long : R.string.string_futures_short);
    }

    /** Green for a long position, red for a short one. */
    public static int getFuturesOrderSideColorByIsLong(Context context, String isLong) {
        return getBuyOrSellColor(context, "1".equals(isLong));
    }

    /** The side of the order that opened a position: BUY_OPEN for a long one, SELL_OPEN for a short one. */
    public static String getFuturesOpenSideByIsLong(Context context, String isLong) {
        return "1".equals(isLong) ? "BUY_OPEN" : "SELL_OPEN";
    }

    /** The token a futures symbol's prices are in: its quote token (its id when the config lacks it). */
    public static String getFuturesPriceUnit(String symbolId) {
        CoinPairBean pair = AppConfigManager.GetInstance().getFuturesSymbolInfoById(symbolId);
        // Example: a symbol missing from the futures config, or one whose quote token name is
        // empty, shows its own symbolId as the unit.
        return pair == null || TextUtils.isEmpty(pair.getQuoteTokenName()) ? symbolId : pair.getQuoteTokenName();
    }

    /** Green for buy, red for sell. */
    public static int getBuyOrSellColor(Context context, boolean isBuy) {
        // This takes fixed resource colours, unlike the String overload below, which asks
        // SkinColorUtil.
        return context.getResources().getColor(isBuy ? R.color.green : R.color.red);
    }

    /** "Buy" or "Sell" of an option order. */
    public static String getOptionBuyOrSellTxt(Context context, boolean isBuy) {
        return context.getString(isBuy ? R.string.string_option_buy : R.string.string_option_sell);
    }

    /** The words of a futures order side (BUY_OPEN, SELL_OPEN, BUY_CLOSE, SELL_CLOSE), or the side itself. */
    public static String getFuturesSideTxt(Context context, String side) {
        if ("BUY_OPEN".equals(side)) {
            return context.getString(R.string.string_futures_buy_open);
        } else if ("SELL_OPEN".equals(side)) {
            return context.getString(R.string.string_futures_sell_open);
        } else if ("BUY_CLOSE".equals(side)) {
            return context.getString(R.string.string_futures_buy_close);
        } else if ("SELL_CLOSE".equals(side)) {
            return context.getString(R.string.string_futures_sell_close);
        }
        // Sides are matched case-sensitively. An unknown side such as "buy_open" is shown as
        // given, and null shows as empty.
        return side == null ? "" : side;
    }

    /** A number rounded down to scale decimals; "" when empty or unreadable. */
    public static String roundFormatDown(String value, int scale) {
        return NumberUtils.roundFormatDown(value, scale);
    }

    /**
     * The match ignores case. Null and any side other than buy count as sell in every method
     * below.
     */
    private static boolean isBuy(String side) {
        return "BUY".equalsIgnoreCase(side);
    }

    /**
     * Null and any type other than MARKET count as a limit order in the texts below.
     */
    private static boolean isMarket(String type) {
        return "MARKET".equalsIgnoreCase(type);
    }

    /** The rising colour for a buy, the falling one for a sell. */
    public static int getBuyOrSellColor(Context context, String side) {
        return isBuy(side) ? SkinColorUtil.getGreen(context) : SkinColorUtil.getRed(context);
    }

    public static String getBuyOrSellTxt(Context context, String side) {
        return context.getString(isBuy(side) ? R.string.string_order_side_buy : R.string.string_order_side_sell);
    }

    /** "Market" for a MARKET order, "Limit" otherwise. */
    public static String getPriceModeTxt(Context context, String type) {
        return context.getString(isMarket(type) ? R.string.string_market_price : R.string.string_limited_price);
    }

    /** The order's price with its quote token; a market order has no price of its own. */
    public static String getPrice(Context context, OrderBean order) {
        if (isMarket(order.getType())) {
            return context.getString(R.string.string_market_price);
        }
        // The price is printed as given, with no rounding.
        return order.getPrice() + " " + order.getQuoteTokenName();
    }

    /** A market buy is placed as an amount of the quote token, every other order as a quantity. */
    public static String getEntrustTitle(Context context, OrderBean order) {
        // This must stay in step with getOrderEntrustAndUnit, which picks the matching token for
        // the same case.
        return context.getString(isMarket(order.getType()) && isBuy(order.getSide())
                ? R.string.string_entrust_amount : R.string.string_entrust_quantity);
    }

    public static String getOrderEntrustAndUnit(OrderBean order) {
        // Example: a market buy with origQty "100" and quote token X gives "100 X"; a limit sell
        // with origQty "0.5" and base token Y gives "0.5 Y".
        return order.getOrigQty() + " " + (isMarket(order.getType()) && isBuy(order.getSide())
                ? order.getQuoteTokenName() : order.getBaseTokenName());
    }

    /** The filled quantity in the base token. */
    public static String getDealAmount(Context context, OrderBean order) {
        return order.getExecutedQty() + " " + order.getBaseTokenName();
    }

    /** The average fill price; a placeholder while nothing is filled. */
    public static String getAvgPrice(Context context, OrderBean order) {
        // NumberUtils.sub comes from the baselib parent class. An executed quantity of zero or
        // less means nothing is filled yet, so avgPrice is not shown.
        if (NumberUtils.sub(order.getExecutedQty(), "0") <= 0) {
            return context.getString(R.string.string_placeholder);
        }
        return order.getAvgPrice() + " " + order.getQuoteTokenName();
    }

    /** The filled amount in the quote token. */
    public static String getDealMoney(Context context, OrderBean order) {
        return order.getExecutedAmount() + " " + order.getQuoteTokenName();
    }

    public static String getOrderStatus(Context context, OrderBean order) {
        String status = order.getStatus();
        // Statuses are matched case-sensitively. PARTIALLY_CANCELED shares the cancelled text, any
        // unlisted status is shown raw, and null shows as empty.
        if ("NEW".equals(status)) {
            return context.getString(R.string.string_order_status_new);
        } else if ("PARTIALLY_FILLED".equals(status)) {
            return context.getString(R.string.string_order_status_partially_filled);
        } else if ("FILLED".equals(status)) {
            return context.getString(R.string.string_order_status_filled);
        } else if ("CANCELED".equals(status) || "PARTIALLY_CANCELED".equals(status)) {
            return context.getString(R.string.string_order_status_canceled);
        } else if ("REJECTED".equals(status)) {
            return context.getString(R.string.string_order_status_rejected);
        }
        return status == null ? "" : status;
    }

    /** "Call" for an option whose optionType is "1" (it gains when the price rises), else "Put". */
    public static String getRiseOrFallTxt(Context context, String optionType) {
        return context.getString("1".equals(optionType) ? R.string.string_option_call : R.string.string_option_put);
    }
}
