/*
 * Shows a top-anchored dialog with a margin account's safety ratio, risk band, total assets,
 * deposit and per-coin debts. ShowDialog builds the dialog and wires the buttons first. It then
 * starts four independent requests whose callbacks fill separate parts of the view. The safety
 * ratio and the risk configuration arrive separately and are cached in fields, and updateSafetyUI
 * only draws the dashboard once both are present. A live safety subscription is opened with the
 * first request and closed when the dialog is dismissed, whichever way that happens.
 */
package io.bhex.app.trade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.trade.adapter.MarginCoinAdapter;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.DashboardView;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.MarginDataManager;
import io.bhex.sdk.socket.NetWorkObserver;
import io.bhex.sdk.trade.margin.MarginApi;
import io.bhex.sdk.trade.margin.bean.MarginAllPositionResponse;
import io.bhex.sdk.trade.margin.bean.MarginFullAccountLoanPositionResponse;
import io.bhex.sdk.trade.margin.bean.MarginRiskConfigRespone;
import io.bhex.sdk.trade.margin.bean.MarginSafetyResponse;

import java.util.List;

/**
 * Wraps one Dialog per ShowDialog call; none of the view fields are usable until ShowDialog has
 * run, because they are looked up from the inflated content.
 */
public class MarginAccountDetailDialog {
    private Activity mContext;
    private final OnDialogObserver mDialogObserver;
    private final OnLoadingObserver mObserver;
    private Dialog bottomDialog;
    private View mContentView;
    /**
     * Currency label appended to every amount; stays empty until initView loads it from the app
     * config.
     */
    private String assetUnit = "";
    private TextView mRiskTv;
    private TextView mRiskValueTv;
    private TextView mRiskExplainTv;
    private DashboardView dashboardRisk;

    /**
     * Latest risk thresholds and latest safety response, cached so that whichever response arrives
     * second can still redraw using the other.
     */
    private MarginRiskConfigRespone.DataBean riskConfigData;
    private MarginSafetyResponse marginSafetyResponse;
    private TextView mFullAssetValueTv;
    private TextView mFullDebtValueTv;
    private TextView mDepositTv;
    private RecyclerView recyclerView;
    /**
     * Created lazily by the first non-null record list, then reused so later lists only swap data.
     */
    MarginCoinAdapter adapter;

    /**
     * Only stores the callbacks; nothing is inflated or requested until ShowDialog.
     */
    public MarginAccountDetailDialog(Activity context, OnDialogObserver dialogObserver, OnLoadingObserver onLoadingObserver) {
        this.mContext = context;
        this.mDialogObserver = dialogObserver;
        this.mObserver = onLoadingObserver;
    }

