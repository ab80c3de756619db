/*
 * Fragment that draws an order-book depth chart in a DepthView. initViews reads the symbol,
 * exchange, merge digits and coin pair from the arguments and looks up decimal digits for price
 * and amount. showDepthView, part of the DepthViewUI interface, turns bid and ask levels into
 * cumulative-volume points for the left and right sides of the chart. The last data bean is kept
 * so the chart is redrawn when the fragment becomes visible again. Four buttons add random points
 * or change the scale by 0.05.
 */
package io.bhex.app.kchart.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevio.depth.DepthData;
import com.ralvevio.depth.DepthView;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kchart.helper.KLineHepler;
import io.bhex.app.kchart.presenter.DepthViewPresenter;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DepthDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DepthViewFragment extends BaseFragment<DepthViewPresenter, DepthViewPresenter.DepthViewUI> implements DepthViewPresenter.DepthViewUI, View.OnClickListener {

    private DepthView depthView;
    private String symbol;
    private String exchangeId;
    private String mergeDigitsStr;
    /**
     * Last bean given to showDepthView and replayed on visibility; null until the first data
     * arrives.
     */
    private DepthDataBean depthDataBean;
    private CoinPairBean mCoinPairBean;


    /**
     * Both digit counts stay 0 unless initViews finds a coin pair in the arguments.
     */
    private int digitBase;
    private int digitPrice;

    private String basePrecision;
    private String quotePrecision;

    @Override
    protected DepthViewPresenter createPresenter() {
        return new DepthViewPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the fragment framework attaches the
        // returned view.
        return inflater.inflate(R.layout.fragment_depth_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        depthView = (DepthView) viewFinder.find(R.id.depth_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            symbol = bundle.getString("symbols");
            exchangeId = bundle.getString("exchangeId");
            mergeDigitsStr = bundle.getString("mergedigits");
            mCoinPairBean = (CoinPairBean) bundle.getSerializable("coinPair");
            if(mCoinPairBean != null) {
                basePrecision  = mCoinPairBean.getBasePrecision();
                quotePrecision  = mCoinPairBean.getQuotePrecision();

                String baseTokenId  = mCoinPairBean.getBaseTokenId();
                String quoteTokenId  = mCoinPairBean.getQuoteTokenId();
                DebugLog.d("baseToken===" + digitPrice + "==digitBase==" + mCoinPairBean.getExchangeId());

                // The lookup key is the symbol immediately followed by the token id, with no
                // separator. For example, symbol "ABC" and token "X" give "ABCX".
                digitBase = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(symbol+baseTokenId);
                digitPrice = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(symbol+quoteTokenId);
            }
        }
        // Buy is drawn in the skin's green and sell in red. Each gradient takes its two colours
        // from the same 20 variant.
        depthView.setBuySellLineColor(SkinColorUtil.getGreen(getActivity()), SkinColorUtil.getRed(getActivity()));
        depthView.setBuySellGradColor(SkinColorUtil.getGreen20(getActivity()), SkinColorUtil.getGreen20(getActivity()), SkinColorUtil.getRed20(getActivity()), SkinColorUtil.getRed20(getActivity()));

        ShareConfigBean shareConfigBean = ShareConfigUtils.getShareConfig();
        setWaterMarkIcon(shareConfigBean);
    }


    /**
     * A null config or an empty watermark URL leaves the chart without a watermark.
     */
    public void setWaterMarkIcon(ShareConfigBean shareConfig){

        if(shareConfig == null){
            return;
        }
        String watermarkImageUrl =  shareConfig.getWatermarkImageUrl();
        if(TextUtils.isEmpty(watermarkImageUrl)){
            return;
        }
        KLineHepler.updateWaterDepthIcon(getContext(), depthView, watermarkImageUrl);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.btn_add).setOnClickListener(this);
        viewFinder.find(R.id.btn_add_right).setOnClickListener(this);
        viewFinder.find(R.id.btn_add_scale).setOnClickListener(this);
        viewFinder.find(R.id.btn_reduce_scale).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Replays the stored data; before the first data arrives this passes null, which
        // showDepthView ignores.
        if (isVisible) {
            showDepthView(depthDataBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add: {
                // Random.nextInt(n) returns 0 to n-1, so a left point gets y 0–499 and x 0–299. A
                // right point gets y 0–299 and x 0–399.
                Random random = new Random();
                DepthData.DepthItem item = new DepthData.DepthItem();
                item.setyData(random.nextInt(500));
                item.setxData(random.nextInt(300));
                depthView.addLeftData(item);
            }
            break;
            case R.id.btn_add_right: {
                Random random = new Random();
                DepthData.DepthItem item = new DepthData.DepthItem();
                item.setyData(random.nextInt(300));
                item.setxData(random.nextInt(400));
                depthView.addRightData(item);
            }
            break;
            case R.id.btn_add_scale: {
                // The scale moves by 0.05 per tap with no bounds checked here. The next
                // showDepthView resets it to 0.9.
                depthView.setScale(depthView.getScale() + 0.05f);
            }
            break;
            case R.id.btn_reduce_scale: {
                depthView.setScale(depthView.getScale() - 0.05f);
            }
            break;
        }
    }

    @Override
    public void showDepthView(DepthDataBean depthDataBean) {
        // A null bean changes nothing, so the previous chart and stored bean remain.
        if (depthDataBean == null) return;
        this.depthDataBean = depthDataBean;
        // Price digits are passed first and amount digits second.
        depthView.setDecimalDigits(digitPrice, digitBase);
        depthView.setScale(0.9f);


        ArrayList<DepthData.DepthItem> listLeft = new ArrayList<>();
        ArrayList<DepthData.DepthItem> listRight = new ArrayList<>();

        // Each bid entry is [price, amount]; entries with fewer than two strings are skipped, and
        // empty strings count as 0. The loop runs from the last entry back, summing amounts and
        // inserting at index 0, so input order is kept. For example, [[10,1],[9,2],[8,3]] gives
        // 10→6, 9→5, 8→3.
        List<List<String>> bList = depthDataBean.getB();
        float buyNum = 0;
        for (int i = bList.size() - 1; i >= 0; i--) {
            List<String> buyItems = bList.get(i);
            if (buyItems.size() < 2) continue;
            DepthData.DepthItem depthItem = new DepthData.DepthItem();
            // Float.valueOf throws NumberFormatException on a non-numeric price or amount.
            depthItem.setxData(Float.valueOf(TextUtils.isEmpty(buyItems.get(0)) ? "0" : buyItems.get(0)));

            buyNum += Float.valueOf(TextUtils.isEmpty(buyItems.get(1)) ? "0" : buyItems.get(1));
            depthItem.setyData(buyNum);
            listLeft.add(0, depthItem);
        }
        depthView.setLeftData(listLeft);

        // Asks are summed from the first entry forward. For example, [[11,1],[12,2]] gives 11→1,
        // 12→3.
        List<List<String>> aList = depthDataBean.getA();
        float sellNum = 0;
        for (int i = 0; i < aList.size(); i++) {
            List<String> items = aList.get(i);
            if (items.size() < 2) continue;
            DepthData.DepthItem depthItem = new DepthData.DepthItem();
            depthItem.setxData(Float.valueOf(TextUtils.isEmpty(items.get(0)) ? "0" : items.get(0)));

            sellNum += Float.valueOf(TextUtils.isEmpty(items.get(1)) ? "0" : items.get(1));
            depthItem.setyData(sellNum);
            listRight.add(depthItem);
        }

        depthView.setRightData(listRight);
    }

    @Override
    public void showDepthView(Map<String, String> leftDepth, Map<String, String> rightDepth) {
        ArrayList<DepthData.DepthItem> listLeft = new ArrayList<>();
        ArrayList<DepthData.DepthItem> listRight = new ArrayList<>();
        for (String key : leftDepth.keySet()) {
            DepthData.DepthItem depthItem = new DepthData.DepthItem();
            depthItem.setxData(Float.valueOf(key));
            depthItem.setyData(Float.valueOf(leftDepth.get(key)));
            listLeft.add(depthItem);
            DebugLog.e("DEP", key + " " + leftDepth.get(key));
        }
        depthView.setLeftData(listLeft);

        for (String key : rightDepth.keySet()) {
            DepthData.DepthItem depthItem = new DepthData.DepthItem();
            depthItem.setxData(Float.valueOf(key));
            depthItem.setyData(Float.valueOf(rightDepth.get(key)));
            listRight.add(depthItem);
            DebugLog.e("DEP", key + " " + rightDepth.get(key));
        }
        depthView.setRightData(listRight);
    }

    @Override
    public void getDepthDataFailed(String msg) {
    }

    @Override
    protected DepthViewPresenter.DepthViewUI getUI() {
        return this;
    }

}
