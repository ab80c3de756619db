/*
 * Draws the assets page's summary from the activity-shared BalanceViewModel. showAssets rebuilds
 * everything from the latest value whenever the LiveData changes, the tab becomes visible,
 * AssetUtilsManager reports a change or refresh is called. It writes the total and its legal-money
 * estimate and feeds the cards pager. It then lists one row per account the app config turns on,
 * and addAccount adds a pie slice for each account with a positive share. With the eye off every
 * amount is masked and the chart is emptied.
 */
package io.bhex.app.balance.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;

import io.bhex.app.R;
import io.bhex.app.account.adapter.MyAssetMultiplePagerAdapter;
import io.bhex.app.balance.presenter.OverviewBalancePresenter;
import io.bhex.app.balance.ui.view.PieChartView;
import io.bhex.app.balance.viewmodel.BalanceViewModel;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.core.SPEx;
import io.bhex.sdk.config.bean.FunctionsBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.AssetUtilsManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;

/**
 * Overview tab of the assets page: the total of every account, the accounts' cards
 * (MyAssetMultiplePagerAdapter), and each account's valuation as rows and as the slices of a pie
 * chart.
 */
public class OverviewBalanceFragment extends BaseBalanceFragment<OverviewBalancePresenter, OverviewBalancePresenter.OverviewBalanceUI>
        implements OverviewBalancePresenter.OverviewBalanceUI, AssetUtilsManager.AssetChangeInterface {
    private TextView tv_asset_total_label, tv_asset_total, tv_asset_total_currency;
    private PieChartView pieChart;
    private LinearLayout ll_accounts;
    private ViewPager vp_asset_cards;
    /**
     * Created on the first non-empty response and updated in place afterwards, so the pager keeps
     * one adapter.
     */
    private MyAssetMultiplePagerAdapter cardsAdapter;
    public BalanceViewModel balanceViewModel;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance_overview, null, false);
    }

    @Override
    protected OverviewBalancePresenter createPresenter() {
        return new OverviewBalancePresenter();
    }

    @Override
    protected OverviewBalancePresenter.OverviewBalanceUI getUI() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_asset_total_label = viewFinder.find(R.id.tv_asset_total_label);
        tv_asset_total = viewFinder.find(R.id.tv_asset_total);
        tv_asset_total_currency = viewFinder.find(R.id.tv_asset_total_currency);
        pieChart = viewFinder.find(R.id.pie_chart);
        pieChart.setTextColor(SkinColorUtil.getDark(getContext()));
        ll_accounts = viewFinder.find(R.id.ll_accounts);
        vp_asset_cards = viewFinder.find(R.id.vp_asset_cards);
        balanceViewModel = ViewModelProviders.of(getActivity()).get(BalanceViewModel.class);
        balanceViewModel.allAssetLiveData.observe(this, this::showAssets);
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            isOpenEye = SPEx.get("asset_eye_switcher", true);
            // The asset observer is registered only while visible and removed when hidden, so
            // background changes do not redraw a hidden tab.
            AssetUtilsManager.GetInstance().AddAssetObserver(this);
            // Redrawn on show because the eye switch may have changed on another tab.
            showAssets(balanceViewModel.allAssetLiveData.getValue());
        } else {
            AssetUtilsManager.GetInstance().removeAssetObserver(this);
        }
    }

    @Override
    public void OnAssetChanged() {
        // Reads the LiveData's current value, so it redraws whatever the view model last held.
        showAssets(balanceViewModel.allAssetLiveData.getValue());
    }

    /** The total and, per account the config shows, its valuation and share of the total. */
    private void showAssets(AllAssetResponse response) {
        // Rows are cleared first so repeated calls never stack duplicate account rows; the early
        // return below leaves the list empty.
        ll_accounts.removeAllViews();
        // No response or an empty total shows placeholders and an empty chart; the cards and the
        // label keep their previous state.
        if (response == null || TextUtils.isEmpty(response.totalAsset)) {
            tv_asset_total.setText(getString(R.string.string_placeholder));
            tv_asset_total_currency.setText(getString(R.string.string_placeholder));
            pieChart.setData(new ArrayList<>());
            return;
        }
        tv_asset_total_label.setText(getString(R.string.string_asset_total_valuation, response.unit));
        tv_asset_total.setText(isOpenEye ? response.totalAsset : getString(R.string.string_star_star));
        // Masked with the eye off; otherwise the total is converted from response.unit to legal
        // money.
        tv_asset_total_currency.setText(isOpenEye ? "≈" + RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(response.unit, response.totalAsset), 4) : getString(R.string.string_star_star));

        if (cardsAdapter == null) {
            cardsAdapter = new MyAssetMultiplePagerAdapter(getContext(), null, response, vp_asset_cards, isOpenEye);
            vp_asset_cards.setAdapter(cardsAdapter);
        } else {
            cardsAdapter.ChangeData(null, response, isOpenEye);
        }

        // Each app-config switch decides whether its account appears; the spot and staking rows
        // are always added.
        FunctionsBean functions = AppConfigManager.GetInstance().getFunctions();
        MarginAllPositionResponse margin = AssetUtilsManager.GetInstance().GetAllMarginAsset();
        ArrayList<PieChartView.PieEntry1> slices = new ArrayList<>();
        addAccount(slices, response.totalAsset, R.string.string_asset_spot, response.coinAsset, R.color.asset_spot_color);
        if (functions.isMargin()) {
            // Margin counts only when the response is in USDT and margin data exists, matching
            // getUsdtTotal's USDT figure. Otherwise the row shows a placeholder and adds no slice.
            addAccount(slices, response.totalAsset, R.string.string_asset_margin, margin == null || !"USDT".equalsIgnoreCase(response.unit) ? null : margin.getUsdtTotal(), R.color.asset_margin_color);
        }
        if (functions.isFutures()) {
            addAccount(slices, response.totalAsset, R.string.string_asset_futures, response.futuresCoinAsset, R.color.asset_futures_color);
        }
        addAccount(slices, response.totalAsset, R.string.string_asset_financial_otc, response.stakingAsset, R.color.asset_staking_color);
        if (functions.isMiner()) {
            addAccount(slices, response.totalAsset, R.string.string_new_cmc_mining, response.minerCoinAsset, R.color.asset_mining_color);
        }
        if (functions.isGame()) {
            addAccount(slices, response.totalAsset, R.string.string_game, response.gameCoinAsset, R.color.asset_game_color);
        }
        // With the eye off the chart gets no slices, so shares cannot be read from it.
        pieChart.setData(isOpenEye ? slices : new ArrayList<>());
    }

    /** One account's row, and its slice when it holds a part of the total. */
    private void addAccount(ArrayList<PieChartView.PieEntry1> slices, String total, int name, String value, int color) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_overview_account, ll_accounts, false);
        ((TextView) row.findViewById(R.id.tv_account_name)).setText(name);
        // An empty value shows the placeholder text in the row.
        String shown = TextUtils.isEmpty(value) ? getString(R.string.string_placeholder) : value;
        ((TextView) row.findViewById(R.id.tv_account_value)).setText(isOpenEye ? shown : getString(R.string.string_star_star));
        ll_accounts.addView(row);
        // A slice needs a non-empty value, and both total and value above zero; this also keeps
        // the division below from seeing a zero total.
        if (!TextUtils.isEmpty(value) && new BigDecimal(total).signum() > 0 && new BigDecimal(value).signum() > 0) {
            // The share is value×100/total, cut to 2 decimals. Value 25 with total 80 gives
            // 2500/80 = 31.25; value 1 with total 3 gives 33.333…, cut to 33.33, so the slices can
            // sum to just under 100.
            float percentage = new BigDecimal(value).multiply(new BigDecimal(100)).divide(new BigDecimal(total), 2, BigDecimal.ROUND_DOWN).floatValue();
            PieChartView.PieEntry1 slice = new PieChartView.PieEntry1(percentage, getString(name), percentage + "%");
            slice.color = ContextCompat.getColor(getContext(), color);
            // The ring color matches the slice fill.
            slice.circleColor = slice.color;
            slices.add(slice);
        }
    }

    @Override
    public void refresh() {
        // Only redraws from the cached view-model value; no request is made here.
        showAssets(balanceViewModel.allAssetLiveData.getValue());
    }

    @Override
    public void isOpenEyeAction(boolean isOpenEye) {
    }
}
