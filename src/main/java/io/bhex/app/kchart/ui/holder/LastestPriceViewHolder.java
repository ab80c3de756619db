/*
 * Shows the ticker block of the chart screen: latest price, its legal-money estimate, change
 * ratio, high, low, turnover and volume. updateTicker renders a TickerBean using quoteDigit,
 * quoteToken and coinPairBean inherited from BaseKlineViewHolder, and resetTickerInfo puts the
 * placeholders back. initLayout must run before either method.
 */
package io.bhex.app.kchart.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.ralvevio.tools.DebugLog;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.kchart.ui.activity.BaseKChartIndexActivity;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.TickerBean;

import java.lang.ref.WeakReference;

public class LastestPriceViewHolder extends BaseKlineViewHolder {
    public View lastestView;
    public TextView latestPrice,
            latestPrice2,
            riseFallRatio,
            highPrice,
            lowPrice,
            turnOver,
            volume;

    public LastestPriceViewHolder(WeakReference<BaseKChartIndexActivity> wkActivity) {
        super(wkActivity);
    }

    public void initLayout(View lastestView) {
        this.lastestView = lastestView;
        latestPrice = lastestView.findViewById(R.id.latestPrice);
        latestPrice2 = lastestView.findViewById(R.id.latestPrice2);
        riseFallRatio = lastestView.findViewById(R.id.riseFallRatio);
        highPrice = lastestView.findViewById(R.id.highPrice);
        lowPrice = lastestView.findViewById(R.id.lowPrice);
        turnOver = lastestView.findViewById(R.id.turnOver);
        volume = lastestView.findViewById(R.id.volume);
    }

    /**
     * A null ticker returns early and leaves the previous values on screen. Close, high and low
     * prices each go through roundFormatDown with quoteDigit and then through
     * formatLeadingZerosFilterCMC with the symbol and 5.
     */
    public void updateTicker(TickerBean tickerBean) {
        DebugLog.d("updateTicker=====" + tickerBean);
        if (tickerBean == null) return;
        String fromatPrice = NumberUtils.formatLeadingZerosFilterCMC(tickerBean.getS(),
                NumberUtils.roundFormatDown(tickerBean.getC(), quoteDigit), 5);
        latestPrice.setText(fromatPrice);



        // Perpetual contracts that have futures token data convert the close price through the
        // futures display token. Everything else, including a null coinPairBean, converts through
        // quoteToken. Both branches prefix the result with an approximately-equal sign.
        if (coinPairBean != null && coinPairBean.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType() && coinPairBean.baseTokenFutures != null) {
           String price = RateDataManager.CurRatePrice(coinPairBean.baseTokenFutures.getDisplayTokenId(), tickerBean.getC());
            String legalMoney = RateDataManager.getShowLegalMoney(price,4);
            latestPrice2.setText("\u2248" + legalMoney);

        } else {
            String price = RateDataManager.CurRatePrice(quoteToken, tickerBean.getC());
            String legalMoney = RateDataManager.getShowLegalMoney(price,4);
            latestPrice2.setText("\u2248" + legalMoney);

        }


        // The ratio text comes from the ticker's m field. The colour of both the ratio and the
        // latest price comes from the change computed from the close and open prices.
        float priceChange = KlineUtils.calRiseFallAmountFloat(tickerBean.getC(), tickerBean.getO());
        riseFallRatio.setText(KlineUtils.calRiseFallRatio(tickerBean.getM()));
        KlineUtils.setMarketViewColor(priceChange, riseFallRatio);
        KlineUtils.setMarketViewColor(priceChange, latestPrice);
        highPrice.setText(NumberUtils.formatLeadingZerosFilterCMC(tickerBean.getS(),
                NumberUtils.roundFormatDown(tickerBean.getH(), quoteDigit), 5));
        lowPrice.setText(NumberUtils.formatLeadingZerosFilterCMC(tickerBean.getS(),
                NumberUtils.roundFormatDown(tickerBean.getL(), quoteDigit), 5));
        // Turnover and volume use precision 0 for perpetual contracts and 2 otherwise, including
        // when coinPairBean is null.
        turnOver.setText(io.bhex.baselib.utils.NumberUtils.handVolumeLength(tickerBean.getQv(),
                coinPairBean != null && coinPairBean.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType() ? 0 : 2));
        volume.setText(io.bhex.baselib.utils.NumberUtils.handVolumeLength(tickerBean.getV(),
                coinPairBean != null && coinPairBean.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType() ? 0 : 2));
    }

    /**
     * Skips the reset when the activity is no longer alive; otherwise every field shows the
     * placeholder string.
     */
    public void resetTickerInfo(BaseActivity activity) {
        if (!activity.isAlive()) return;
        latestPrice.setText(activity.getString(R.string.string_placeholder));
        latestPrice2.setText(activity.getString(R.string.string_placeholder));
        riseFallRatio.setText(activity.getString(R.string.string_placeholder));
        highPrice.setText(activity.getString(R.string.string_placeholder));
        lowPrice.setText(activity.getString(R.string.string_placeholder));
        turnOver.setText(activity.getString(R.string.string_placeholder));
        volume.setText(activity.getString(R.string.string_placeholder));
    }
}
