/*
 * Shows a bottom-sheet dialog that adds margin to or removes margin from one futures position,
 * previews the resulting forced-close price, and submits the change. ShowDialog inflates the
 * layout and calls initView, which wires the tabs, the amount input and the buttons, then starts
 * two requests: an asset lookup that fills maxIncreaseAsset and an order-config lookup that fills
 * currentRiskLimitBean. Both results arrive asynchronously and are shared only through fields, so
 * the input cap and the price preview depend on which responses have landed. The isIncreaseMargin
 * flag chooses which cap clamps the input and whether the amount is sent and previewed as an
 * increase or a decrease. Results reach the caller through OnLoadingObserver and
 * OnDialogObserver.onReqHttpSuccess.
 */
package io.bhex.app.trade.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.utils.FuturesCalculationFormula;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.PointLengthFilter;
import io.bhex.app.view.ShadowDrawable;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.NumberUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FuturensBaseToken;
import io.bhex.sdk.quote.bean.RiskLimitBean;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.FuturesAssetListResponse;
import io.bhex.sdk.trade.bean.FuturesCreateOrderConfig;
import io.bhex.sdk.trade.bean.FuturesCreateOrderConfigResponse;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

import java.util.List;

public class MarginAdjustDialog {
    private Context mContext;
    /**
     * True while the first tab (increase) is selected; the default matches the setCurrentTab(0)
     * call in initView.
     */
    private boolean isIncreaseMargin = true;

    private EditText inputView;
    private TextView marginLimitTv;
    private CoinPairBean coinPairBean;
    /**
     * Decimal counts derived from the symbol's precision strings; digitMargin stays 0 when the
     * symbol has no futures base token, and it sets both the input's decimal limit and the
     * rounding of the available margin.
     */
    private int digitBase, digitAmount, digitMargin;
    /**
     * Cap for increases: the account's available margin, rounded down to digitMargin decimals;
     * empty until the asset response arrives, and it stays empty if that request fails.
     */
    private String maxIncreaseAsset = "";
    /**
     * Cap for decreases, taken from the position's getMinMargin in initView.
     */
    private String maxReduceMargin = "";
    private TextView inputMarginUnitTv;
    private FuturesPositionOrder mHoldOrderBean;
    private SegmentTabLayout marginTab;
    private OnLoadingObserver mObserver;
    private View mContentView;
    private Dialog bottomDialog;
    /**
     * Risk-limit entry whose side matches this position's open side; null until the config request
     * succeeds, and calForceClosePrice blanks the preview while it is null.
     */
    private RiskLimitBean currentRiskLimitBean;
    private TextView forceClosePriceTv;
    private final OnDialogObserver mDialogObserver;
    private TextView maxIncreseMarginTitle;
    private TextView increseMarginTitle;

    /**
     * Only stores the arguments; no view is built until ShowDialog runs.
     */
    public MarginAdjustDialog(Context mContext, FuturesPositionOrder mHoldOrderBean,
                              OnLoadingObserver mObserver, OnDialogObserver mDialogObserver) {
        this.mContext = mContext;
        this.mHoldOrderBean = mHoldOrderBean;
        this.mObserver = mObserver;
        this.mDialogObserver = mDialogObserver;
    }

