/*
 * Shows a centred dialog with a margin account's safety ratio as text and on a dashboard gauge, a
 * risk label, a stop-line explanation, and the total and deposit asset values. ShowDialog must run
 * first, because it creates the dialog and the views that every other method writes to. It then
 * starts three independent requests: safety, both a one-off fetch and a pushed subscription; the
 * risk config; and all positions. The first two run only when logged in. Safety data and risk
 * config arrive in either order into marginSafetyResponse and riskConfigData, and updateSafetyUI
 * redraws from whatever is present, so the gauge is drawn only once both have arrived. Dismissing
 * the dialog ends the push subscription.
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

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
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
import io.bhex.sdk.trade.margin.bean.MarginRiskConfigRespone;
import io.bhex.sdk.trade.margin.bean.MarginSafetyResponse;

public class MarginSafetyDetailDialog {
    private Activity mContext;
    private Dialog dialog;
    private final OnDialogObserver mDialogObserver;
    private final OnLoadingObserver mObserver;
    private View mContentView;
    private TextView mRiskTv;
    private TextView mRiskValueTv;
    private TextView mRiskExplainTv;
    private DashboardView dashboardRisk;
    private TextView mFullAssetValueTv;
    private TextView mDepositTv;
    /**
     * Latest safety figure, from either the initial request or a push; together with
     * riskConfigData it decides the gauge position and risk label.
     */
    private MarginSafetyResponse marginSafetyResponse;
    /**
     * First entry of the risk config response; supplies the warn, append, stop and withdraw lines
     * that the gauge bands compare against.
     */
    private MarginRiskConfigRespone.DataBean riskConfigData;
    /**
     * Unit text appended to both asset amounts; it is read in initView and stays empty until then.
     */
    private String assetUnit = "";

    public MarginSafetyDetailDialog(Activity context, OnDialogObserver dialogObserver, OnLoadingObserver observer) {
        mContext = context;
        mDialogObserver = dialogObserver;
        mObserver = observer;
    }

    /**
     * Order matters: the dialog must exist before initView, whose status bar setup reads its
     * window, and the views must be bound before any request can answer.
     */
    public void ShowDialog() {

        dialog = new Dialog(mContext, R.style.TopDialog);

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_margin_safety_detail, null);
        dialog.setContentView(mContentView);

        initView();

        ViewGroup.MarginLayoutParams mMarginParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        // The width is the screen width minus the dip_30 dimension; the height wraps the content.
        mMarginParams.width = (int) (PixelUtils.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.dip_30));
        mMarginParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(mMarginParams);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Ends the safety push subscription opened in getSafty, so pushes stop feeding a dialog
        // that is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (observer != null) {
                    MarginApi.unSubMarginSafety(observer);
                }
            }
        });
        dialog.show();

        // The three requests are independent, and their callbacks may complete in any order.
        getSafty();
        getMarginRiskConfig();

        getAllPosition();
    }

    private void initView() {
        // Reads dialog's window, so dialog must already be created.
        initSystemBarTint();
        try {
            // Reads the app JSON entry keyS and uses it as the asset unit in
            // updateAccountAllPosition.
            assetUnit = AppConfigManager.GetInstance().getAppJsonData("keyS");

            mRiskTv = (TextView) mContentView.findViewById(R.id.tv_risk);
            mRiskValueTv = (TextView) mContentView.findViewById(R.id.tv_risk_value);
            mRiskExplainTv = (TextView) mContentView.findViewById(R.id.tv_risk_explain);
            dashboardRisk = (DashboardView) mContentView.findViewById(R.id.dashboard_risk);
            mFullAssetValueTv = (TextView) mContentView.findViewById(R.id.tv_full_asset_value);
            mDepositTv = (TextView) mContentView.findViewById(R.id.tv_deposit_value);

            mContentView.findViewById(R.id.tv_transfer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (mDialogObserver != null) {
                        mDialogObserver.onTransfer();
                    }
                }
            });
            mContentView.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (mDialogObserver != null) {
                        mDialogObserver.onKnown();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * On API 21 and later this clears translucent status and turns on system bar background
     * drawing, which setStatusBarColor needs to take effect, then paints the status bar white;
     * earlier versions keep their default.
     */
    protected void initSystemBarTint() {
        Window window = dialog.getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.white));
        }
    }


    /**
     * Shared entry for the one-off safety response and for pushes; it stores the value and redraws
     * at once.
     */
    public void updateAccountSafety(MarginSafetyResponse response) {
        marginSafetyResponse = response;
        updateSafetyUI();
    }

    public void updateRiskConfig(MarginRiskConfigRespone.DataBean dataBean) {
        riskConfigData = dataBean;

        if (riskConfigData != null) {
            // The stop line is scaled by 100 and shown with a percent sign, so a stop line of 1.1
            // reads as 110%.
            mRiskExplainTv.setText(mContext.getResources().getString(R.string.string_close_line_explain, NumberUtils.mul(riskConfigData.getStopLine(), "100") + "%"));
        }

        // Redraws so that a safety value which arrived first is placed on the gauge now.
        updateSafetyUI();
    }

    /**
     * The value text needs only safety data, but the gauge, label and colour also need the risk
     * config, so they stay unchanged until both are set.
     */
    private void updateSafetyUI() {

        if (marginSafetyResponse != null) {

            // Safety above 100 is shown as a fixed >10000%; otherwise safety times 100 is rounded
            // down to two decimals, so 1.23456 shows 123.45%.
            if (NumberUtils.sub(marginSafetyResponse.getSafety(), "100") > 0) {
                mRiskValueTv.setText(">10000%");
            } else {
                mRiskValueTv.setText(mContext.getString(R.string.string_safety_value, NumberUtils.roundFormatDown(NumberUtils.mul(marginSafetyResponse.getSafety(), "100"), 2) + "%"));
            }

            if (riskConfigData != null) {
                // The bands are tested from the safest down, with needle bases of 0, 60 and 120; a
                // value that passes none of them falls through to the reset branch.
                if (NumberUtils.sub(marginSafetyResponse.getSafety(), riskConfigData.getWarnLine()) > 0) {
                    // The offset within a band is a ratio of line gaps; div(a, b) gives b / a. For
                    // example, withdraw 3, append 1.5 and safety 2 give v = (3 − 2) / (3 − 1.5),
                    // about 0.67, so the needle is at 40.
                    double v = NumberUtils.div(NumberUtils.sub(riskConfigData.getWithdrawLine(), riskConfigData.getAppendLine()),
                            NumberUtils.sub(riskConfigData.getWithdrawLine(), marginSafetyResponse.getSafety()), 8);
                    // The int cast truncates the offset toward zero before it is added to the band
                    // base.
                    dashboardRisk.setVelocity(0 + (int) (v * 60));
                    mRiskTv.setText(mContext.getResources().getString(R.string.margin_no_risk));
                    mRiskValueTv.setTextColor(ContextCompat.getColor(mContext, CommonUtil.isBlackMode() ? R.color.blue_night : R.color.blue));
                } else if (NumberUtils.sub(marginSafetyResponse.getSafety(), riskConfigData.getAppendLine()) > 0) {
                    double v = NumberUtils.div(NumberUtils.sub(riskConfigData.getAppendLine(), riskConfigData.getWarnLine()), NumberUtils.sub(riskConfigData.getAppendLine(), marginSafetyResponse.getSafety()), 8);
                    // Warning band with base 60: an offset v of 0.5 gives 60 + 30 = 90.
                    dashboardRisk.setVelocity(60 + (int) (v * 60));
                    mRiskTv.setText(mContext.getResources().getString(R.string.margin_warning_risk));
                    mRiskValueTv.setTextColor(ContextCompat.getColor(mContext, CommonUtil.isBlackMode() ? R.color.margin_warning_risk_color : R.color.margin_warning_risk_color));
                } else if (NumberUtils.sub(marginSafetyResponse.getSafety(), "0.00000001") > 0) {
                    double v = NumberUtils.div(NumberUtils.sub(riskConfigData.getWarnLine(), riskConfigData.getStopLine()), NumberUtils.sub(riskConfigData.getWarnLine(), marginSafetyResponse.getSafety()), 8);
                    dashboardRisk.setVelocity(120 + (int) (v * 60));
                    mRiskTv.setText(mContext.getResources().getString(R.string.margin_high_risk));
                    mRiskValueTv.setTextColor(ContextCompat.getColor(mContext, CommonUtil.isBlackMode() ? R.color.margin_high_risk_color : R.color.margin_high_risk_color));
                } else {
                    // The needle returns to 0 and both texts show the placeholder, while the value
                    // colour keeps whatever the last band set.
                    dashboardRisk.setVelocity(0);
                    mRiskTv.setText(mContext.getResources().getString(R.string.string_placeholder));
                    mRiskValueTv.setText(mContext.getString(R.string.string_placeholder));
                }
            }
        }
    }


    /**
     * Runs without a login check, unlike the safety and risk config requests.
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

    /**
     * Both amounts are rounded down to two decimals; the deposit is the sum of usdtMarginAmount
     * and usdtOccupyMargin, so 10.005 and 2.001 give 12.00.
     */
    private void updateAccountAllPosition(MarginAllPositionResponse response) {
        if (response == null) {
            return;
        }

        String assetUnit = this.assetUnit;

        String fullAssetStr = NumberUtils.roundFormatDown(response.getUsdtTotal(), 2);
        mFullAssetValueTv.setText(mContext.getString(R.string.string_margin_asset_format, fullAssetStr, assetUnit));

        String depositStr = NumberUtils.roundFormatDown(NumberUtils.add2(response.getUsdtMarginAmount(), response.getUsdtOccupyMargin()), 2);
        mDepositTv.setText(mContext.getString(R.string.string_margin_asset_format, depositStr, assetUnit));
    }

    /**
     * Receives pushed safety updates between SubMarginSafety in getSafty and the unsubscribe on
     * dismiss; null pushes and errors change nothing.
     */
    NetWorkObserver<MarginSafetyResponse> observer = new NetWorkObserver<MarginSafetyResponse>() {
        @Override
        public void onShowUI(MarginSafetyResponse response) {

            //如果弹框已经销毁，则不操作
            if(!dialog.isShowing()){
                return;
            }

            if (response != null) {
                updateAccountSafety(response);
            }
        }

        @Override
        public void onError(String error) {
        }
    };


    /**
     * When logged out there is neither a subscription nor a request, so the safety text and gauge
     * keep their layout defaults.
     */
    private void getSafty() {
        if (!UserInfo.isLogin()) {
            return;
        }

        // Subscribes before the one-off request, so pushes can update the view while the request
        // is pending; both paths feed updateAccountSafety.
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

    /**
     * Skipped when logged out; otherwise only the first array entry is used, and an empty array
     * leaves riskConfigData unset, so the gauge is never drawn.
     */
    protected void getMarginRiskConfig() {

        if (!UserInfo.isLogin()) {
            return;
        }


        MarginDataManager.GetInstance().getRiskConfig(new SimpleResponseListener<MarginRiskConfigRespone>() {
            @Override
            public void onSuccess(MarginRiskConfigRespone response) {
                super.onSuccess(response);

                if (CodeUtils.isSuccess(response, true)) {

                    if (response == null) {
                        return;
                    }

                    if (response != null && response.getArray().size() > 0) {
                        MarginRiskConfigRespone.DataBean riskConfigData = response.getArray().get(0);
                        updateRiskConfig(riskConfigData);
                    }
                }
            }
        });
    }

    /**
     * Callbacks supplied by the host; the two buttons call onTransfer or onKnown after the dialog
     * is dismissed.
     */
    public interface OnDialogObserver {
        void onDismiss();

        void onTransfer();

        void onKnown();
    }

    public interface OnLoadingObserver {
        void showLoading();

        void hideLoading();
    }

}