    public void ShowDialog() {
        // The dialog must exist before initView, because initSystemBarTint reads its window.
        bottomDialog = new Dialog(mContext, R.style.TopDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mContentView = inflater.inflate(R.layout.dialog_margin_account_detail, null);
        bottomDialog.setContentView(mContentView);

        initView();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                mContentView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Height is 80% of the screen, capped at 580dp
        int defaultHeight = PixelUtils.dp2px(mContext, 580.0F);
        // For example, with a screen 2000 px high and 580dp equal to 1740 px, 2000 × 0.8 = 1600 is
        // smaller, so the height is 1600 px; on a 2400 px screen 1920 exceeds 1740, so 1740 is
        // used.
        layoutParams.height = mContext.getResources().getDisplayMetrics().heightPixels * 0.8 < defaultHeight ? (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8) : defaultHeight;
        mContentView.setLayoutParams(layoutParams);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.TOP);
        // Every dismissal path runs this listener, including the buttons, the close icon and an
        // outside touch, so the safety subscription opened in getSafty is always released here.
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (observer != null) {
                    MarginApi.unSubMarginSafety(observer);
                }
            }
        });
        bottomDialog.show();

        // The four requests run without waiting on each other and may complete in any order; each
        // callback writes only its own views.
        getSafty();
        getMarginRiskConfig();
        getCrossLoanPosition();
        getAllPosition();
    }
    /**
     * Any exception thrown during lookup or listener setup is caught and dropped, so the remaining
     * fields and listeners after the failing step stay unset.
     */
    private void initView() {
        initSystemBarTint();
        try {
            assetUnit = AppConfigManager.GetInstance().getAppJsonData("keyS");
            mRiskTv = mContentView.findViewById(R.id.tv_risk);
            mRiskValueTv = mContentView.findViewById(R.id.tv_risk_value);
            mRiskExplainTv = mContentView.findViewById(R.id.tv_risk_explain);
            dashboardRisk = mContentView.findViewById(R.id.dashboard_risk);
            mFullAssetValueTv = (TextView) mContentView.findViewById(R.id.tv_full_asset_value);
            mFullDebtValueTv = (TextView) mContentView.findViewById(R.id.tv_full_debt_value);
            mDepositTv = mContentView.findViewById(R.id.tv_deposit_value);
            recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);

            // Each action button dismisses the dialog first and then notifies the caller, so the
            // caller's handler runs with the dialog already closing.
            mContentView.findViewById(R.id.tv_transfer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                    if (mDialogObserver != null) {
                        mDialogObserver.onTransfer();
                    }
                }
            });

            mContentView.findViewById(R.id.tv_debt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                    if (mDialogObserver != null) {
                        mDialogObserver.onLoan();
                    }
                }
            });

            mContentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                }
            });

            mContentView.findViewById(R.id.tv_repay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                    if (mDialogObserver != null) {
                        mDialogObserver.onRepay();
                    }
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * A null list leaves the debt text and the list untouched. An empty list shows a debt of "0",
     * because the sum starts from that string.
     */
    public void showRecordList(List<MarginFullAccountLoanPositionResponse.ArrayBean> recordList) {
        if (recordList == null) {
            return;
        }
        String baseAsset = assetUnit;
        String UsdtSymbol = "0";
        // Total debt is the sum of the unpaid and loan USDT values over all records, accumulated
        // as decimal strings and then rounded down to two places.
        for (MarginFullAccountLoanPositionResponse.ArrayBean record : recordList) {
            UsdtSymbol = NumberUtils.add2(UsdtSymbol, record.getUnpaidUsdtValue());
            UsdtSymbol = NumberUtils.add2(UsdtSymbol, record.getLoanUsdtValue());
        }
        UsdtSymbol = NumberUtils.roundFormatDown(UsdtSymbol, 2);
        mFullDebtValueTv.setText(mContext.getString(R.string.string_margin_asset_format, UsdtSymbol, baseAsset));
        // The header view is added only when the adapter is first built; later calls replace the
        // rows but keep the header.
        if (adapter == null) {
            adapter = new MarginCoinAdapter(recordList);
            adapter.isFirstOnly(false);
            adapter.setEnableLoadMore(false);
            View view = LayoutInflater.from(mContext).inflate(R.layout.header_margin_coin_info_layout, null);
            adapter.setHeaderView(view);

            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(recordList);
        }
    }


    /**
     * Applies only on Lollipop and later, where the window can paint its own white status bar
     * instead of a translucent one.
     */
    protected void initSystemBarTint() {
        Window window = bottomDialog.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Receives pushed safety updates for as long as the subscription is open. Updates that arrive
     * while the dialog is not showing are ignored, so no views are touched after dismissal.
     */
    NetWorkObserver<MarginSafetyResponse> observer = new NetWorkObserver<MarginSafetyResponse>() {
        @Override
        public void onShowUI(MarginSafetyResponse response) {
            if (!bottomDialog.isShowing()) {
                return;
            }
            if (response != null) {
                updateAccountSafety(response);
            }
        }

        @Override
        public void onError(String errorMessage) {

        }
    };

    /**
     * Runs whether or not the user is logged in, unlike the safety and risk-config requests.
     */
    private void getAllPosition() {
        MarginApi.RequestMarginAllPosition(new SimpleResponseListener<MarginAllPositionResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(MarginAllPositionResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    updateAccountAllPosition(response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    private void updateAccountAllPosition(MarginAllPositionResponse response) {
        if (response == null) {
            return;
        }
        String baseAsset = assetUnit;
        String totalUsdt = NumberUtils.roundFormatDown(response.getUsdtTotal(), 2);
        mFullAssetValueTv.setText(mContext.getString(R.string.string_margin_asset_format, totalUsdt, baseAsset));

        // Deposit is the margin amount plus the occupied margin, rounded down to two decimals
        // before display.
        String deposit = NumberUtils.roundFormatDown(NumberUtils.add2(response.getUsdtMarginAmount(), response.getUsdtOccupyMargin()), 2);
        mDepositTv.setText(mContext.getString(R.string.string_margin_asset_format, deposit, baseAsset));
    }

    /**
     * A logged-out user gets neither the subscription nor the request, so the safety views keep
     * their layout defaults. The push subscription and the one-shot request both feed
     * updateAccountSafety.
     */
    private void getSafty() {
        if (!UserInfo.isLogin()) {
            return;
        }
        MarginApi.SubMarginSafety(observer);
        MarginApi.RequestAccountSafety(new SimpleResponseListener<MarginSafetyResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(MarginSafetyResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    updateAccountSafety(response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    public void updateAccountSafety(MarginSafetyResponse response) {
        marginSafetyResponse = response;
        updateSafetyUI();
    }

    /**
     * A null argument still triggers a redraw, but the close-line text is left unchanged. For
     * example, a stopLine of 1.1 is shown as 110 followed by %.
     */
    public void updateRiskConfig(MarginRiskConfigRespone.DataBean richData) {
        this.riskConfigData = richData;
        if (riskConfigData != null) {
            mRiskExplainTv.setText(mContext.getResources()
                    .getString(R.string.string_close_line_explain, NumberUtils.mul(riskConfigData.getStopLine(), "100") + "%"));
        }
        updateSafetyUI();
    }

    /**
     * Safety is a ratio shown as a percent. Values above 100 display as ">10000%", so 100 itself
     * still shows the computed 10000 percent. For example, 1.25 becomes 125 rounded down to two
     * decimals. The dashboard is skipped until riskConfigData is also available.
     */
    private void updateSafetyUI() {
        if (marginSafetyResponse != null) {
            if (NumberUtils.sub(marginSafetyResponse.getSafety(), "100") > 0) {
                mRiskValueTv.setText(">10000%");
            } else {
                mRiskValueTv.setText(mContext.getString(R.string.string_safety_value, NumberUtils.roundFormatDown(Double.valueOf(NumberUtils.mul(marginSafetyResponse.getSafety(), "100")), 2) + "%"));
            }

            if (riskConfigData != null) {
                // Each risk band occupies 60 units of the dashboard
                if (NumberUtils.sub(marginSafetyResponse.getSafety(), riskConfigData.getWarnLine()) > 0) {
                    // The needle starts at the band offset (0, 60 or 120) and adds percent × 60,
                    // truncated to an int; div(a, b) gives b / a. For example, in the warning band
                    // with warnLine 1.5, appendLine 1.3 and safety 1.4: (1.3 − 1.4) / (1.3 − 1.5) =
                    // 0.5, so the needle sits at 60 + 30 = 90.
                    double percent = NumberUtils.div(NumberUtils.sub(riskConfigData.getWithdrawLine(), riskConfigData.getAppendLine())
                            , NumberUtils.sub(riskConfigData.getWithdrawLine(), marginSafetyResponse.getSafety()), 8);
                    // Above the warn line the needle is placed in the first band (offset 0), the
                    // label reads no risk, and the value text uses the theme's blue, which depends
                    // on night mode.
                    dashboardRisk.setVelocity(0 + (int) (percent * 60d));
                    mRiskTv.setText(mContext.getResources().getString(R.string.margin_no_risk));
                    mRiskValueTv.setTextColor(ContextCompat.getColor(mContext, CommonUtil.isBlackMode() ? R.color.blue_night : R.color.blue));
                } else if (NumberUtils.sub(marginSafetyResponse.getSafety(), riskConfigData.getAppendLine()) > 0) {
                    double percent = NumberUtils.div(NumberUtils.sub(riskConfigData.getAppendLine(), riskConfigData.getWarnLine())
                            , NumberUtils.sub(riskConfigData.getAppendLine(), marginSafetyResponse.getSafety()), 8);
                    dashboardRisk.setVelocity(60 + (int) (percent * 60d));
                    mRiskTv.setText(mContext.getResources().getString(R.string.margin_warning_risk));
                    mRiskValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.margin_warning_risk_color));
                } else if (NumberUtils.sub(marginSafetyResponse.getSafety(), "0.00000001") > 0) {
                    double percent = NumberUtils.div(NumberUtils.sub(riskConfigData.getWarnLine(), riskConfigData.getStopLine())
                            , NumberUtils.sub(riskConfigData.getWarnLine(), marginSafetyResponse.getSafety()), 8);
                    dashboardRisk.setVelocity(120 + (int) (percent * 60d));
                    mRiskTv.setText(mContext.getResources().getString(R.string.margin_high_risk));
                    mRiskValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.margin_high_risk_color));
                } else {
                    dashboardRisk.setVelocity(0);
                    mRiskTv.setText(mContext.getResources().getString(R.string.string_placeholder));
                    mRiskValueTv.setText(mContext.getString(R.string.string_placeholder));
                }
            }
        }
    }

    /**
     * Only the first entry of the returned array is applied; an empty array leaves the risk views
     * unchanged.
     */
    protected void getMarginRiskConfig() {
        if (!UserInfo.isLogin()) {
            return;
        }
        MarginDataManager.GetInstance().getRiskConfig(new SimpleResponseListener<MarginRiskConfigRespone>() {
            @Override
            public void onSuccess(MarginRiskConfigRespone respone) {
                super.onSuccess(respone);
                if (CodeUtils.isSuccess(respone, true)) {
                    if (respone != null && respone != null && respone.getArray().size() > 0) {
                        updateRiskConfig(respone.getArray().get(0));
                    }
                }
            }
        });
    }



    /**
     * Each successful response replaces the whole debt list and recomputes the total debt from
     * scratch.
     */
    private void getCrossLoanPosition() {
        MarginApi.RequestCrossLoanPosition(new SimpleResponseListener<MarginFullAccountLoanPositionResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(MarginFullAccountLoanPositionResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    showRecordList(response.getArray());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * onTransfer, onLoan and onRepay are called by the matching buttons after the dialog has been
     * asked to dismiss.
     */
    public interface OnDialogObserver {
        void onDismiss();

        void onLoan();

        void onInstruction();

        void onTransfer();

        void onRepay();
    }

    /**
     * Stored by the constructor as a pair of loading-indicator callbacks.
     */
    public interface OnLoadingObserver {
        void showLoading();

        void hideLoading();
    }
}
