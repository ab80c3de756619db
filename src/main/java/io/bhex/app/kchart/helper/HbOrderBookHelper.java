/*
 * Drives a fixed order-book list of inflated rows, each showing buy and sell amounts, prices and
 * progress bars. The constructor inflates twenty rows into the given container and hides them.
 * updateOrderBookItem then shows one row per data item, fills it through setViewData, and hides
 * the rest. updateOrderBookItem stores the cumulative-volume flag and setViewData reads it, so the
 * two share that state. resetDataInfo writes placeholder text into every row without changing
 * which rows are visible.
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

public class HbOrderBookHelper {

    /**
     * Number of rows inflated up front; data items past this count are never shown.
     */
    public static final int DEFAULT_BOOKLIST_NUM = 20;
    /**
     * Kept in the order the rows were added to the container, so row i always displays datalist
     * item i.
     */
    public List<LinearLayout> listViews = new ArrayList<>();
    private final BaseActivity activity;

    /**
     * Starts false and is overwritten by each updateOrderBookItem, so a direct setViewData call
     * uses the flag from the last update.
     */
    private boolean isShowCumulativeVolume;

    public HbOrderBookHelper(BaseActivity activity, ViewGroup list_contain){
        this.activity = activity;
        //预添加20个
        for(int i = 0; i< DEFAULT_BOOKLIST_NUM; i++){
            // Rows start GONE, so nothing shows until the first update makes some of them visible.
            LinearLayout itemView = (LinearLayout) View.inflate(activity,R.layout.item_book_list_layout,null);
            list_contain.addView(itemView);
            listViews.add(itemView);
            itemView.setVisibility(View.GONE);
        }
    }

    public void updateOrderBookItem(List<BuySellBean> datalist, String bn_code, int pricePointLength, float maxAmount,boolean isShowCumulativeVolume) {
        // An empty or dead-activity call returns before touching any row, so rows keep whatever
        // they showed before.
        if(!activity.isAlive()) return;
        if(ToolUtils.checkListIsEmpty(datalist)) {
            return;
        }

        this.isShowCumulativeVolume = isShowCumulativeVolume;

        // With 5 items, rows 0–4 become visible and filled and rows 5–19 go GONE. With 30 items,
        // items 20–29 are dropped.
        for(int i=0;i<listViews.size();i++){
            if(i<datalist.size()){
                listViews.get(i).setVisibility(View.VISIBLE);
                BuySellBean bean = datalist.get(i);
                setViewData(listViews.get(i),activity,bean,bn_code,pricePointLength,maxAmount);
            }else{
                listViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The flag picks which quantities appear as text (dealBuy/dealSell or buyAmount/sellAmount),
     * formatted with the digit count calNumerCount derives from bn_code. Prices are rounded to
     * pricePointLength. The bars always use dealBuy and dealSell against one maxAmount. Any
     * exception is printed and swallowed, which can leave a row partly updated.
     */
    public void setViewData(View v, Activity activity, BuySellBean buySellBean, String bn_code, int pricePointLength, float maxAmount) {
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

                    String price_buy;
                    // TextUtils.isEmpty is true for null as well as "", so a missing price shows
                    // the placeholder instead of reaching roundFormat.
                    if (TextUtils.isEmpty(buySellBean.buyPrice)){
                        price_buy = activity.getString(R.string.string_placeholder);
                    }
                    else
                        price_buy = io.bhex.baselib.utils.NumberUtils.roundFormat(buySellBean.buyPrice, pricePointLength);
            TextView textView3 = (TextView) v.findViewById(R.id.item_price_buy);
            textView3.setText(price_buy);
            textView3.setTextColor(SkinColorUtil.getGreen(activity));

                    String price_sell;
                    if (TextUtils.isEmpty(buySellBean.sellPrice)){
                        price_sell = activity.getString(R.string.string_placeholder);
                    }
                    else
                        price_sell = io.bhex.baselib.utils.NumberUtils.roundFormat(buySellBean.sellPrice, pricePointLength);
            TextView textView4 = (TextView) v.findViewById(R.id.item_price_sell);
            textView4.setText(price_sell);
            textView4.setTextColor(SkinColorUtil.getRed(activity));


                    // Example: dealBuy 30 and maxAmount 120 give 25. A maxAmount of 0 yields
                    // Infinity, or NaN for 0/0, and both are reset to 0 below.
                    float buy = buySellBean.dealBuy / maxAmount * 100f;
                    float sell = buySellBean.dealSell / maxAmount * 100f;
                    if (Double.isInfinite(buy) || Double.isNaN(buy)) {
                        buy = 0;
                    }
                    if (Double.isInfinite(sell) || Double.isNaN(sell)) {
                        sell = 0;
                    }
            // Only the upper bound is capped here: 130 becomes 100.
            buy = buy > 100 ? 100 : buy;
            sell = sell > 100 ? 100 : sell;
                    // intValue drops the fraction, so 25.9 becomes a progress of 25.
                    BigDecimal bd3 = new BigDecimal(buy);
                    int progress_buy = bd3.intValue();
            ProgressBar progressBar1 = (ProgressBar) v.findViewById(R.id.progress_buy);
             progressBar1.setProgress(progress_buy);
            // The drawable is fetched from the skin helper on every fill, so the bars follow the
            // current skin's colours.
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
     * Resets all twenty rows to placeholder text, with the buy bar at 100 and the sell bar at 0.
     * Visibility is left as it was, so hidden rows stay hidden.
     */
    public void resetDataInfo(Activity activity, ViewGroup list_contain ) {
        if(ToolUtils.checkListIsEmpty(listViews)){
            return;
        }
        for (int i = 0; i < listViews.size(); i++) {
            View v = listViews.get(i);
            String placeholder  = activity.getString(R.string.string_placeholder);
            TextView textView1 = (TextView) v.findViewById(R.id.item_amount_buy);
            textView1.setText(placeholder);
            TextView textView2 = (TextView) v.findViewById(R.id.item_amount_sell);
            textView2.setText(placeholder);
            TextView textView3 = (TextView) v.findViewById(R.id.item_price_buy);
            textView3.setText(placeholder);
            TextView textView4 = (TextView) v.findViewById(R.id.item_price_sell);
            textView4.setText(placeholder);
            ProgressBar progressBar1 = (ProgressBar) v.findViewById(R.id.progress_buy);
            progressBar1.setProgress(100);
            ProgressBar progressBar2 = (ProgressBar) v.findViewById(R.id.progress_sell);
            progressBar2.setProgress(0);
        }
    }
}
