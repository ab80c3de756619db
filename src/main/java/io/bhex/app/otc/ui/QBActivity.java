/*
 * Runs the quick buy screen, where the user types a fiat amount or a coin quantity and the other
 * field is filled in from the selected pay channel's rate. initView asks the presenter for the
 * exchange rate, and showInfo then delivers the quote currency and channels, selecting the first
 * channel. Confirming checks the amount against the channel's min and max, stores it, and asks the
 * presenter for user info. The flow then continues through getUserInfoOk, the go-pay dialog,
 * createOrder, showCompletePayDialog and showPayStatus. Both text watchers and showPayWayInfo
 * share the isUpdating flag and currentPayChannel.
 */
package io.bhex.app.otc.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.otc.presenter.QBPresenter;
import io.bhex.app.otc.ui.dialog.QBPayResultDialog;
import io.bhex.app.otc.ui.dialog.QBPayWayDialog;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.view.PointLengthFilter;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.otc.bean.PayChannel;

import java.util.List;

public class QBActivity extends BaseActivity<QBPresenter, QBPresenter.QBUI> implements QBPresenter.QBUI, View.OnClickListener {

    private AppTopBar topBar;
    private Button btnConfirmPay;
    private EditText payAmountEt;
    private EditText receiveQuantityEt;
    private PointLengthFilter amountFilter;
    private TextView payUnitTx;
    private TextView currentRateTx;
    private TextView payWayTx;

    /**
     * Channels from the last showInfo call; they stay null until then, and showPayWayDialog
     * ignores taps while they are null or empty.
     */
    private List<PayChannel> currentPayChannels;
    /**
     * Rate id of the chosen channel, passed to the pay-way dialog so it can mark the current
     * choice.
     */
    private long currentSelectChannelId;
    /**
     * Amount and quantity saved when confirm passes validation, read later by getUserInfoOk
     * because the user info reply arrives in a separate callback.
     */
    private String mAmount;
    private String mQuantity;
    private String mrealName;

    private String currentQuoteCurrency = "";
    /**
     * Set while one field is being written from the other. setText fires the target field's
     * TextWatcher, so without this flag each watcher would rewrite the field that triggered it.
     */
    private boolean isUpdating = false;
    /**
     * Channel whose rate drives both conversions. While it is null, typing converts nothing and
     * the confirm button stays disabled.
     */
    private PayChannel currentPayChannel;

