/*
 * Landscape K-line screen with a ticker header and tab rows for the chart interval and the main
 * and sub indicators. initLayout must run first: it binds the views and builds three maps from
 * each tab's tag string to its LineTextView, which updateTopInfo, updateTicker and the click
 * handlers then use. updateTopInfo renders the pair name and label and checks the tabs matching
 * KlineKind's current selections, while updateTicker writes price, change, high, low and volume.
 * Tab clicks keep at most one tab checked per row, persist the resulting tag through MMKVManager
 * and pass it to the KLineLandListener given to initLayout.
 */
package io.bhex.app.kchart.ui.holder;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.kline.KlineKind;
import com.ralvevio.tools.DebugLog;
import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;

import io.bhex.app.R;
import io.bhex.app.kchart.enums.BKLINE_BUSI_TYPE;
import io.bhex.app.kchart.ui.activity.BaseKChartIndexActivity;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.view.LineTextView;
import io.bhex.baselib.utils.NumberUtils;
import io.bhex.sdk.data_manager.MMKVManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;

import java.lang.ref.WeakReference;
import java.util.Map;

//K线横屏布局
public class KLandViewHolder extends BaseKlineViewHolder {
    private View mLandView;
    /**
     * Receives every tag produced by the tab handlers; it may be null, in which case clicks only
     * update the tabs and storage.
     */
    private KLineLandListener kLineLandListener;
    private TextView tv_symbol_name, tv_symbol_latest_price, tv_symbol_risefallratio,
            tv_high_price, tv_low_price, tv_volume, tv_symbol_tag;
    /**
     * Interval tabs keyed by view tag; the lookup in updateTopInfo and the unchecking in
     * kLandIndexAction both depend on tags matching the stored kind strings.
     */
    private ArrayMap<String, LineTextView> indexArrayMap;
    private ArrayMap<String, LineTextView> mainArrayMap;
    private ArrayMap<String, LineTextView> subArrayMap;//指标
    public View layout_right_sub;//副图指标布局
    public View layout_index_right;//主副图开关
    public FrameLayout fl_k_content; //K线图部分

    public KLandViewHolder(WeakReference<BaseKChartIndexActivity> wkActivity) {
        super(wkActivity);
    }

    public void initLayout(View view, KLineLandListener kLineLandListener) {
        mLandView = view;
        this.kLineLandListener = kLineLandListener;
        //退出横屏
        mLandView.findViewById(R.id.iv_land_close).setOnClickListener(v -> {
            // Closing landscape only requests portrait orientation on the activity; the activity
            // is not finished.
            wkActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        });
        //币对名
        tv_symbol_name = mLandView.findViewById(R.id.tv_symbol_name);
        //标签
        tv_symbol_tag = mLandView.findViewById(R.id.tv_symbol_tag);
        //币对价格
        tv_symbol_latest_price = mLandView.findViewById(R.id.tv_symbol_latest_price);
        //币对涨跌幅
        tv_symbol_risefallratio = mLandView.findViewById(R.id.tv_symbol_risefallratio);
        //币对最高价
        tv_high_price = mLandView.findViewById(R.id.tv_high_price);
        //币对最低价
        tv_low_price = mLandView.findViewById(R.id.tv_low_price);
        //币对24h交易量
        tv_volume = mLandView.findViewById(R.id.tv_volume);
        //主副图指标
        layout_right_sub = mLandView.findViewById(R.id.layout_right_sub);
        //主副图开关
        layout_index_right = mLandView.findViewById(R.id.layout_index_right);
        //K线图
        fl_k_content = mLandView.findViewById(R.id.fl_k_content);
        //K线操作布局
        LinearLayout layout_land_index = mLandView.findViewById(R.id.layout_land_index);
        indexArrayMap = new ArrayMap<>();
        // Every child of layout_land_index is cast to LineTextView and must have a tag, or
        // building the map throws ClassCastException or NullPointerException.
        for (int i = 0; i < layout_land_index.getChildCount(); i++) {
            LineTextView lineTextView = (LineTextView) layout_land_index.getChildAt(i);
            indexArrayMap.put(lineTextView.getTag().toString(), lineTextView);
            lineTextView.setOnClickListener(this::kLandIndexAction);
        }
        //主副图开关操作
        layout_index_right.setOnClickListener(this::openOrCloseMainIndexAction);
        //K线操作主图指标
        mainArrayMap = new ArrayMap<>();
        LineTextView tab_land_ma = mLandView.findViewById(R.id.tab_land_ma);
        LineTextView tab_land_boll = mLandView.findViewById(R.id.tab_land_boll);
        // MA and BOLL share one handler with the sub tabs; the handler tells the rows apart by tag
        // prefix.
        tab_land_ma.setOnClickListener(this::kLandMainAndSubAction);
        tab_land_boll.setOnClickListener(this::kLandMainAndSubAction);
        mainArrayMap.put(tab_land_ma.getTag().toString(), tab_land_ma);
        mainArrayMap.put(tab_land_boll.getTag().toString(), tab_land_boll);
        //K线操作副图指标
        subArrayMap = new ArrayMap<>();
        LineTextView tab_land_macd = mLandView.findViewById(R.id.tab_land_macd);
        LineTextView tab_land_kdj = mLandView.findViewById(R.id.tab_land_kdj);
        LineTextView tab_land_rsi = mLandView.findViewById(R.id.tab_land_rsi);
        LineTextView tab_land_wr = mLandView.findViewById(R.id.tab_land_wr);
        subArrayMap.put(tab_land_macd.getTag().toString(), tab_land_macd);
        subArrayMap.put(tab_land_kdj.getTag().toString(), tab_land_kdj);
        subArrayMap.put(tab_land_rsi.getTag().toString(), tab_land_rsi);
        subArrayMap.put(tab_land_wr.getTag().toString(), tab_land_wr);
        tab_land_macd.setOnClickListener(this::kLandMainAndSubAction);
        tab_land_kdj.setOnClickListener(this::kLandMainAndSubAction);
        tab_land_rsi.setOnClickListener(this::kLandMainAndSubAction);
        tab_land_wr.setOnClickListener(this::kLandMainAndSubAction);
    }

