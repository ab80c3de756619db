/*
 * Shows a candlestick chart for one trading pair and keeps it in step with the K-line data held in
 * an activity-scoped KlineViewModel. The presenter drives it through the UI callbacks. clearKline
 * empties the adapter, startRequestKline shows loading, and showKline copies the view model's
 * entity map into a list, runs DataHelper.calculate on it and posts updateKLineView to the UI
 * thread to append it. When the user scrolls to the oldest candle, the chart calls
 * onLoadMoreBegin, which asks the KlineListener for older history only inside a fixed count
 * window. The pair's minimum price precision sets the number of decimals in every price label.
 */
package io.bhex.app.kchart.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.ralvevio.kline.DataHelper;
import com.ralvevio.kline.KLineChartAdapter;
import com.ralvevio.kline.KLineChartView;
import com.ralvevio.kline.KLineEntity;
import com.ralvevio.kline.KlineKind;
import com.ralvevio.kline.draw.Status;
import com.ralvevio.kline.formatter.DateFormatter;
import com.ralvevio.tools.ToolUtils;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kchart.enums.BKLINE_BUSI_TYPE;
import io.bhex.app.kchart.enums.HBKLINE_BUSI_TYPE;
import io.bhex.app.kchart.helper.KLineHepler;
import io.bhex.app.kchart.presenter.KlineNewFragmentPresenter;
import io.bhex.app.kchart.viewmodel.KlineViewModel;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.util.ArrayList;
import java.util.List;