    @Override
    protected QBPresenter createPresenter() {
        return new QBPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        topBar = viewFinder.find(R.id.topBar);
        topBar.setTitle(getString(R.string.string_quickly_buy_coins));
        topBar.setRightImg(CommonUtil.isBlackMode() ? R.mipmap.icon_qb_history_night : R.mipmap.icon_qb_history);
        topBar.setRightImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.goQBOrder(QBActivity.this);
            }
        });
        payAmountEt = viewFinder.editText(R.id.payAmount);
        receiveQuantityEt = viewFinder.editText(R.id.receiveQuantity);
        payUnitTx = viewFinder.textView(R.id.payUnit);
        currentRateTx = viewFinder.textView(R.id.currentRateTx);
        payWayTx = viewFinder.textView(R.id.payWayTx);
        btnConfirmPay = viewFinder.find(R.id.btnConfirmPay);
        amountFilter = new PointLengthFilter();
        amountFilter.setDecimalLength(2);
        // One filter instance limits both fields to two decimal places, matching the two-place
        // rounding used when each field is computed from the other.
        payAmountEt.setFilters(new InputFilter[]{amountFilter});
        receiveQuantityEt.setFilters(new InputFilter[]{amountFilter});
        // Starts the load chain: the presenter's reply reaches showInfo, which selects a channel
        // and fills the rate text and hints.
        getPresenter().getExchangeRate();
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.payWayRela).setOnClickListener(this);
        viewFinder.find(R.id.btnConfirmPay).setOnClickListener(this);

        payAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Returns early when this change came from the other watcher's setText, so no
                // conversion loop starts.
                if (isUpdating) {
                    return;
                }
                isUpdating = true;
                // The flag is cleared before returning, or every later edit in either field would
                // be ignored.
                if (currentPayChannel == null) {
                    isUpdating = false;
                    return;
                }
                DebugLog.e("ET1", charSequence.toString());
                // Clearing the amount clears the quantity too, which then disables the button in
                // checkUpdateBtnStatus.
                if (charSequence.toString().isEmpty()) {
                    receiveQuantityEt.setText("");
                } else {
                    String rate = currentPayChannel.getRate();
                    // Converts the typed amount into a coin quantity with the channel rate. The
                    // result is rounded down to two places, so the quantity shown does not exceed
                    // what the amount pays for.
                    double amount = NumberUtils.div(rate, charSequence.toString());
                    String quantity = NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(amount, 2));
                    receiveQuantityEt.setText(quantity);
                }
                checkUpdateBtnStatus();
                isUpdating = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        receiveQuantityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (isUpdating) {
                    return;
                }
                isUpdating = true;
                if (currentPayChannel == null) {
                    isUpdating = false;
                    return;
                }
                DebugLog.e("ET2", charSequence.toString());
                if (charSequence.toString().isEmpty()) {
                    payAmountEt.setText("");
                } else {
                    String rate = currentPayChannel.getRate();
                    // Converts the typed quantity back to an amount. For example, a quantity of 10
                    // at rate 7.05 gives 70.5; it is rounded up to two places ("70.50") and then
                    // trimmed to "70.5".
                    double quantity = NumberUtils.mul(charSequence.toString(), rate);
                    String amount = NumberUtils.stripTrailingZeros(NumberUtils.roundFormatUp(quantity, 2));
                    payAmountEt.setText(amount);
                }
                checkUpdateBtnStatus();
                isUpdating = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Enables confirm only when both fields hold text and a channel is selected; it is called
     * after each conversion.
     */
    private void checkUpdateBtnStatus() {
        String amountStr = payAmountEt.getText().toString();
        String quantityStr = receiveQuantityEt.getText().toString();

        if (amountStr.isEmpty() || quantityStr.isEmpty() || currentPayChannel == null) {
            btnConfirmPay.setEnabled(false);
        } else {
            btnConfirmPay.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qb_layout;
    }

    @Override
    protected QBPresenter.QBUI getUI() {
        return this;
    }

    @Override
    protected boolean isNeedLogin() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payWayRela:
                showPayWayDialog(currentPayChannels);
                break;
            case R.id.btnConfirmPay:
                // Confirm does nothing until a channel is loaded, since the limits and rate come
                // from it.
                if (currentPayChannel == null) {
                    break;
                }
                String minAmountStr = currentPayChannel.getMinValue();
                String maxAmountStr = currentPayChannel.getMaxValue();
                minAmountStr = NumberUtils.stripTrailingZeros(minAmountStr);
                maxAmountStr = NumberUtils.stripTrailingZeros(maxAmountStr);
                String amountStr = payAmountEt.getText().toString();
                String quantityStr = receiveQuantityEt.getText().toString();
                if (currentPayChannel != null) {
                    // The two differences place the amount inside the range. With min 100 and max
                    // 5000, an amount of 50 gives 50 - 100 = -50 < 0, so the toast shows the
                    // bounds and the stored values are reset.
                    double minAmount = NumberUtils.sub(amountStr, minAmountStr);
                    double maxAmount = NumberUtils.sub(amountStr, maxAmountStr);
                    if (minAmount < 0 || maxAmount > 0) {
                        ToastUtils.showShort(this, getResources().getString(R.string.string_qb_buy_amount_tips, minAmountStr + currentQuoteCurrency, maxAmountStr + currentQuoteCurrency));
                        mAmount = "";
                        mQuantity = "";
                        mrealName = "";
                        return;
                    }
                }

                if (amountStr.isEmpty() ||
                        quantityStr.isEmpty() ||
                        currentPayChannel == null) {
                    return;
                }
                // Values are stored before the user info request, because getUserInfoOk needs them
                // to open the go-pay dialog.
                mAmount = amountStr;
                mQuantity = quantityStr;
                getPresenter().getUserInfo();
                break;

            default:
                break;
        }
    }

    @Override
    public void getUserInfoOk(String realName) {
        // The go-pay dialog opens only when a real name came back. Otherwise the flow stops here
        // with the name cleared.
        if (!realName.isEmpty()) {
            showGoPayDialog(mAmount, mQuantity, realName);
            mrealName = realName;
        } else {
            mrealName = "";
        }
    }

    private void showVpnTips(String amountStr, String quantityStr) {
        DialogUtils.showVPNDialog(this, new DialogUtils.OnButtonEventListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * Confirming asks the presenter to create an order for the stored amount and quantity on the
     * selected channel's rate id.
     */
    private void showGoPayDialog(String amountStr, String quantityStr, String realName) {
        DialogUtils.showQBGoPayDialog(this, currentPayChannel.getName(), realName, new DialogUtils.OnButtonEventListener() {
            @Override
            public void onConfirm() {
                getPresenter().createOrder(amountStr, quantityStr, currentPayChannel.getChannelRateId());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showCompletePayDialog(String payUrl, String orderNo) {
        // Nothing happens without a pay URL. Otherwise the completion dialog is shown and the URL
        // is opened in a browser.
        if (payUrl != null && !payUrl.isEmpty()) {
            DialogUtils.showQBCompletePayDialog(this, currentPayChannel.getName(), mrealName, new DialogUtils.OnQBButtonEventListener() {
                @Override
                public void onConfirm() {
                    // Confirm asks the presenter for this order's payment status, whose answer
                    // arrives in showPayStatus.
                    getPresenter().checkPayStatus(orderNo);
                }

                @Override
                public void onRepay() {
                    IntentUtils.goQBOrder(QBActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
            IntentUtils.openWeblink(this, payUrl);
        }
    }

    @Override
    public void showPayStatus(String status) {
        // An empty status shows nothing. Any other value is handed to the result dialog, which
        // decides what to display.
        if (!status.isEmpty()) {
            QBPayResultDialog.getInstance(status, new QBPayResultDialog.BtnListener() {
                @Override
                public void viewAssets() {
                    // Closes this screen and opens the asset page, so back navigation skips the
                    // finished purchase.
                    QBActivity.this.finish();
                    IntentUtils.goMyAsset(QBActivity.this);
                }

                @Override
                public void repay() {
                    IntentUtils.goQBOrder(QBActivity.this);
                }


                @Override
                public void reorder() {

                }
            }).show(getSupportFragmentManager(), QBPayResultDialog.class.getName());
        }
    }

    private void showPayWayDialog(List<PayChannel> payChannels) {
        if (payChannels == null || payChannels.size() <= 0) {
            return;
        }
        QBPayWayDialog.getInstance(currentSelectChannelId, currentQuoteCurrency, payChannels, new QBPayWayDialog.PayWayListener() {
            @Override
            public void select(PayChannel payChannel) {
                showPayWayInfo(currentQuoteCurrency, payChannel);
            }
        }).show(getSupportFragmentManager(), QBPayWayDialog.class.getName());
    }

    @Override
    public void showInfo(String currentQuoteCurrency, List<PayChannel> payChannels) {
        this.currentQuoteCurrency = currentQuoteCurrency;
        payUnitTx.setText(currentQuoteCurrency);
        if (payChannels != null && !payChannels.isEmpty()) {
            currentPayChannels = payChannels;
            showPayWayInfo(currentQuoteCurrency, payChannels.get(0));
        }
    }

    /**
     * Makes payChannel the active channel. It writes the rate text, name and min-max hints for
     * both fields, with quantity bounds derived like typed amounts.
     */
    private void showPayWayInfo(String quoteCurrency, PayChannel payChannel) {
        currentSelectChannelId = payChannel.getChannelRateId();
        currentPayChannel = payChannel;
        String amountRate = payChannel.getRate();
        String minAmountStr = payChannel.getMinValue();
        String maxAmountStr = payChannel.getMaxValue();
        minAmountStr = NumberUtils.stripTrailingZeros(minAmountStr);
        maxAmountStr = NumberUtils.stripTrailingZeros(maxAmountStr);

        double minQuantity = NumberUtils.div(amountRate, minAmountStr);
        double maxQuantity = NumberUtils.div(amountRate, maxAmountStr);
        String minQuantityStr = NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(minQuantity, 2));
        String maxQuantityStr = NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(maxQuantity, 2));
        currentRateTx.setText("1 USDT ≈ " + amountRate + " " + quoteCurrency);
        payWayTx.setText(payChannel.getName());
        payAmountEt.setHint(minAmountStr + '-' + maxAmountStr);
        receiveQuantityEt.setHint(minQuantityStr + '-' + maxQuantityStr);
        // When an amount is already typed, the quantity is recomputed at the new rate. This is
        // skipped mid-update so a watcher pass is not overwritten.
        String amountStr = payAmountEt.getText().toString();
        if (amountStr.isEmpty() || isUpdating) {
            return;
        }
        isUpdating = true;

        if (currentPayChannel == null) {
            isUpdating = false;
            return;
        }
        double amount = NumberUtils.div(amountRate, amountStr);
        String quantityStr = NumberUtils.stripTrailingZeros(NumberUtils.roundFormatDown(amount, 2));
        receiveQuantityEt.setText(quantityStr);

        checkUpdateBtnStatus();
        isUpdating = false;
    }
}
