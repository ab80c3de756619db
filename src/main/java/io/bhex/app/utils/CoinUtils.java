/*
 * Turns a CoinPairBean into the strings that screens need: the token used for pricing, the name
 * that is shown, and the comma-separated list used for quote subscriptions.
 */
package io.bhex.app.utils;

import android.text.TextUtils;

import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.util.List;

/**
 * Names and lists of symbols as the screens show and subscribe them.
 */
public class CoinUtils {

    /**
     * The token whose rate turns a price of the pair into legal money: the display token of a
     * futures pair, else the quote token.
     */
    public static String getQuotePriceUnit(CoinPairBean coinPairBean) {
        // A futures pair without a display token falls back to the quote token, like any other
        // pair.
        if (coinPairBean.baseTokenFutures != null && !TextUtils.isEmpty(coinPairBean.baseTokenFutures.getDisplayTokenId())) {
            return coinPairBean.baseTokenFutures.getDisplayTokenId();
        }
        return coinPairBean.getQuoteTokenId();
    }

    /**
     * "BASE/QUOTE" for spot and margin pairs; option and contract symbols go by their own name.
     */
    public static String getSymbolName(CoinPairBean coinPairBean) {
        int coinType = coinPairBean.getCoinType();
        // Every other type is shown as base and quote, for example "BTC/USDT".
        if (coinType == COIN_TYPE.COIN_TYPE_OPTION.getCoinType() || coinType == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType()) {
            return coinPairBean.getSymbolName();
        }
        return coinPairBean.getBaseTokenName() + "/" + coinPairBean.getQuoteTokenName();
    }

    /**
     * The pairs as the quote subscriptions name them: "exchangeId.symbolId" joined by commas, e.g.
     * "301.BTCUSDT,301.ETHUSDT"; nulls are skipped and an empty list gives "".
     */
    public static String getSymbolsListStr(List<CoinPairBean> list) {
        StringBuilder symbols = new StringBuilder();
        // A null list also gives "".
        if (list == null) {
            return "";
        }
        for (CoinPairBean coinPairBean : list) {
            if (coinPairBean == null) {
                continue;
            }
            // The comma goes before every entry except the first, so skipped nulls leave no empty
            // slots. For example, [A, null, B] gives "A,B".
            if (symbols.length() > 0) {
                symbols.append(',');
            }
            symbols.append(coinPairBean.getExchangeId()).append('.').append(coinPairBean.getSymbolId());
        }
        return symbols.toString();
    }
}