    public void updateTopInfo() {
        // Needs initLayout to have run, since the text views and maps below are set there.
        if (coinPairBean == null) return;
        //币对
        if (KlineUtils.isSymbolOfBB(coinPairBean.getCoinType())
                || KlineUtils.isSymbolOfMargin(coinPairBean.getCoinType())) {
            // Spot and margin pairs show base/quote names, e.g. "BTC/USDT"; every other type shows
            // the symbol name.
            tv_symbol_name.setText(coinPairBean.getBaseTokenName() + "/" +
                    coinPairBean.getQuoteTokenName());

        } else {
            tv_symbol_name.setText(coinPairBean.getSymbolName());
        }
        //币对自定义标签
        CoinPairBean.LabelBean labelBean = coinPairBean.getLabel();
        if (labelBean != null) {
            if (!TextUtils.isEmpty(labelBean.getLabelValue())) {
                //改变文字颜色
                int color = Color.parseColor(labelBean.getColorCode());
                // The shown text is always the platform_coin string; the label value only decides
                // whether the tag is visible.
                tv_symbol_tag.setText(wkActivity.get().getString(R.string.platform_coin));
                tv_symbol_tag.setTextColor(color);
                //改变背景色
                int color2 = Color.parseColor(labelBean.getColorCode().replace("#", "#19"));
                // Rounded rectangle with a 2dp corner radius, converted to pixels for the
                // activity's density.
                GradientDrawable roundRectDrawable =
                        ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(wkActivity.get(), 2f), color2);
                tv_symbol_tag.setBackground(roundRectDrawable);
                tv_symbol_tag.setVisibility(View.VISIBLE);
            } else {
                tv_symbol_tag.setVisibility(View.GONE);
            }
        } else {
            tv_symbol_tag.setVisibility(View.GONE);
        }
        //定位K线tag时间
        LineTextView currentT = indexArrayMap.get(KlineKind.getInstance().getKindT());
        if (currentT != null) {
            currentT.setChecked(true);
        }
        //定位K线主图指标
        LineTextView currentM = mainArrayMap.get(KlineKind.KIND_MAIN);
        if (currentM != null) {
            currentM.setChecked(true);
        }
        //定位K线副图指标
        LineTextView currentS = subArrayMap.get(KlineKind.KIND_SUB);
        if (currentS != null) {
            currentS.setChecked(true);
        }
    }

    //更新ticker
    public void updateTicker(TickerBean tickerBean) {
        if (tickerBean == null) return;
        // The close price is first rounded down to quoteDigit decimals, then formatted together
        // with the ticker's symbol field.
        tv_symbol_latest_price.setText(io.bhex.app.utils.NumberUtils.formatLeadingZerosFilterCMC(tickerBean.getS(),
                NumberUtils.roundFormatDown(tickerBean.getC(), quoteDigit), 5));
        // The price color follows the close-minus-open amount, while the ratio text comes from the
        // ticker's separate m field.
        float riseFallAmount = KlineUtils.calRiseFallAmountFloat(tickerBean.getC(), tickerBean.getO());
        tv_symbol_risefallratio.setText(KlineUtils.calRiseFallRatio(tickerBean.getM()));
        KlineUtils.setMarketViewColor(riseFallAmount, tv_symbol_latest_price);
        tv_high_price.setText(NumberUtils.roundFormatDown(tickerBean.getH(), quoteDigit));
        tv_low_price.setText(NumberUtils.roundFormatDown(tickerBean.getL(), quoteDigit));
        // Perpetual contracts show volume with 0 decimals, every other type with 2.
        tv_volume.setText(NumberUtils.handVolumeLength(tickerBean.getV(),
                coinPairBean.getCoinType() == COIN_TYPE.COIN_TYPE_PERPETUAL_CONTRACT.getCoinType() ? 0 : 2));
    }

    //k线tag点击
    private void kLandIndexAction(View view) {
        LineTextView lineTextView = (LineTextView) view;
        // Re-clicking the active interval is ignored, so nothing is saved and the listener is not
        // called.
        if (lineTextView.isChecked()) {
            return;
        }
        // Single selection: every interval tab is cleared before the clicked one is checked.
        for (Map.Entry<String, LineTextView> entry : indexArrayMap.entrySet())
            entry.getValue().setChecked(false);
        lineTextView.setChecked(true);
        MMKVManager.getInstance().saveKind_T_Tag(lineTextView.getTag().toString());
        if (kLineLandListener != null) kLineLandListener.kLineLandIndexAndMain(lineTextView.getTag().toString());
    }

    //主副图指标点击
    private void kLandMainAndSubAction(View view) {
        LineTextView lineTextView = (LineTextView) view;
        String k_tag = lineTextView.getTag().toString();
        //main
        if (k_tag.startsWith(BKLINE_BUSI_TYPE.Main_prefix.tag)) {
            // The main row acts as a radio group that can be emptied: clicking the checked tab
            // unchecks it, clicking another clears the row and checks that one.
            if (lineTextView.isChecked()) {
                lineTextView.toggle();
            } else {
                for (Map.Entry<String, LineTextView> entry : mainArrayMap.entrySet())
                    entry.getValue().setChecked(false);
                lineTextView.toggle();
            }
            // With no main tab left checked, the tag reported and saved becomes the main close tag
            // instead of the indicator's own.
            if (!lineTextView.isChecked()) {
                k_tag = BKLINE_BUSI_TYPE.MAIN_CLOSE.tag;
            }
        }
        //sub
        if (k_tag.startsWith(BKLINE_BUSI_TYPE.Sub_prefix.tag)) {
            // Same toggling for the sub row, reporting the sub close tag when the row ends up
            // empty.
            if (lineTextView.isChecked()) {
                lineTextView.toggle();
            } else {
                for (Map.Entry<String, LineTextView> entry : subArrayMap.entrySet())
                    entry.getValue().setChecked(false);
                lineTextView.toggle();
            }
            if (!lineTextView.isChecked()) {
                k_tag = BKLINE_BUSI_TYPE.SUB_CLOSE.tag;
            }
        }
        // The tag is saved only when non-empty, but the listener below is called either way.
        if (!TextUtils.isEmpty(k_tag)) {
            // Indicator tags are stored through the same saveKind_T_Tag call as interval tags.
            MMKVManager.getInstance().saveKind_T_Tag(k_tag);
        }
        if (kLineLandListener != null) kLineLandListener.kLineLandIndexAndMain(k_tag);
        DebugLog.d("KLandViewHolder====>:", "==k_tag==" + k_tag);
    }

    //主副图开关收起or展开
    private void openOrCloseMainIndexAction(View view) {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden and is switched to
        // VISIBLE.
        if (layout_right_sub.getVisibility() == View.VISIBLE) {
            layout_right_sub.setVisibility(View.GONE);
        } else {
            layout_right_sub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One callback for all tab clicks; k_tag is an interval tag, an indicator tag, or a main or
     * sub close tag.
     */
    public interface KLineLandListener {
        void kLineLandIndexAndMain(String k_tag);
    }
}
