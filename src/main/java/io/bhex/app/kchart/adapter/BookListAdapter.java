/*
 * Renders order-book rows for the chart screen, each row showing a bid side and an ask side with
 * amount, price and a horizontal bar. A bar's fill is that side's dealBuy or dealSell as a
 * percentage of a shared average. The caller pushes a new list, the average and the
 * cumulative-volume flag together through upateBookList, which swaps the data and redraws every
 * row. convert then reads those fields for each bound row. Amounts are shortened to a length
 * derived from basePrecision, and a side with an empty price shows the placeholder string for both
 * its price and its amount.
 */
package io.bhex.app.kchart.adapter;

import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.kchart.bean.BuySellBean;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description : k 线交易
 */

public class BookListAdapter extends BaseQuickAdapter<BuySellBean, BaseViewHolder> {

    /**
     * Divisor for both bars, set only by upateBookList; before the first call it is 0, so every
     * bar falls to 0 through the infinity/NaN guard in convert.
     */
    private float average;
    /**
     * When true, the amount columns show dealBuy/dealSell instead of buyAmount/sellAmount.
     */
    private boolean isShowCumulativeVolume;
    /**
     * Passed to NumberUtils.calNumerCount on every bind to get the length that amounts are cut to.
     */
    private final String basePrecision;

    public BookListAdapter(List<BuySellBean> list, String basePrecision) {
        super(R.layout.item_book_list_layout, list);
        this.basePrecision = basePrecision;
    }

    @Override
    protected void convert(BaseViewHolder helper, BuySellBean buySellBean) {

        // Marks the holder non-recyclable, so RecyclerView does not return it to its pool for
        // reuse by another row.
        helper.setIsRecyclable(false);
        // Any exception while formatting or drawing is printed and swallowed, leaving the row as
        // far as it got.
        try {

            int length = NumberUtils.calNumerCount(mContext, basePrecision);
            //买入
            String buyAmount = TextUtils.isEmpty(buySellBean.buyPrice) ?
                    mContext.getString(R.string.string_placeholder)
                    : io.bhex.baselib.utils.NumberUtils.handVolumeLength(isShowCumulativeVolume ? buySellBean.dealBuy + "" : buySellBean.buyAmount + "", length);
            ((TextView) helper.itemView.findViewById(R.id.item_amount_buy))
                    .setText(buyAmount);
            //卖出
            String sellAmount = TextUtils.isEmpty(buySellBean.sellPrice) ?
                    mContext.getString(R.string.string_placeholder)
                    : io.bhex.baselib.utils.NumberUtils.handVolumeLength(isShowCumulativeVolume ? buySellBean.dealSell + "" : buySellBean.sellAmount + "", length);
            ((TextView) helper.itemView.findViewById(R.id.item_amount_sell))
                    .setText(sellAmount);

            //买入价格
            String buyPrice = TextUtils.isEmpty(buySellBean.buyPrice) ?
                    mContext.getString(R.string.string_placeholder)
                    : buySellBean.buyPrice;
            TextView lineBuyPrice = (TextView) helper.itemView.findViewById(R.id.item_price_buy);
            lineBuyPrice.setText(buyPrice);
            // Bid prices always take the skin's green, and ask prices below take its red.
            lineBuyPrice.setTextColor(SkinColorUtil.getGreen(mContext));

            //卖出价格
            String sellPrice = TextUtils.isEmpty(buySellBean.sellPrice) ?
                    mContext.getString(R.string.string_placeholder)
                    : buySellBean.sellPrice;
            TextView lineSellPrice = (TextView) helper.itemView.findViewById(R.id.item_price_sell);
            lineSellPrice.setText(sellPrice);
            lineSellPrice.setTextColor(SkinColorUtil.getRed(mContext));

            //计算买入深度图
            float value1 = ((isShowCumulativeVolume ? buySellBean.dealBuy : buySellBean.dealBuy)
                    / average) * 100;

            // Worked case: dealBuy 30 with average 60 gives 50, and dealBuy 90 gives 150, which is
            // clamped to 100 below. An average of 0 gives infinity or NaN, which is reset here to
            // 0.
            if (Double.isInfinite(value1) || Double.isNaN(value1)) {
                value1 = 0f;
            }

            if (value1 > 100) {
                value1 = 100f;
            }

            //计算卖出深度图
            float value2 = ((isShowCumulativeVolume ? buySellBean.dealSell : buySellBean.dealSell)
                    / average) * 100;

            if (Double.isInfinite(value2) || Double.isNaN(value2)) {
                value2 = 0;
            }

            if (value2 > 100) {
                value2 = 100f;
            }

            // BigDecimal.intValue drops the fraction, so a value of 49.9 becomes a progress of 49.
            int progress1 = new BigDecimal(value1).intValue();
            ProgressBar progressBar1 = (ProgressBar) helper.itemView.findViewById(R.id.progress_buy);
            progressBar1.setProgress(progress1);
            progressBar1.setProgressDrawable(mContext.getResources().getDrawable(
                    SkinColorUtil.getBuyProgressDrawableExt(mContext)
            ));

            int progress2 = new BigDecimal(value2).intValue();
            ProgressBar progressBar2 = (ProgressBar) helper.itemView.findViewById(R.id.progress_sell);
            progressBar2.setProgress(progress2);
            progressBar2.setProgressDrawable(mContext.getResources().getDrawable(
                    SkinColorUtil.getSellProgressDrawableExt(mContext)
            ));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given list reference as the adapter data and redraws all rows. average and the
     * flag are assigned first because convert reads them during that redraw.
     */
    public void upateBookList(List<BuySellBean> list, float average, boolean isShowCumulativeVolume) {
        this.average = average;
        this.isShowCumulativeVolume = isShowCumulativeVolume;
        this.mData = list;
        notifyDataSetChanged();
    }
}
