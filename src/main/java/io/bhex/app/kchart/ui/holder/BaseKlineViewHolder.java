/*
 * Resolves the trading pair a K-line screen was opened for and caches its derived values in public
 * fields that subclasses read. The constructor reads the CoinPairBean from the activity's launch
 * intent under the "symbols" extra. updateCoinPairInfo re-runs the same derivation for a newly
 * supplied bean, so both paths leave the fields in the same shape. Favorite state and token
 * precisions come from the AppConfigManager singleton rather than from the bean itself.
 */
package io.bhex.app.kchart.ui.holder;

import android.content.Intent;

import io.bhex.app.kchart.ui.activity.BaseKChartIndexActivity;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.lang.ref.WeakReference;

public class BaseKlineViewHolder {
    /**
     * Held weakly so the holder does not keep the activity alive; callers dereference it with
     * get() and expect the activity to still be present.
     */
    public WeakReference<BaseKChartIndexActivity> wkActivity;//外部Activity
    public CoinPairBean coinPairBean;//交易对信息
    public String coinPair = "";//交易对id
    public String exchangeId = "";//交易对所属交易所
    public String mergeDigitsStr = "";//合并深度字符串
    public String minPricePrecision = "";//最小下单精度
    public boolean isFavorite;//是否是收藏对
    public String baseToken = "";//base资产
    public String quoteToken = "";//quote资产
    public String baseTokenName = "";//base资产名称
    public String quoteTokenName = "";//quote资产名称
    public int baseDigit;//base资产精度
    public int quoteDigit;//quote资产精度

    public BaseKlineViewHolder(WeakReference<BaseKChartIndexActivity> wkActivity) {
        this.wkActivity = wkActivity;
        // The activity must still be reachable here, and its intent must carry a non-null
        // CoinPairBean under "symbols"; otherwise the calls below throw NullPointerException.
        Intent intent = this.wkActivity.get().getIntent();
        coinPairBean = (CoinPairBean) intent.getSerializableExtra("symbols");
        coinPair = coinPairBean.getSymbolId();
        exchangeId = coinPairBean.getExchangeId();
        mergeDigitsStr = coinPairBean.getDigitMerge();
        minPricePrecision = coinPairBean.getMinPricePrecision();
        isFavorite = AppConfigManager.GetInstance().isFavorite(coinPairBean);
        baseToken = coinPairBean.getBaseTokenId();
        quoteToken = coinPairBean.getQuoteTokenId();
        // The precision lookup key is the symbol id followed directly by the token id, so symbol
        // "BTCUSDT" with base "BTC" gives "BTCUSDTBTC".
        baseDigit = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(coinPairBean.getSymbolId() + baseToken);
        quoteDigit = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(coinPairBean.getSymbolId() + quoteToken);
        baseTokenName = coinPairBean.getBaseTokenName();
        quoteTokenName = coinPairBean.getQuoteTokenName();
    }

    public void updateCoinPairInfo(CoinPairBean t) {
        // t must be non-null; every field is overwritten from it, including the favorite flag and
        // both precisions.
        coinPairBean = t;
        coinPair = coinPairBean.getSymbolId();
        exchangeId = coinPairBean.getExchangeId();
        mergeDigitsStr = coinPairBean.getDigitMerge();
        minPricePrecision = coinPairBean.getMinPricePrecision();
        isFavorite = AppConfigManager.GetInstance().isFavorite(coinPairBean);
        baseToken = coinPairBean.getBaseTokenId();
        quoteToken = coinPairBean.getQuoteTokenId();
        baseDigit = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(coinPairBean.getSymbolId() + baseToken);
        quoteDigit = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(coinPairBean.getSymbolId() + quoteToken);
        baseTokenName = coinPairBean.getBaseTokenName();
        quoteTokenName = coinPairBean.getQuoteTokenName();
    }
}