    public void ShowDialog() {
        //使用Dialog、设置style
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        //设置布局
        mContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.margin_adjust_content_circle, null);
        // The content view must be attached first, because a view inflated with a null parent has
        // no layout params until the dialog adds it, and the cast below would then fail.
        bottomDialog.setContentView(mContentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        // Stretches the sheet to the full screen width.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        mContentView.setLayoutParams(layoutParams);

        // Views are wired before show(); an exception inside initView is swallowed there, so the
        // dialog still appears with whatever was set up before the failure.
        initView();

        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    private void initView() {
        try {
            marginTab = (SegmentTabLayout) mContentView.findViewById(R.id.segmentTab);
            marginTab.setTabData(new String[]{mContext.getString(R.string.string_increase_margin),
                    mContext.getString(R.string.string_recrease_margin)});
            marginTab.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Position 0 is increase, any other position is decrease; the current input is
                    // then checked against the new cap and the preview is recomputed with the new
                    // sign.
                    isIncreaseMargin = position == 0;
                    updateMarginStatus();
                    updateForceClosePrice();
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            //初始化
            marginTab.setCurrentTab(0);

            // The symbol's precision settings come from the app config cache, and the dialog
            // cannot be filled without them.
            if (mHoldOrderBean != null && mContentView != null) {
                coinPairBean = AppConfigManager.GetInstance()
                        .getSymbolInfoById(mHoldOrderBean.getSymbolId());
                if (coinPairBean == null) {
                    ToastUtils.showShort(mContext.getResources().getString(R.string.string_data_exception));
                    if (bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                    return;
                }
                digitBase = NumberUtils.calNumerCount(mContext, coinPairBean.getBasePrecision());
                digitAmount = NumberUtils.calNumerCount(mContext, coinPairBean.getQuotePrecision());
                FuturensBaseToken baseToken = coinPairBean.baseTokenFutures;
                if (baseToken != null) {
                    digitMargin = NumberUtils.calNumerCount(mContext, baseToken.getMarginPrecision());
                }
                // Decrease cap is fixed for the dialog's lifetime, unlike the increase cap, which
                // is refreshed by the asset request.
                maxReduceMargin = mHoldOrderBean.getMinMargin();
                String isLongTxt = KlineUtils.getFuturesOrderPositionTxtByIsLong(mContext, mHoldOrderBean.getIsLong());
                int isLongColor = KlineUtils.getFuturesOrderSideColorByIsLong(mContext, mHoldOrderBean.getIsLong());
                maxIncreseMarginTitle = (TextView) mContentView.findViewById(R.id.title_max_increase_margin);
                increseMarginTitle = (TextView) mContentView.findViewById(R.id.title_increase_margin);
                TextView valueIsLongTv = (TextView) mContentView.findViewById(R.id.value_contract_type);

                valueIsLongTv.setText(isLongTxt);
                valueIsLongTv.setTextColor(isLongColor);
                //合约名称
                TextView orderSymbolNameTv = (TextView) mContentView.findViewById(R.id.value_contract_name);
                orderSymbolNameTv.setText(mHoldOrderBean.getSymbolName());
                // 合约持仓数量
                TextView holdAmountTv = (TextView) mContentView.findViewById(R.id.value_contract_hold);
                holdAmountTv.setText(mHoldOrderBean.getTotal());
                //持仓保证金
                TextView marginAmountTv = (TextView) mContentView.findViewById(R.id.value_hold_margin);
                // Margin and unit are joined without a space, while the limit label inserts one.
                marginAmountTv.setText(mHoldOrderBean.getMargin() + mHoldOrderBean.getUnit());
                //最大至
                marginLimitTv = (TextView) mContentView.findViewById(R.id.value_max_increase_margin);
                inputMarginUnitTv = (TextView) mContentView.findViewById(R.id.inputMarginUnit);
                forceClosePriceTv = (TextView) mContentView.findViewById(R.id.value_force_close_price);
                inputView = mContentView.findViewById(R.id.input_increase_margin);
                inputView.setHint(mContext.getString(R.string.string_input_margin_please));
                inputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // If the text is over the cap, checkInputMarginRange replaces it with the
                        // cap, which fires this watcher again; the preview is computed on that
                        // second pass. Example: cap "10.5", user types "12": sub gives 1.5 > 0,
                        // text becomes "10.5", the watcher re-runs, sub gives 0, and the preview
                        // uses "10.5".
                        if (checkInputMarginRange(s.toString().trim())) {
                            calForceClosePrice(s.toString().trim());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                //确认
                mContentView.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only emptiness is checked on submit; the amount has already been kept
                        // within the cap by the watcher, and the toast names whichever action is
                        // selected.
                        String margin = inputView.getText().toString().trim();
                        if (TextUtils.isEmpty(margin)) {
                            if (isIncreaseMargin) {
                                ToastUtils.showShort(mContext, mContext.getString(R.string.string_input_please) +
                                        mContext.getString(R.string.string_increase_margin));
                            } else {
                                ToastUtils.showShort(mContext, mContext.getString(R.string.string_input_please) +
                                        mContext.getString(R.string.string_recrease_margin));
                            }

                            return;
                        }
                        adjustMargin(mHoldOrderBean.getSymbolId(), isIncreaseMargin, margin, mHoldOrderBean.getIsLong());
                    }
                });
                //关闭按钮
                mContentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });

                // 金额小数
                PointLengthFilter lengthFilter = new PointLengthFilter();
                // Limits typed decimals to the margin precision; setFilters replaces any filters
                // the layout declared.
                lengthFilter.setDecimalLength(digitMargin);
                inputView.setFilters(new InputFilter[]{lengthFilter});
                // 金额单位
                inputMarginUnitTv.setText(mHoldOrderBean.getUnit());
                marginLimitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the limit label fills in the current cap, which then goes
                        // through the watcher and updates the preview.
                        inputView.setText(isIncreaseMargin ? maxIncreaseAsset : maxReduceMargin);
                    }
                });
            }
            // Both requests start after wiring, and their callbacks may arrive in either order.
            getAseet(mHoldOrderBean.getUnit());
            getMarginRate(mHoldOrderBean);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false after clamping the text to the cap for the selected mode, because the setText
     * call re-enters the watcher and that pass computes the preview; returns true when the amount
     * is within the cap.
     */
    private boolean checkInputMarginRange(String mount) {
        if (isIncreaseMargin) {
            if (NumberUtils.sub(mount, maxIncreaseAsset) > 0) {
                inputView.setText(maxIncreaseAsset);
                return false;
            }

            return true;
        }

        if (NumberUtils.sub(mount, maxReduceMargin) > 0) {
            inputView.setText(maxReduceMargin);
            return false;
        }
        return true;
    }

    /**
     * Re-applies the clamp and the preview to whatever is already typed, used after a tab switch.
     */
    private void updateForceClosePrice() {
        String amount = inputView.getText().toString().trim();
        if (checkInputMarginRange(amount)) {
            calForceClosePrice(amount);
        }
    }

    /**
     * Only the first config element is read; if several risk limits match the position's open
     * side, the loop keeps the last one.
     */
    private void getMarginRate(FuturesPositionOrder mHoldOrderBean) {
        if (null != mHoldOrderBean) {
            FuturesApi.getFuturesCreateOrderConfig(mHoldOrderBean.getExchangeId(),
                    mHoldOrderBean.getSymbolId(),
                    new SimpleResponseListener<FuturesCreateOrderConfigResponse>() {
                        @Override
                        public void onSuccess(FuturesCreateOrderConfigResponse response) {
                            super.onSuccess(response);
                            if (CodeUtils.isSuccess(response, true)) {
                                List<FuturesCreateOrderConfig> data = response.getArray();
                                if (data != null && data.size() > 0) {
                                    for (RiskLimitBean mLimitBean : data.get(0).getRiskLimit()) {
                                        if (mLimitBean.getSide().equals(KlineUtils.getFuturesOpenSideByIsLong(mContext, mHoldOrderBean.getIsLong()))) {
                                            currentRiskLimitBean = mLimitBean;
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Uses the first asset entry's available margin as the increase cap and refreshes the limit
     * label; on error or an empty list the cap keeps its previous value.
     */
    private void getAseet(String unit) {
        AssetApi.RequestFuturesTokenIdAsset(unit, new SimpleResponseListener<FuturesAssetListResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(FuturesAssetListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    List<FuturesAssetListResponse.FuturesAssetBean> assetList = response.array;
                    if (assetList != null && assetList.size() > 0) {
                        FuturesAssetListResponse.FuturesAssetBean mAssetBean = assetList.get(0);
                        if (mAssetBean != null) {
                            maxIncreaseAsset = mAssetBean.availableMargin;
                            maxIncreaseAsset = NumberUtils.roundFormatDown(maxIncreaseAsset, digitMargin);
                            updateMarginAssetLimit();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * The label shows "0" when the cap is empty, otherwise the cap, a space and the position's
     * unit.
     */
    private void updateMarginAssetLimit() {
        if (null != mHoldOrderBean) {
            if (isIncreaseMargin) {
                marginLimitTv.setText(
                        !TextUtils.isEmpty(maxIncreaseAsset) ? maxIncreaseAsset + " " + mHoldOrderBean.getUnit() : "0");
            } else {
                marginLimitTv.setText(!TextUtils.isEmpty(maxReduceMargin) ? maxReduceMargin + " " +
                        mHoldOrderBean.getUnit() : "0");
            }
        }
    }

    /**
     * Sends "INC" or "DEC" with the unsigned amount and the position side; the loading indicator
     * covers onBefore to onFinish. The dialog closes and the observer is notified only when the
     * response passes both the CodeUtils check and isSuccess; a false isSuccess or a network error
     * shows a failure toast and leaves the dialog open.
     */
    private void adjustMargin(String symbolId, boolean isIncrease, String amount, String isLong) {
        FuturesApi.adjustMargin(symbolId, isIncrease ? "INC" : "DEC", amount, isLong,
                new SimpleResponseListener<ResultResponse>() {
                    @Override
                    public void onBefore() {
                        super.onBefore();
                        if (mObserver != null) {
                            mObserver.showLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mObserver != null) {
                            mObserver.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ResultResponse response) {
                        super.onSuccess(response);
                        if (CodeUtils.isSuccess(response, true)) {
                            if (response.isSuccess()) {
                                ToastUtils.showShort(mContext.getString(R.string.string_submit_success));
                                if (bottomDialog != null && bottomDialog.isShowing()) {
                                    bottomDialog.dismiss();
                                }
                                if(mDialogObserver != null){
                                    mDialogObserver.onReqHttpSuccess();
                                }
                            } else {
                                ToastUtils.showShort(mContext.getString(R.string.string_submit_failed));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShort(mContext.getString(R.string.string_submit_failed));
                    }
                });
    }

    /**
     * Swaps both titles between the increase and reduce wording and refreshes the limit label to
     * show the cap that now applies.
     */
    private void updateMarginStatus() {
        if (isIncreaseMargin) {
            maxIncreseMarginTitle.setText(mContext.getString(R.string.string_max_increase_margin_point));
            increseMarginTitle.setText(mContext.getString(R.string.string_increase_margin_point));
        } else {
            maxIncreseMarginTitle.setText(mContext.getString(R.string.string_max_reduce_margin_point));
            increseMarginTitle.setText(mContext.getString(R.string.string_reduce_margin_point));
        }
        updateMarginAssetLimit();
    }

    /**
     * The preview is blank when the input is empty or the risk limit has not loaded. For a
     * decrease the amount gets a leading minus, so "5" on the reduce tab is passed to the formula
     * as "-5".
     */
    private void calForceClosePrice(String marginChangeAmount) {
        if (TextUtils.isEmpty(marginChangeAmount)
                || mHoldOrderBean == null
                || currentRiskLimitBean == null) {
            forceClosePriceTv.setText("");
            return;
        }

        marginChangeAmount = isIncreaseMargin ? marginChangeAmount : ("-" + marginChangeAmount);

        String forceClosePriceStr = FuturesCalculationFormula.calForceClosePrice(marginChangeAmount, mHoldOrderBean, currentRiskLimitBean);
        forceClosePriceTv.setText(forceClosePriceStr);
    }

    /**
     * Applies a ShadowDrawable using the skin's dark-10 colour and sizes of 2dp, 2dp, 0 and 1dp
     * converted to pixels.
     */
    private void setShadow(View view) {
        ShadowDrawable.setShadowDrawable(view, PixelUtils.dp2px(mContext, 2)
                , SkinColorUtil.getDark10(mContext), PixelUtils.dp2px(mContext, 2), 0, PixelUtils.dp2px(mContext, 1));
    }

    /**
     * Called around the adjust request: showLoading from onBefore, hideLoading from onFinish.
     */
    public interface OnLoadingObserver {
        void showLoading();

        void hideLoading();
    }

    /**
     * Of these callbacks, this class calls only onReqHttpSuccess, after a successful adjustment.
     */
    public interface OnDialogObserver {
        void onShow(DialogInterface dialog);

        void onDismiss(DialogInterface dialog);

        void onReqHttpSuccess();

        void onReqHttpFaile();
    }


}
