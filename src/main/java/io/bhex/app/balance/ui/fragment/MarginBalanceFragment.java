/*
 * Shows the margin account page: a header with total and account valuations, today's and
 * current-round profit, a risk gauge, and below it a searchable list of margin token balances.
 * Data arrives by three paths: presenter requests fired when the page becomes visible or is pulled
 * to refresh; cached asset and profit values read from AssetUtilsManager whenever the
 * activity-wide BalanceViewModel reports new asset data; and the public update methods that store
 * safety and risk-config results and redraw the gauge. A shared eye flag (isOpenEye) decides
 * whether every amount is shown or masked with stars. initViews must build the header views before
 * addEvent attaches listeners to them.
 */
package io.bhex.app.balance.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.bhex.app.R;
import io.bhex.app.balance.presenter.MarginBalancePresenter;
import io.bhex.app.balance.viewmodel.BalanceViewModel;
import io.bhex.app.trade.ui.MarginAccountDetailDialog;
import io.bhex.app.trade.ui.MarginAgreementDialog;
import io.bhex.app.trade.ui.MarginIntroductionDialog;
import io.bhex.app.trade.ui.MarginSafetyDetailDialog;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.KeyBoardUtil;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.DashboardView;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.AssetUtilsManager;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.enums.ACCOUNT_TYPE;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;
import io.bhex.sdk.trade.margin.bean.MarginProfitResponse;
import io.bhex.sdk.trade.margin.bean.MarginRiskConfigRespone;
import io.bhex.sdk.trade.margin.bean.MarginSafetyResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own MarginBalanceUI, so the presenter drives it through that interface, while the
 * base class supplies isOpenEye, rootView, viewPager, mPosition and the progress dialog helpers.
 */
public class MarginBalanceFragment extends BaseBalanceFragment<MarginBalancePresenter, MarginBalancePresenter.MarginBalanceUI> implements MarginBalancePresenter.MarginBalanceUI {

    /**
     * Creates the page for one ViewPager slot; viewPager and mPosition are inherited fields set on
     * the new instance before it is returned.
     */
    public static MarginBalanceFragment getInstance(ViewPager viewpage, int position) {
        MarginBalanceFragment balanceFragment = new MarginBalanceFragment();
        balanceFragment.viewPager = viewpage;
        balanceFragment.mPosition = position;
        return balanceFragment;
    }

    private TextView marginTotalAssetTx;
    private TextView marginTotalAssetCurrencyTx;
    private TextView marginTotalDepositCurrencyTx;
    private TextView marginDepositAssetTx;
    private View marginRoundProfitContainer;
    private String mCurrentUnit;

    private RecyclerView rcv_margin;

    /**
     * Risk thresholds (warn, append, withdraw and stop lines) compared against the safety ratio;
     * the gauge is only recalculated when both this and marginSafetyResponse are present.
     */
    private MarginRiskConfigRespone.DataBean riskConfigData;

    private TextView marginTodayProfitTitle;
    private TextView marginCurrentRoundProfitTitle;
    private TextView marginCurrentRoundProfitTv;

    private TextView marginTodayProfitTx;

    private TextView marginTodayProfitPercentTx;

    private TextView marginTodayProfitCurrencyTx;

    private TextView marginCurrentRoundProfitCurrencyTv;

    private TextView marginCurrentProfitRateTv;
    private TextView marginDepositAssetTitleTx;
    private TextView marginTotalAssetTitleTx;
    private EditText marginSearchEditText;
    private CheckBox isMarginInvisibleCbox;

    /**
     * Profit snapshot taken from AssetUtilsManager in OnAssetChanged; while it is null the profit
     * area shows placeholders.
     */
    private MarginProfitResponse mMarginProfitResponse;

    private DashboardView dashboardRisk;
    private TextView tvSafety;
    private MarginSafetyResponse marginSafetyResponse;
    private View headerView;
    private SmartRefreshLayout swipeRefresh;
    private CheckBox eyeCheckbox;

    private MarginAssetListAdapter marginAdapter;
    /**
     * Unit read from app config in initViews; it fills the valuation and profit titles and is the
     * source unit when amounts are converted with RateDataManager.
     */
    private String assetUnit = "";

