/*
 * Draws the market depth chart from the same activity-scoped depth LiveData as the order book.
 * Each snapshot's bids and asks become DepthView points, with price on x and cumulative volume on
 * y; bids go to the left series and asks to the right. Digit counts come from AppConfigManager per
 * pair and are reapplied on every snapshot and on every pair change. Unlike the book and trade
 * pages, updates here are not gated by the pager.
 */
package io.bhex.app.kchart.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.ralvevio.depth.DepthData;
import com.ralvevio.depth.DepthView;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kchart.helper.KLineHepler;
import io.bhex.app.kchart.presenter.DepthNewPresenter;
import io.bhex.app.kchart.viewmodel.KlineViewModel;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DepthDataBean;

import java.util.ArrayList;
import java.util.List;

public class DepthNewFragment extends BaseFragment<DepthNewPresenter, DepthNewPresenter.DepthNewUI> implements DepthNewPresenter.DepthNewUI {
    public CoinPairBean coinPairBean;

    private DepthView depthView;

    private String symbol;
    /**
     * Quantity digits; digitPrice holds the price digits. Both are passed to DepthView on every
     * draw.
     */
    private int digitBase;
    private int digitPrice;
    KlineViewModel klineViewModel;

    public static DepthNewFragment getInstance(CoinPairBean coinPairBean){
        DepthNewFragment f = new DepthNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("symbols", coinPairBean);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected DepthNewPresenter createPresenter() {
        return new DepthNewPresenter();
    }



    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_depth_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coinPairBean = (CoinPairBean) getArguments().getSerializable("symbols");
        // Digits are looked up with the symbol id followed by the token id as the key; this
        // happens before the observer that reads them is registered.
        symbol = coinPairBean.getSymbolId();
        String baseTokenId = coinPairBean.getBaseTokenId();
        String quoteId = coinPairBean.getQuoteTokenId();
        digitBase = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(symbol + baseTokenId);
        digitPrice = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(symbol + quoteId);
    }

    @Override
    protected void initViews() {
        super.initViews();

        depthView = viewFinder.find(R.id.depth_view);
        klineViewModel = ViewModelProviders.of(getActivity()).get(KlineViewModel.class);
        // Every depth push redraws the chart, whichever pager item is current.
        klineViewModel.depthLiveData.observe(this, this::updateDepthView);

        setWaterMarkIcon(ShareConfigUtils.getShareConfig());
    }

    /**
     * Nothing happens if the config or its watermark URL is missing; otherwise KLineHepler applies
     * the image to the chart.
     */
    public void setWaterMarkIcon(ShareConfigBean shareConfigBean) {
        if (shareConfigBean == null) {
            return;
        }

        String watermarkImageUrl = shareConfigBean.getWatermarkImageUrl();
        if (TextUtils.isEmpty(watermarkImageUrl)) {
            return;
        }

        KLineHepler.updateWaterDepthIcon(getContext(), depthView, watermarkImageUrl);
    }

    private void updateDepthView(DepthDataBean data) {
        // Digits and scale are reapplied on every snapshot, so a pair change takes effect on the
        // next draw.
        depthView.setDecimalDigits(digitPrice, digitBase);
        depthView.setScale(0.9f);
        List<DepthData.DepthItem> leftData = new ArrayList<>();
        List<DepthData.DepthItem> rightDat = new ArrayList<>();

        // cumulative volumes of the asks (right) and bids (left)
        float rightMaxVolume = 0.0f;
        float leftMaxVolume = 0.0f;
        List<List<String>> buys = data.getB();
        int size = buys.size();
        // Bids are read from the end and inserted at the front, so leftData keeps the input order
        // while the totals grow toward its start; for example, volumes 1, 2 and 3 give y values 6,
        // 5 and 3.
        for (int i= size -1 ; i >= 0; i--) {
            List<String> vals = buys.get(i);
            // Entries with fewer than two fields are skipped, and an empty price or volume counts
            // as zero.
            if (vals.size() >= 2) {
                DepthData.DepthItem item = new DepthData.DepthItem();
                String price = vals.get(0);
                price = TextUtils.isEmpty(price) ? "0" : price;
                item.setxData(Float.valueOf(price));
                String _vol = vals.get(1);
                _vol = TextUtils.isEmpty(_vol) ? "0" : _vol;
                leftMaxVolume += Float.valueOf(_vol);
                item.setyData(leftMaxVolume);
                leftData.add(0, item);
            }
        }

        depthView.setLeftData(leftData);

        List<List<String>> sells = data.getA();
        size = sells.size();
        // Asks accumulate in input order; for example, volumes 1 and 2 give y values 1 and 3.
        for (int i = 0; i < size; i++) {
            List<String> vals = sells.get(i);
            if (vals.size() >= 2) {
                DepthData.DepthItem item = new DepthData.DepthItem();
                String price = vals.get(0);
                price = TextUtils.isEmpty(price) ? "0" : price;
                item.setxData(Float.valueOf(price));
                String _vol = vals.get(1);
                _vol = TextUtils.isEmpty(_vol) ? "0" : _vol;
                rightMaxVolume += Float.valueOf(_vol);
                item.setyData(rightMaxVolume);
                rightDat.add(item);
            }
        }
        depthView.setRightData(rightDat);
    }

    public void changeTokenEvent(CoinPairBean coinPairBean) {
        this.coinPairBean = coinPairBean;
        symbol = this.coinPairBean.getSymbolId();
        String baseTokenId = this.coinPairBean.getBaseTokenId();
        String quoteId = this.coinPairBean.getQuoteTokenId();
        digitBase = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(symbol + baseTokenId);
        digitPrice = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(symbol + quoteId);
        depthView.setDecimalDigits(digitPrice, digitBase);
        depthView.setScale(0.9f);
        // The chart is reset, and points for the new pair arrive with the next depth snapshot.
        depthView.resetView();
    }

    @Override
    protected DepthNewPresenter.DepthNewUI getUI() {
        return this;
    }
}
