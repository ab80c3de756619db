/*
 * Fills the same kind of twenty-row order-book list as HbOrderBookHelper, with three differences.
 * It rounds prices with a stored digit count that upDatedigitPrice can change. It scales the buy
 * and sell bars against separate maxima. It lets the cumulative flag choose the bar quantities as
 * well as the text. The constructor inflates and hides the rows; updateOrderBookItem records the
 * flag, then shows and fills one row per item through setViewData. resetDataInfo clears the text
 * and empties both bars.
 */
package io.bhex.app.kchart.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvevio.tools.ToolUtils;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.kchart.bean.BuySellBean;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderBookHelper {

    public static final int DEFAULT_BOOKLIST_NUM = 20;
    public BaseActivity activity;
    public List<LinearLayout> listViews = new ArrayList<>();
    /**
     * Decimal count for displayed prices. setViewData reads it on every fill, so a change shows
     * from the next update on.
     */
    public int digitPrice;

    private boolean isShowCumulativeVolume;

    public OrderBookHelper(BaseActivity activity, ViewGroup list_contain,int digitPrice){
        this.activity = activity;
        this.digitPrice = digitPrice;
        //预添加20个
        for(int i = 0; i< DEFAULT_BOOKLIST_NUM; i++){
            LinearLayout itemView = (LinearLayout) View.inflate(activity,R.layout.item_book_list_layout,null);
            list_contain.addView(itemView);
            listViews.add(itemView);
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the new count; rows already drawn keep their old rounding until
     * updateOrderBookItem runs again.
     */
    public void upDatedigitPrice(int digitPrice) {
        this.digitPrice =digitPrice;
    }

    /**
     * Row i shows datalist item i: 5 items show rows 0–4 and hide the other 15, and items past the
     * twentieth are dropped. An empty list or a dead activity returns early and leaves the rows
     * unchanged.
     */
    public void updateOrderBookItem(List<BuySellBean> datalist, String bn_code, float last_price, float maxAmount_sell, float maxAmount_buy, String coinToCny, boolean isShowCumulativeVolume) {
        if(!activity.isAlive()) return;
        if(ToolUtils.checkListIsEmpty(datalist)) {
            return;
        }

        this.isShowCumulativeVolume = isShowCumulativeVolume;
        for(int i=0;i<listViews.size();i++){
            if(i<datalist.size()){
                listViews.get(i).setVisibility(View.VISIBLE);
                BuySellBean bean = datalist.get(i);
                setViewData(listViews.get(i),activity,bean,bn_code,last_price,maxAmount_sell,maxAmount_buy,coinToCny);
            }else{
                listViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Amounts come from the cumulative or per-level fields depending on the stored flag. Prices
     * are rounded to digitPrice, or shown as the placeholder when empty or null. Bar lengths use
     * the same fields the text uses. Any exception is printed and swallowed, so a row may be left
     * partly filled.
     */
    public void setViewData(View v, Activity activity, BuySellBean buySellBean, String bn_code, float last_price, float maxAmount_sell, float maxAmount_buy, String coinToCny) {
        try {
            int digitVolume = NumberUtils.calNumerCount(activity, bn_code);
            String amount_buy = activity.getString(R.string.string_placeholder);

            if(isShowCumulativeVolume){
                amount_buy = io.bhex.baselib.utils.NumberUtils.handVolumeLength("" + buySellBean.dealBuy, digitVolume);
            }else {
                amount_buy = io.bhex.baselib.utils.NumberUtils.handVolumeLength("" + buySellBean.buyAmount, digitVolume);
            }

            TextView textView1 = (TextView) v.findViewById(R.id.item_amount_buy);
            textView1.setText(amount_buy);
            String amount_sell = activity.getString(R.string.string_placeholder);

            if(isShowCumulativeVolume){
                amount_sell = io.bhex.baselib.utils.NumberUtils.handVolumeLength("" + buySellBean.dealSell, digitVolume);
            }else {
                amount_sell = io.bhex.baselib.utils.NumberUtils.handVolumeLength("" + buySellBean.sellAmount, digitVolume);
            }

            TextView textView2 = (TextView) v.findViewById(R.id.item_amount_sell);
            textView2.setText(amount_sell);
            String price_buy = activity.getString(R.string.string_placeholder);
            if (!TextUtils.isEmpty(buySellBean.buyPrice)) {
                price_buy = NumberUtils.roundingString(buySellBean.buyPrice, digitPrice);

            }
            TextView textView3 = (TextView) v.findViewById(R.id.item_price_buy);
            textView3.setText(price_buy);
            textView3.setTextColor(SkinColorUtil.getGreen(activity));
            String price_sell = activity.getString(R.string.string_placeholder);
            if (!TextUtils.isEmpty(buySellBean.sellPrice)) {
                price_sell = NumberUtils.roundingString(buySellBean.sellPrice, digitPrice);
            }

            TextView textView4 = (TextView) v.findViewById(R.id.item_price_sell);
            textView4.setText(price_sell);
            textView4.setTextColor(SkinColorUtil.getRed(activity));
            // The maximum is checked before dividing, so a zero or negative maximum leaves the
            // share at 0. Example: buyAmount 40 against maxAmount_buy 160 gives 25.
            float buy = 0f;
            if (maxAmount_buy > 0) {
                buy = ( isShowCumulativeVolume?buySellBean.dealBuy:buySellBean.buyAmount ) / maxAmount_buy * 100f;
            }
            if (Double.isInfinite(buy) || Double.isNaN(buy)) {
                buy = 0;
            }
            // Shares above 100 are capped at 100; intValue below then drops the fraction.
            buy = buy > 100 ? 100 : buy;
            float sell = 0f;
            if (maxAmount_sell > 0) {
                sell = (isShowCumulativeVolume?buySellBean.dealSell:buySellBean.sellAmount)/ maxAmount_sell * 100f;
            }
            if (Double.isInfinite(sell) || Double.isNaN(sell)) {
                sell = 0;
            }
            sell = sell > 100 ? 100 : sell;
            BigDecimal bd3 = new BigDecimal(buy);
            int progress_buy = bd3.intValue();
            ProgressBar progressBar1 = (ProgressBar) v.findViewById(R.id.progress_buy);
            // The buy bar gets the complement of its share, so a share of 25 sets progress 75,
            // while the sell bar below gets its share directly.
            progressBar1.setProgress(100 - progress_buy);
            progressBar1.setProgressDrawable(activity.getResources().getDrawable(SkinColorUtil.getBuyProgressDrawableExt(activity)));

            BigDecimal bd4 = new BigDecimal(sell);
            int progress_sell = bd4.intValue();

            ProgressBar progressBar2 = (ProgressBar) v.findViewById(R.id.progress_sell);
           progressBar2.setProgress(progress_sell);
            progressBar2.setProgressDrawable(activity.getResources().getDrawable(SkinColorUtil.getSellProgressDrawableExt(activity)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Puts the placeholder in all four text fields of every row and sets both bars to 0. Row
     * visibility is left unchanged.
     */
    public void resetDataInfo(Activity activity, ViewGroup list_contain) {
        if(ToolUtils.checkListIsEmpty(listViews)){
            return;
        }
        for (int i = 0; i < listViews.size(); i++) {
            View v = listViews.get(i);
            String placeholder = activity.getString(R.string.string_placeholder);
            TextView textView1 = (TextView) v.findViewById(R.id.item_amount_buy);
            textView1.setText(placeholder);
            TextView textView2 = (TextView) v.findViewById(R.id.item_amount_sell);
            textView2.setText(placeholder);
            TextView textView3 = (TextView) v.findViewById(R.id.item_price_buy);
            textView3.setText(placeholder);
            TextView textView4 = (TextView) v.findViewById(R.id.item_price_sell);
            textView4.setText(placeholder);
            ProgressBar progressBar1 = (ProgressBar) v.findViewById(R.id.progress_buy);
            progressBar1.setProgress(0);
            ProgressBar progressBar2 = (ProgressBar) v.findViewById(R.id.progress_sell);
            progressBar2.setProgress(0);


        }
    }
}