    /**
     * Scoped to the activity rather than this fragment, so every fragment in the same activity
     * sees the same allAssetLiveData.
     */
    public BalanceViewModel balanceViewModel;

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the spot balance layout; this page only relies on its swipeRefresh and rcv_wallet
        // views, and everything margin-specific lives in the separately inflated header.
        return inflater.inflate(R.layout.fragment_balance_spot, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Must be read before the two title formats below, which insert it into their strings.
        assetUnit = AppConfigManager.GetInstance().getAppJsonData("keyS");
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        rcv_margin = rootView.findViewById(R.id.rcv_wallet);

        // The header is not part of the fragment layout; it is handed to the adapter as a list
        // header so it scrolls together with the token rows.
        headerView = View.inflate(getContext(), R.layout.header_margin_asset_layout, null);
        dashboardRisk = headerView.findViewById(R.id.dashboard_risk);
        tvSafety = headerView.findViewById(R.id.tv_safety);

        marginTotalAssetTitleTx = headerView.findViewById(R.id.margin_asset_total_txt);
        marginTotalAssetTitleTx.setText(getString(R.string.string_cross_margin_valuation, assetUnit));
        marginTotalAssetTx = headerView.findViewById(R.id.margin_asset_total);
        marginTotalAssetCurrencyTx = headerView.findViewById(R.id.margin_asset_total_currency);

        marginDepositAssetTitleTx = headerView.findViewById(R.id.margin_deposit_asset_txt);
        marginDepositAssetTitleTx.setText(getString(R.string.string_margin_account_valuation, assetUnit));
        marginDepositAssetTx = headerView.findViewById(R.id.margin_deposit_total);
        marginTotalDepositCurrencyTx = headerView.findViewById(R.id.margin_deposit_total_currency);

        marginTodayProfitTx = headerView.findViewById(R.id.margin_today_profit);
        marginTodayProfitPercentTx = headerView.findViewById(R.id.margin_today_profit_percent);
        marginTodayProfitCurrencyTx = headerView.findViewById(R.id.margin_today_profit_currency);

        marginCurrentRoundProfitTitle = headerView.findViewById(R.id.margin_current_round_profit_txt);
        marginCurrentRoundProfitTv = headerView.findViewById(R.id.margin_current_round_profit);
        marginCurrentRoundProfitCurrencyTv = headerView.findViewById(R.id.margin_current_round_profit_currency);
        marginCurrentProfitRateTv = headerView.findViewById(R.id.tv_margin_current_profit_rate);
        marginTodayProfitTitle = headerView.findViewById(R.id.margin_today_profit_txt);
        marginRoundProfitContainer = headerView.findViewById(R.id.margin_round_profit_container);

        // Inflating against swipeRefresh without attaching gives the view layout params, so
        // getLayoutParams below is non-null and its height can be fixed at 300dp.
        View emptyView = inflater.inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        params.height = PixelUtils.dp2px(getContext(), 300f);

        // Starts with the empty field list; showMarginLists later swaps in the presenter's
        // filtered data through setNewData.
        marginAdapter = new MarginAssetListAdapter(mMarginTokenList);
        // Keeps the header visible when the list is empty, so totals and the risk gauge still show
        // with the empty view beneath them.
        marginAdapter.setHeaderAndEmpty(true);
        marginAdapter.setEmptyView(emptyView);
        marginAdapter.isFirstOnly(false);
        rcv_margin.setLayoutManager(new LinearLayoutManager(getActivity()));
        marginAdapter.setHeaderView(headerView);
        rcv_margin.setAdapter(marginAdapter);

        marginSearchEditText = headerView.findViewById(R.id.margin_search_edit);
        ShadowDrawable.setShadow(marginSearchEditText);
        marginSearchEditText.clearFocus();
        isMarginInvisibleCbox = headerView.findViewById(R.id.btn_margin_invisible_other_entrust);

        // Seeds the position snapshot from the cache so the first header render has totals before
        // any LiveData change arrives.
        mMarginPositionResponse = AssetUtilsManager.GetInstance().GetAllMarginAsset();

        balanceViewModel = ViewModelProviders.of(getActivity()).get(BalanceViewModel.class);
        // The observer is tied to this fragment's lifecycle; the payload is ignored and
        // OnAssetChanged re-reads both cached snapshots instead.
        balanceViewModel.allAssetLiveData.observe(this, new Observer<AllAssetResponse>() {
            @Override
            public void onChanged(AllAssetResponse allAssetResponse) {
                OnAssetChanged();
            }
        });
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // The risk ratio opens its detail, the account values the account's detail, and the
        // introduction link the margin introduction.
        headerView.findViewById(R.id.margin_risk_container).setOnClickListener(v -> showSafetyDetail());
        headerView.findViewById(R.id.tv_margin_account_detail).setOnClickListener(v -> showAccountDetail());
        headerView.findViewById(R.id.tv_margin_introduction).setOnClickListener(v -> showIntroduction());
        // Toggling the checkbox refilters with the current search text, so both filters always
        // apply together.
        isMarginInvisibleCbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String key = marginSearchEditText.getText().toString().trim();
                getPresenter().filterMarginTokens(key, b);
            }
        });

        marginSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every keystroke using the trimmed text and the checkbox state; the
                // other two watcher callbacks are left empty.
                getPresenter().filterMarginTokens(charSequence.toString().trim(), isMarginInvisibleCbox.isChecked());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // finishRefresh(1500) runs first, so the spinner closes after 1.5 s whether the user is
        // logged out, offline, or the requests are sent.
        swipeRefresh.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(1500);
            if (UserInfo.isLogin()) {
                if (!NetWorkStatus.isConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                // Safety, risk config and token list are requested together; the two
                // safety-related answers may come back in either order, and updateSafetyUI copes
                // with that.
                getPresenter().getSafety();
                getPresenter().getMarginRiskConfig();
                getPresenter().getMarginTokens();
                doOpenMarginAccount();
            }

        });
    }

    @Override
    protected MarginBalancePresenter createPresenter() {
        return new MarginBalancePresenter();
    }


    /**
     * The visibility flag is stored before anything else because doOpenMarginAccount's callback
     * checks it later to decide whether the agreement dialog may appear.
     */
    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        this.isVisibleChanged = visible;
        // Only the currently selected, visible page reloads: the eye preference is re-read
        // (default true), the header is redrawn from cached data, and fresh data is requested; any
        // other change just hides the keyboard.
        if (visible && isSelected()) {
            isOpenEye = SPEx.get("asset_eye_switcher", true);
            showAssetView();
            getPresenter().getSafety();
            getPresenter().getMarginRiskConfig();
            getPresenter().getMarginTokens();
            doOpenMarginAccount();
        } else {
            KeyBoardUtil.hideKeyboard(getActivity());
        }
    }

    /**
     * Stores the latest safety ratio and redraws; with no risk config yet, updateSafetyUI leaves
     * the gauge as it was.
     */
    public void updateMarginSafety(MarginSafetyResponse marginSafetyResponse) {
        this.marginSafetyResponse = marginSafetyResponse;
        updateSafetyUI();
    }

    /**
     * Stores the thresholds and redraws, so whichever of safety or config arrives second completes
     * the gauge.
     */
    public void updateRiskConfig(MarginRiskConfigRespone.DataBean riskConfigData) {
        this.riskConfigData = riskConfigData;
        updateSafetyUI();
    }

    /**
     * Posts the redraw to the main thread, so it may be called from a network callback; it needs
     * the fragment to still be attached, because getActivity() is used directly.
     */
    public void updateMarginProfit() {
        getActivity().runOnUiThread(() -> setMarginAssetProfit());
    }

    /**
     * Fills the profit area in one of three states: masked with stars and neutral colours when the
     * eye is closed, placeholders when no profit snapshot exists, or formatted values coloured by
     * sign.
     */
    private void setMarginAssetProfit() {
        marginCurrentRoundProfitTitle.setText(getString(R.string.string_margin_round_profit_format, assetUnit));
        marginTodayProfitTitle.setText(getString(R.string.string_margin_today_profit_format, assetUnit));
        if (!isOpenEye) {
            marginTodayProfitTx.setText(getString(R.string.string_star_star));
            marginTodayProfitCurrencyTx.setText(getString(R.string.string_star_star));
            marginCurrentRoundProfitTv.setText(getString(R.string.string_star_star));
            marginCurrentRoundProfitCurrencyTv.setText(getString(R.string.string_star_star));
            marginTodayProfitPercentTx.setText(getString(R.string.toady_profit_rate_format, getString(R.string.string_star_star)));
            marginCurrentProfitRateTv.setText(getString(R.string.round_profit_rate_format, getString(R.string.string_star_star)));
            // When masked, the text colours and the round container go back to neutral, so a
            // colour from an earlier gain or loss does not show through the stars.
            marginTodayProfitTx.setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
            marginTodayProfitPercentTx.setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
            marginCurrentProfitRateTv.setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
            marginCurrentRoundProfitTv.setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
            marginRoundProfitContainer.setBackgroundResource(R.drawable.bg_corner_grey);
        } else {
            if (mMarginProfitResponse == null) {
                marginTodayProfitTx.setText(getString(R.string.string_placeholder));
                marginTodayProfitPercentTx.setText(getString(R.string.string_placeholder));
                marginTodayProfitCurrencyTx.setText(getString(R.string.string_placeholder));
                marginCurrentProfitRateTv.setText(getString(R.string.string_placeholder));
                marginCurrentRoundProfitTv.setText(getString(R.string.string_placeholder));
                marginCurrentRoundProfitCurrencyTv.setText(getString(R.string.string_placeholder));
                marginTodayProfitPercentTx.setText(getString(R.string.toady_profit_rate_format, getString(R.string.string_placeholder)));
                marginCurrentProfitRateTv.setText(getString(R.string.round_profit_rate_format, getString(R.string.string_placeholder)));
                marginTodayProfitTx.setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
                marginTodayProfitPercentTx.setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
                marginCurrentProfitRateTv.setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
                marginCurrentRoundProfitTv.setTextColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark));
                marginRoundProfitContainer.setBackgroundResource(R.drawable.bg_corner_grey);
            } else {
                if (isOpenEye) {
                    // Both rates go through calRatio, which turns a fraction into a signed
                    // percentage, for example "0.0523" into "+5.23%".
                    String broundProfitRate = calRatio(mMarginProfitResponse.getBroundProfitRate());
                    String todayProfitRate = calRatio(mMarginProfitResponse.getTodayProfitRate());
                    marginTodayProfitPercentTx.setText(getString(R.string.toady_profit_rate_format, todayProfitRate));
                    marginCurrentProfitRateTv.setText(getString(R.string.round_profit_rate_format, broundProfitRate));
                    // "0.00" remains the displayed value when the response has no today profit; in
                    // that case the colours are not touched.
                    String todayProfit = "0.00";
                    if (!TextUtils.isEmpty(mMarginProfitResponse.getTodayProfit())) {
                        double todayProfitFloat = new BigDecimal(mMarginProfitResponse.getTodayProfit()).doubleValue();
                        String prefix = "";
                        // Only positive values get an explicit "+"; a negative value already
                        // carries its own minus from the formatted number, so its prefix stays
                        // empty.
                        if (todayProfitFloat > 0) {
                            prefix = "+";
                            marginTodayProfitTx.setTextColor(SkinColorUtil.getGreen(getActivity()));
                            marginTodayProfitPercentTx.setTextColor(SkinColorUtil.getGreen(getActivity()));
                        } else if (todayProfitFloat < 0) {
                            prefix = "";
                            marginTodayProfitTx.setTextColor(SkinColorUtil.getRed(getActivity()));
                            marginTodayProfitPercentTx.setTextColor(SkinColorUtil.getRed(getActivity()));
                        } else {
                            prefix = "";
                            marginTodayProfitTx.setTextColor(SkinColorUtil.getDark(getActivity()));
                            marginTodayProfitPercentTx.setTextColor(SkinColorUtil.getDark(getActivity()));
                        }
                        // Example: a today profit of "12.3" gives the prefix "+", green text, and
                        // the two-decimal form of 12.3 after it.
                        todayProfit = prefix + NumberUtils.roundFormatDown(mMarginProfitResponse.getTodayProfit(), 2);
                    }

                    // The displayed string, including any "+", is converted from assetUnit with
                    // RateDataManager and shown with 4 digits as the approximate legal-money
                    // value.
                    String todayProfitInUSDT = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(assetUnit, todayProfit), 4);
                    marginTodayProfitTx.setText(todayProfit);
                    marginTodayProfitCurrencyTx.setText("≈" + todayProfitInUSDT);
                    // The round profit is formatted and converted before any sign prefix is added,
                    // so the conversion works on the bare two-decimal value.
                    String broundProfit = NumberUtils.roundFormatDown(mMarginProfitResponse.getBroundProfit(), 2);
                    String broundProfitInUSDT = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(assetUnit, broundProfit), 4);
                    if (!TextUtils.isEmpty(mMarginProfitResponse.getBroundProfit())) {
                        String prefix = "";
                        double broundProfitFloat = new BigDecimal(mMarginProfitResponse.getBroundProfit()).doubleValue();
                        if (broundProfitFloat > 0) {
                            prefix = "+";
                            marginCurrentRoundProfitTv.setTextColor(SkinColorUtil.getGreen(getActivity()));
                            marginCurrentProfitRateTv.setTextColor(SkinColorUtil.getGreen(getActivity()));
                            // Unlike today's profit, the round profit also tints its container:
                            // green for a gain, red for a loss, grey for zero.
                            marginRoundProfitContainer.setBackgroundResource(R.drawable.bg_corner_green10);
                        } else if (broundProfitFloat < 0) {
                            prefix = "";
                            marginCurrentRoundProfitTv.setTextColor(SkinColorUtil.getRed(getActivity()));
                            marginCurrentProfitRateTv.setTextColor(SkinColorUtil.getRed(getActivity()));
                            marginRoundProfitContainer.setBackgroundResource(R.drawable.bg_corner_red10);
                        } else {
                            prefix = "";
                            marginCurrentRoundProfitTv.setTextColor(SkinColorUtil.getDark(getActivity()));
                            marginCurrentProfitRateTv.setTextColor(SkinColorUtil.getDark(getActivity()));
                            marginRoundProfitContainer.setBackgroundResource(R.drawable.bg_corner_grey);
                        }
                        broundProfit = prefix + broundProfit;
                    }
                    // 处理文字和颜色
                    marginCurrentRoundProfitTv.setText(broundProfit);
                    marginCurrentRoundProfitCurrencyTv.setText("≈" + broundProfitInUSDT);

                }
            }

        }
    }

    /**
     * Converts a fraction string to a signed percentage: empty input gives "--"; otherwise the
     * value is multiplied by 100 and formatted to 2 decimals, with "+" only above zero. Example:
     * "0.0523" becomes 5.23 and then "+5.23%"; zero gets no sign. Input that is not a number makes
     * new BigDecimal throw NumberFormatException.
     */
    public static String calRatio(String num) {
        if (!TextUtils.isEmpty(num)) {
            double dNum = new BigDecimal(num).doubleValue();
            String rateSymbol = "";
            if (dNum > 0) {
                rateSymbol = "+";
            } else if (dNum < 0) {
                rateSymbol = "";
            }
            double newRate = dNum * 100;
            String newRateStr = NumberUtils.roundFormatDown(newRate, 2);
            // If the formatter returns an empty string, "0.00" is used so the result still ends in
            // a number followed by "%".
            return rateSymbol + (TextUtils.isEmpty(newRateStr) ? "0.00" : newRateStr) + "%";
        } else {
            return "--";
        }
    }


    /**
     * The safety value is a ratio shown as a percentage (×100); anything above 100 is shown as
     * ">10000%". The risk band is chosen top-down: above warnLine is no risk (gauge base 0), above
     * appendLine is warning (base 60), above 0.00000001 is high risk (base 120), and otherwise the
     * gauge and text are reset. Each band adds (int)(temp × 60) to its base.
     */
    private void updateSafetyUI() {
        if (marginSafetyResponse != null) {
            double ratedSim = NumberUtils.sub(marginSafetyResponse.getSafety(), "100");
            // Example: a safety of "1.5" gives sub(1.5, 100) < 0, so the text is the formatted
            // 150.00% inside string_safety_value.
            String safetyVal = ratedSim > 0 ? ">10000%" : getString(R.string.string_safety_value, (NumberUtils.roundFormatDown(NumberUtils.mul(marginSafetyResponse.getSafety(), "100"), 2) + "%"));
            if (riskConfigData != null) {
                if (NumberUtils.sub(marginSafetyResponse.getSafety(), riskConfigData.getWarnLine()) > 0) {
                    // 无风险
                    double temp = NumberUtils.div(
                            NumberUtils.sub(riskConfigData.getWithdrawLine(), riskConfigData.getAppendLine()),
                            NumberUtils.sub(riskConfigData.getWithdrawLine(), marginSafetyResponse.getSafety()), 8);
                    int safetyScale = (int) (temp * 60) + 0;
                    dashboardRisk.setVelocity(safetyScale);
                    tvSafety.setText(safetyVal + " / " + getString(R.string.margin_no_risk));
                    tvSafety.setTextColor(ContextCompat.getColor(getActivity(), CommonUtil.isBlackMode() ? R.color.blue_night : R.color.blue));
                } else {
                    if (NumberUtils.sub(marginSafetyResponse.getSafety(), riskConfigData.getAppendLine()) > 0) {
                        // 警告风险
                        double temp = NumberUtils.div(
                                NumberUtils.sub(riskConfigData.getAppendLine(), riskConfigData.getWarnLine()),
                                NumberUtils.sub(riskConfigData.getAppendLine(), marginSafetyResponse.getSafety()), 8);
                        int safetyScale = (int) (temp * 60) + 60;
                        dashboardRisk.setVelocity(safetyScale);
                        tvSafety.setText(safetyVal + " / " + getString(R.string.margin_warning_risk));
                        tvSafety.setTextColor(ContextCompat.getColor(getActivity(), CommonUtil.isBlackMode() ? R.color.margin_warning_risk_color : R.color.margin_warning_risk_color));
                    } else {
                        // The tiny threshold separates a real positive ratio from zero or negative
                        // values, which fall through to the reset branch below.
                        if (NumberUtils.sub(marginSafetyResponse.getSafety(), "0.00000001") > 0) {
                            // 高风险
                            double temp = NumberUtils.div(
                                    NumberUtils.sub(riskConfigData.getWarnLine(), riskConfigData.getStopLine()),
                                    NumberUtils.sub(riskConfigData.getWarnLine(), marginSafetyResponse.getSafety()), 8);
                            int safetyScale = (int) (temp * 60) + 120;
                            dashboardRisk.setVelocity(safetyScale);
                            tvSafety.setText(safetyVal + " / " + getString(R.string.margin_high_risk));
                            tvSafety.setTextColor(ContextCompat.getColor(getActivity(), CommonUtil.isBlackMode() ? R.color.margin_high_risk_color : R.color.margin_high_risk_color));
                        } else {
                            dashboardRisk.setVelocity(0);
                            tvSafety.setText(getString(R.string.string_placeholder));
                            tvSafety.setTextColor(SkinColorUtil.getDark(getActivity()));
                        }
                    }
                }
            }
        } else {
            // With no safety data at all, the gauge is reset and placeholder text is shown,
            // whatever risk config is stored.
            dashboardRisk.setVelocity(0);
            tvSafety.setText(getString(R.string.string_placeholder));
            tvSafety.setTextColor(SkinColorUtil.getDark(getActivity()));
        }

    }

    /**
     * Runs only for a logged-in user whose cached profile says margin is not open. It re-fetches
     * the profile first so the decision uses fresh data and the cache is updated before anything
     * else happens.
     */
    private void doOpenMarginAccount() {

        if (UserInfo.isLogin()
                && UserManager.getInstance().getUserInfo() != null
                && !UserManager.getInstance().getUserInfo().isOpenMargin()
        ) {
            LoginApi.GetUserInfo(new SimpleResponseListener<UserInfoBean>() {
                @Override
                public void onSuccess(UserInfoBean response) {
                    super.onSuccess(response);
                    if (CodeUtils.isSuccess(response)) {
                        UserManager.getInstance().saveUserInfo(response);
                        // The agreement dialog appears only if the fresh profile still shows
                        // margin closed and this page is currently visible; otherwise the page
                        // reloads tokens and safety and asks AssetUtilsManager for all margin
                        // positions.
                        if (response != null && !response.isOpenMargin() && isVisibleChanged) {
                            MarginAgreementDialog.showDialog(getChildFragmentManager(), "", new MarginAgreementDialog.OnClickListenter() {
                                @Override
                                public void onCheckClickListener(View view, boolean isCheck) {
                                    // Confirming the agreement sends the open-margin request with
                                    // a progress dialog shown from onBefore until onFinish; on
                                    // success the presenter reloads the user info.
                                    MarginApi.RequestOpenMargin(new SimpleResponseListener<ResultResponse>() {
                                        @Override
                                        public void onBefore() {
                                            super.onBefore();
                                            getUI().showProgressDialog("", "");
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            getUI().dismissProgressDialog();
                                        }

                                        @Override
                                        public void onSuccess(ResultResponse response) {
                                            super.onSuccess(response);
                                            getPresenter().getUserInfo();
                                        }
                                    });
                                }

                                @Override
                                public void onCancelClickListener() {
                                }
                            }, false);
                        } else {
                            // Reached when margin turns out to be open or the page is not visible;
                            // requestAllMarginPosition refreshes the cached positions that
                            // OnAssetChanged reads.
                            getPresenter().getMarginTokens();
                            getPresenter().getSafety();
                            AssetUtilsManager.GetInstance().requestAllMarginPosition();
                        }
                    }
                }
            });
        }
    }

    /**
     * Last visibility passed to onVisibleChanged; it stops the agreement dialog from appearing
     * over another page.
     */
    private boolean isVisibleChanged = false;


    // 数据源
    private List<MarginAccountAssetResponse.DataBean> mMarginTokenList = new ArrayList<>();


    @Override
    public void showMarginLists(List<MarginAccountAssetResponse.DataBean> list) {
        // The field always takes the new reference, but a null list is not passed to the adapter,
        // so the rows already shown stay as they are.
        mMarginTokenList = list;
        if (mMarginTokenList != null) {
            marginAdapter.setNewData(mMarginTokenList);
        }
    }

    /**
     * Binds one margin token per row: name, available, frozen and loaned amounts at 8 decimals,
     * plus an approximate converted total.
     */
    private class MarginAssetListAdapter extends BaseQuickAdapter<MarginAccountAssetResponse.DataBean, BaseViewHolder> {

        MarginAssetListAdapter(@Nullable List<MarginAccountAssetResponse.DataBean> data) {
            super(R.layout.item_margin_asset_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MarginAccountAssetResponse.DataBean itemModel) {
            // A null item leaves the recycled row as it was and attaches no click listener.
            if (itemModel == null) return;
            helper.setText(R.id.item_asset_coin_name, itemModel.getTokenName());

            // Empty amount strings are shown as "0", formatted to 8 decimals, so a missing field
            // never reaches the formatter empty.
            helper.setText(R.id.item_asset_available, NumberUtils.roundFormatDown(!TextUtils.isEmpty(itemModel.getFree()) ? itemModel.getFree() : "0", 8));
            helper.setText(R.id.item_asset_frozen, NumberUtils.roundFormatDown(!TextUtils.isEmpty(itemModel.getLocked()) ? itemModel.getLocked() : "0", 8));
            // The total is converted from the token's own id rather than assetUnit, giving each
            // row's value in legal money.
            helper.setText(R.id.item_asset_total_asset_about, "≈" + RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(itemModel.getTokenId(), itemModel.getTotal()), 4));
            helper.setText(R.id.item_loaned, NumberUtils.roundFormatDown(!TextUtils.isEmpty(itemModel.getLoanAmount()) ? itemModel.getLoanAmount() : "0", 8));

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the token detail is allowed only when the cached profile says margin
                    // is open; otherwise the tap does nothing.
                    if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().isOpenMargin()) {
                        IntentUtils.goAssetMarginDetail(getActivity(), itemModel);
                    }
                }
            });

            // Masking runs after the real values are bound and overwrites them, so the eye flag at
            // bind time decides what the row shows.
            if (!isOpenEye) {
                helper.setText(R.id.item_asset_available, getString(R.string.string_star_star));
                helper.setText(R.id.item_asset_frozen, getString(R.string.string_star_star));
                helper.setText(R.id.item_loaned, getString(R.string.string_star_star));
                helper.setText(R.id.item_asset_total_asset_about, getString(R.string.string_star_star));
            }
        }
    }

    /**
     * Fills the two header totals from the position snapshot: placeholders when there is none,
     * stars when the eye is closed, otherwise the formatted amounts plus their converted values.
     */
    private void setMarginAssetInfo() {
        if (mMarginPositionResponse == null) {
            marginTotalAssetTx.setText(getString(R.string.string_placeholder));
            marginTotalAssetCurrencyTx.setText(getString(R.string.string_placeholder));
            marginDepositAssetTx.setText(getString(R.string.string_placeholder));
            marginTotalDepositCurrencyTx.setText(getString(R.string.string_placeholder));
        } else {
            String assetUsdtAmount = NumberUtils.roundFormatDown(mMarginPositionResponse.getUsdtTotal(), 2);
            String assetInShowCurrency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(assetUnit, assetUsdtAmount), 4);
            // The account valuation is the sum of margin amount and occupied margin, for example
            // 100.5 + 20.25 = 120.75, formatted to 2 decimals before conversion.
            String accountUsdtAmount = NumberUtils.roundFormatDown(NumberUtils.add2(mMarginPositionResponse.getUsdtMarginAmount(), mMarginPositionResponse.getUsdtOccupyMargin()), 2);
            String accountAmountInShowCurrency = RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(assetUnit, accountUsdtAmount), 4);
            if (isOpenEye) {
                marginTotalAssetTx.setText(assetUsdtAmount);
                marginTotalAssetCurrencyTx.setText("≈" + assetInShowCurrency);
                marginDepositAssetTx.setText(accountUsdtAmount);
                marginTotalDepositCurrencyTx.setText("≈" + accountAmountInShowCurrency);
            } else {
                marginTotalAssetTx.setText(getString(R.string.string_star_star));
                marginTotalAssetCurrencyTx.setText(getString(R.string.string_star_star));
                marginDepositAssetTx.setText(getString(R.string.string_star_star));
                marginTotalDepositCurrencyTx.setText(getString(R.string.string_star_star));
            }
        }
    }

    /**
     * Both snapshots must be re-read from AssetUtilsManager before redrawing; otherwise the header
     * would render the previous values.
     */
    public void OnAssetChanged() {
        mMarginPositionResponse = AssetUtilsManager.GetInstance().GetAllMarginAsset();
        mMarginProfitResponse = AssetUtilsManager.GetInstance().GetMarginProfit();
        showAssetView();
        setMarginAssetInfo();
        updateMarginProfit();
    }

    /**
     * Redraws header totals and profit from the current fields and reapplies the list filter, so
     * the rows are rebound with the current eye state.
     */
    void showAssetView() {
        setMarginAssetInfo();
        setMarginAssetProfit();
        String key = marginSearchEditText.getText().toString().trim();
        getPresenter().filterMarginTokens(key, isMarginInvisibleCbox.isChecked());
    }

    /**
     * Left empty here; this page takes the eye state from SPEx in onVisibleChanged.
     */
    @Override
    public void isOpenEyeAction(boolean isOpen) {

    }


    @Override
    public void refresh() {

    }

    /**
     * Returns this fragment; the open-margin callbacks use it to show and dismiss the progress
     * dialog.
     */
    protected MarginBalancePresenter.MarginBalanceUI getUI() {
        return this;
    }

    /**
     * Position snapshot seeded in initViews and replaced in OnAssetChanged; null makes
     * setMarginAssetInfo show placeholders.
     */
    private MarginAllPositionResponse mMarginPositionResponse;



    /**
     * Opens the transfer screen with no token preselected and the margin account type as the
     * account argument; all three dialogs route their transfer action here.
     */
    private void transferToMargin() {
        IntentUtils.goAssetTransfer(getActivity(), "", ACCOUNT_TYPE.ASSET_MARGIN.getType());
    }

    /**
     * The safety dialog's transfer action opens a transfer; its loading callbacks reuse this
     * fragment's progress dialog.
     */
    private void showSafetyDetail() {
        new MarginSafetyDetailDialog(getActivity(), new MarginSafetyDetailDialog.OnDialogObserver() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onTransfer() {
                transferToMargin();
            }

            @Override
            public void onKnown() {
            }
        }, new MarginSafetyDetailDialog.OnLoadingObserver() {
            @Override
            public void showLoading() {
                showProgressDialog("", "");
            }

            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }
        }).ShowDialog();
    }

    /** Borrowing and repaying are done on the margin trade screen. */
    private void showAccountDetail() {
        // The instruction action opens the introduction dialog, and the transfer action shares
        // transferToMargin with the other dialogs.
        new MarginAccountDetailDialog(getActivity(), new MarginAccountDetailDialog.OnDialogObserver() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onLoan() {
                IntentUtils.goMargin(getActivity(), "");
            }

            @Override
            public void onInstruction() {
                showIntroduction();
            }

            @Override
            public void onTransfer() {
                transferToMargin();
            }

            @Override
            public void onRepay() {
                IntentUtils.goMargin(getActivity(), "");
            }
        }, new MarginAccountDetailDialog.OnLoadingObserver() {
            @Override
            public void showLoading() {
                showProgressDialog("", "");
            }

            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }
        }).ShowDialog();
    }

    /**
     * Reached from the introduction link and from the account dialog's instruction action; its
     * transfer action also goes through transferToMargin.
     */
    private void showIntroduction() {
        new MarginIntroductionDialog(getActivity(), new MarginIntroductionDialog.OnDialogObserver() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onTransfer() {
                transferToMargin();
            }

            @Override
            public void onKnown() {
            }
        }, new MarginIntroductionDialog.OnLoadingObserver() {
            @Override
            public void showLoading() {
                showProgressDialog("", "");
            }

            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }
        }).ShowDialog();
    }
}
