/*
 * Binds each CoinPairBean to a row of the home page's ranking list: the pair's name, its last
 * price, the price's legal-money value and the change ratio on a background coloured by the sign
 * of the change. A row whose pair has no ticker yet shows placeholders on gray, and every row
 * opens the pair's chart when tapped.
 */
package io.bhex.app.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.CoinUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;

import java.util.List;

/**
 * Rows of the home page's ranking lists: the pair, its last price (and in legal money) and its
 * change, green for a rise and red for a fall; a tap opens the pair's chart.
 */
public class HomeMarketRankingAdapter extends BaseQuickAdapter<CoinPairBean, BaseViewHolder> {

    public HomeMarketRankingAdapter(List<CoinPairBean> data) {
        super(R.layout.item_home_market_ranking_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinPairBean item) {
        helper.setText(R.id.item_coinpair, CoinUtils.getSymbolName(item));
        TickerBean ticker = item.getTicker();
        if (ticker == null) {
            helper.setText(R.id.item_price1, mContext.getString(R.string.string_placeholder));
            helper.setText(R.id.item_price2, mContext.getString(R.string.string_placeholder));
            helper.setText(R.id.item_range_ratio, mContext.getString(R.string.string_placeholder));
            helper.setBackgroundRes(R.id.item_range_ratio, R.drawable.bg_corner_gray);
        } else {
            // The decimal count comes from the pair's minimum price precision, and the last price
            // is rounded down to it, never up.
            int pricePrecision = NumberUtils.calNumerCount(mContext, item.getMinPricePrecision());
            helper.setText(R.id.item_price1, NumberUtils.roundFormatDown(ticker.getC(), pricePrecision));
            // The last price is converted through the rate of the pair's quote unit and shown with
            // 4 decimals, prefixed by "≈".
            helper.setText(R.id.item_price2, "≈" + RateDataManager.getShowLegalMoney(
                    RateDataManager.CurRatePrice(CoinUtils.getQuotePriceUnit(item), ticker.getC()), 4));
            helper.setText(R.id.item_range_ratio, KlineUtils.calRiseFallRatio(ticker.getM()));
            // The colour follows last price minus open price, not the ratio text, so a change of
            // exactly zero keeps the gray background.
            float change = KlineUtils.calRiseFallAmountFloat(ticker.getC(), ticker.getO());
            helper.setBackgroundRes(R.id.item_range_ratio, change > 0 ? SkinColorUtil.getGreenBg(mContext)
                    : change < 0 ? SkinColorUtil.getRedBg(mContext) : R.drawable.bg_corner_gray);
        }
        // The listener is set again on every bind, so a recycled row opens the pair it now shows.
        helper.getConvertView().setOnClickListener(v -> IntentUtils.goKline(mContext, item));
    }
}