public class KlineNewFragment extends BaseFragment<KlineNewFragmentPresenter, KlineNewFragmentPresenter.KlineFragmentUI> implements KlineNewFragmentPresenter.KlineFragmentUI,
        KLineChartView.KChartRefreshListener {

    public KLineChartView chartView;
    private KLineChartAdapter mAdapter;
    private KlineListener klineListener;
    private KlineViewModel klineViewModel;
    public CoinPairBean coinPairBean;

    /**
     * The listener is kept only on the instance, not in the bundle, so a fragment recreated by the
     * system has a null listener and onLoadMoreBegin then requests nothing.
     */
    public static KlineNewFragment getInstance(CoinPairBean coinPairBean, KlineListener klineListener) {
        KlineNewFragment klineFragment = new KlineNewFragment();
        klineFragment.klineListener = klineListener;
        Bundle bundle = new Bundle();
        bundle.putSerializable("symbols", coinPairBean);
        klineFragment.setArguments(bundle);
        return klineFragment;
    }

    @Override
    protected KlineNewFragmentPresenter createPresenter() {
        return new KlineNewFragmentPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kline_new_layout, container, false);
    }


    @Override
    public void onLoadMoreBegin(KLineChartView chart) {
        // Older history is requested only while the adapter holds 500 to 3499 entries. For
        // example, 499 or 3500 entries request nothing, and 500 entries request more.
        if (chart.getAdapter().getCount() >= 500 && chart.getAdapter().getCount() < 3500
                && klineListener != null) {
            klineListener.loadMoreHistroyKLine();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Expects the "symbols" argument written by getInstance or changeTokenEvent. Without
        // arguments this line throws.
        coinPairBean = (CoinPairBean)getArguments().getSerializable("symbols");
        // The view model is scoped to the activity, so its kLineEntityMap is shared with whatever
        // else in that activity fills it. showKline reads from it.
        klineViewModel = ViewModelProviders.of(getActivity()).get(KlineViewModel.class);
        chartView = getRootView().findViewById(R.id.chartView);
        chartView.setCandleUpColor(SkinColorUtil.getGreen(getActivity()));
        chartView.setCandleDownColor(SkinColorUtil.getRed(getActivity()));
        chartView.setCandleDownColor(SkinColorUtil.getRed(getActivity()));
        chartView.setMTextColor(SkinColorUtil.getColorExt(getContext(), R.color.k_max_min_color));
        chartView.setTextColor(SkinColorUtil.getColorExt(getContext(), R.color.k_time_price_color));
        chartView.setSelectPointColor(SkinColorUtil.getColorExt(getContext(), R.color.k_current_price_bg_color));
        chartView.setSelectorFramePaint(SkinColorUtil.getColorExt(getContext(), R.color.k_current_price_frame_color));
        chartView.setSelectedXLineColor(SkinColorUtil.getColorExt(getContext(), R.color.k_select_line_color));
        chartView.setSelectorBackgroundColor(SkinColorUtil.getColorExt(getContext(), R.color.k_bg_color));
        chartView.setSelectorFramePaint(SkinColorUtil.getColorExt(getContext(), R.color.k_current_price_frame_color));
        chartView.setGridLineColor(SkinColorUtil.getColorExt(getContext(), R.color.k_grid_color));
        chartView.setSelectTextColor(SkinColorUtil.getColorExt(getContext(), R.color.k_main_text_color));
        chartView.setCurrentPriceTextColor(SkinColorUtil.getColorExt(getContext(), R.color.k_current_price_text_color));
        chartView.setCurrentPriceBackgroundColor(SkinColorUtil.getColorExt(getContext(), R.color.k_current_price_bg_color));
        chartView.setCurrentPriceFrameColor(SkinColorUtil.getColorExt(getContext(), R.color.k_current_price_frame_color));
        mAdapter = new KLineChartAdapter();
        chartView.setDateTimeFormatter(new DateFormatter());
        chartView.setAdapter(mAdapter);
        chartView.setGridRows(3);
        chartView.setRefreshListener(this);
        //设置初始数据
        chartView.setChildDraw(Integer.valueOf(HBKLINE_BUSI_TYPE.getValue(KlineKind.KIND_SUB).value));
        // The stored main-indicator value is used as an index into Status.values(). A value
        // outside that range throws.
        Status status = Status.values()[Integer.valueOf(HBKLINE_BUSI_TYPE.getValue(KlineKind.KIND_MAIN).value)];
        chartView.changeMainDrawType(status);
        //图表是否可以滑动
        chartView.setOnTouchListener((v, event) -> {
            int count = event.getPointerCount();
            // A single finger without a long press leaves touch routing alone, so the parent can
            // still scroll the page.
            if (count <= 1 && !chartView.isLongPress()) {
                return false;
            }
            // For multi-touch or a long-press selection, parents may not intercept until
            // ACTION_UP, which keeps pinch and crosshair gestures on the chart. Returning false
            // still lets the chart handle the event itself.
            v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
            return false;
        });
        // The decimal count comes from calNumerCount on the pair's min price precision. If it
        // returns 2, the pattern becomes "%.2f" and 1.5 prints as "1.50". The lambda reads the
        // coinPairBean field each time it formats.
        chartView.setValueFormatter(value ->
                String.format("%." + NumberUtils.calNumerCount(getContext(), coinPairBean.getMinPricePrecision()) + "f",
                        value));
    }

    public void setWaterMarkIcon(ShareConfigBean shareConfigBean) {
        // A missing config or an empty watermark URL leaves the current watermark as it is.
        if (shareConfigBean == null) {
            return;
        }
        String iconUri = shareConfigBean.getWatermarkImageUrl();
        if (TextUtils.isEmpty(iconUri)) {
            return;
        }
        KLineHepler.updateWaterIcon(getContext(), chartView, iconUri);
    }

    @Override
    public void clearKline() {
        if (mAdapter != null) {
            mAdapter.clearData();
        }
    }

    @Override
    public void startRequestKline() {
        if (chartView != null) {
            // 只是显示 loading ， 还不能清空
            chartView.justShowLoading();
        }
    }

    @Override
    public void showKline() {
        // A hidden fragment skips drawing. The data stays in the view model for a later call.
        if (!isVisible()) return;
        if (ToolUtils.checkMapEmpty(klineViewModel.kLineEntityMap)) {
            return;
        }
        // Re-enables load-more before the new data arrives. updateKLineView may end it again based
        // on the new count.
        chartView.resetLoadMoreEnd();
        // Candle order follows the iteration order of the view model's map. DataHelper.calculate
        // then runs over this whole copy before it reaches the UI thread.
        List<KLineEntity> data = new ArrayList(klineViewModel.kLineEntityMap.values());
        DataHelper.calculate(data);
        getActivity().runOnUiThread(() -> updateKLineView(data));
    }

    /**
     * Synchronized on the fragment, so two posted updates cannot interleave their adapter changes.
     */
    private synchronized void updateKLineView(List<KLineEntity> data) {
        if (ToolUtils.checkListIsEmpty(data)) {
            return;
        }

        // Line mode is used only when the selected period tag equals the 分时 tag. Every other
        // period draws candles.
        chartView.setMainDrawLine(KlineKind.getInstance().getKindT().equals(BKLINE_BUSI_TYPE.分时.tag));
        // The current-price marker takes the close of the last list entry.
        chartView.setCurrentPrice(data.get(data.size() - 1).getClosePrice());

        // New entries are appended after the ones already in the adapter. Only clearKline empties
        // it.
        mAdapter.addFooterData(data);
        mAdapter.notifyDataSetChanged();
        chartView.refreshComplete();
        // Stops further load-more at 3400 or more entries, or below 500. For example, 1200 entries
        // keep it open, while 450 or 3400 close it.
        if (mAdapter.getCount() >= 3400 || mAdapter.getCount() < 500) {
            chartView.refreshEnd();
        }
    }


    /**
     * The first matching branch wins, so the close tags are tested before the prefix tags. The
     * prefix branches take the indicator from BKLINE_BUSI_TYPE.getValue, not from kType itself. An
     * unmatched kType changes nothing, and a null kType throws.
     */
    public void switchKlineDraw(String kType) {
        if (kType.equals(BKLINE_BUSI_TYPE.MAIN_CLOSE.tag)) {
            chartView.hideSelectData();
            chartView.changeMainDrawType(Status.NONE);
        } else if (kType.equals(BKLINE_BUSI_TYPE.SUB_CLOSE.tag)) {
            chartView.hideSelectData();
            chartView.hideChildDraw();
        } else if (kType.startsWith(BKLINE_BUSI_TYPE.Sub_prefix.tag)) {
            chartView.hideSelectData();
            chartView.setChildDraw(Integer.valueOf(BKLINE_BUSI_TYPE.getValue(KlineKind.KIND_SUB).value));
        } else if (kType.startsWith(BKLINE_BUSI_TYPE.Main_prefix.tag)) {
            chartView.hideSelectData();
            chartView.changeMainDrawType(Status.values()[Integer.valueOf(BKLINE_BUSI_TYPE.getValue(KlineKind.KIND_MAIN).value)]);
        }
    }

    public void reloadChart() {
        chartView.reloadIndicator();
    }

    /**
     * Implemented by the host to fetch older candles when the user scrolls back within the allowed
     * window.
     */
    public interface KlineListener {
        void loadMoreHistroyKLine();
    }

    @Override
    protected KlineNewFragmentPresenter.KlineFragmentUI getUI() {
        return this;
    }

    /**
     * Switches only the stored pair and the price formatter. Chart data and fragment arguments are
     * left as they are.
     */
    public void changeTokenEvent(CoinPairBean coinPairBean) {
        this.coinPairBean = coinPairBean;
        chartView.setValueFormatter(value ->
                String.format("%." + NumberUtils.calNumerCount(getContext(), this.coinPairBean.getMinPricePrecision()) + "f",
                        value));
    }
}
