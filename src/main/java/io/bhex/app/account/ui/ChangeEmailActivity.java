/*
 * Screen for changing the account's bound email. The user confirms the old email with a code,
 * enters a new address and its code, and also gives either a GA code or an SMS code. initView
 * records which of these applies in isVerifyGa, from isBindGA. A code for the new address is
 * requested only after a RecaptchaManager check, whose callback hands the address and token to
 * requestEmailVerifyCodeOfBindEmail, while old-email and SMS codes go straight to the presenter.
 * Submit validates the fields in order and calls requestChangeEmail with both the GA and SMS
 * values.
 */
package io.bhex.app.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.account.presenter.ChangeEmailPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.safe.RecaptchaManager;
import io.bhex.app.safe.bean.VerifyCallBack;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.InputView;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;

/**
 * Description: 邮箱换绑页面
 */
public class ChangeEmailActivity extends BaseActivity<ChangeEmailPresenter, ChangeEmailPresenter.ChangeEmailUI> implements ChangeEmailPresenter.ChangeEmailUI, View.OnClickListener {

    private RecaptchaManager deepKnowVerify;

    /**
     * Set in initView from isBindGA and left false when no user info is cached. It picks whether
     * submit requires the GA code or the SMS code, and the text watcher passes it to the presenter
     * check.
     */
    private boolean isVerifyGa = false;
    private InputView inputOldEmail, inputEmail, inputVerifyMobile, inputOldVerifyEmail, inputVerifyEmail, inputGaVerifyCode, inputAccount;
    private TextView sendVerifyCodeTvOfOldEmail, sendVerifyCodeTvOfEmail, sendVerifyCodeTvOfMobile;
    /**
     * Runs after the captcha started by the get_email_verify_code click, re-reading the new email
     * field at callback time.
     */
    private VerifyCallBack baseSEListener = new VerifyCallBack() {
        @Override
        public void onSuccess(String token) {
            String email = inputEmail.getInputString();
            if (TextUtils.isEmpty(email)) {
                ToastUtils.showShort(ChangeEmailActivity.this, getResources().getString(R.string.input_email));
                return;
            }
            inputEmail.setError("");
            if (!NetWorkStatus.isConnected(ChangeEmailActivity.this)) {
                ToastUtils.showShort(ChangeEmailActivity.this, getResources().getString(R.string.hint_network_not_connect));
                return;
            }
            // Passes the new address together with the captcha token; the presenter makes the
            // request.
            getPresenter().requestEmailVerifyCodeOfBindEmail(email, token);
        }

        @Override
        public void onFailure(Exception e) {
            // A failed captcha only shows the exception message, and no code is requested.
            ToastUtils.showShort(e.getMessage());
        }
    };

    /**
     * Attached to four inputs in addEvent; each edit re-runs the presenter check with isVerifyGa
     * and five inputs and enables submit only when it returns true.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (getPresenter().checkInputContentIsEmpty(isVerifyGa, inputOldVerifyEmail, inputEmail, inputVerifyEmail, inputVerifyMobile, inputGaVerifyCode)) {
                viewFinder.find(R.id.btn_sure).setEnabled(true);
            } else {
                viewFinder.find(R.id.btn_sure).setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The two-argument overloads cover the old-email label (true) and the SMS label (false); the
     * new-email label has its own one-argument overloads below.
     */
    @Override
    public void setAuthTv(boolean isOldEmail, String text) {
        if (isOldEmail) {
            sendVerifyCodeTvOfOldEmail.setText(text);
        } else {
            sendVerifyCodeTvOfMobile.setText(text);
        }
    }

    @Override
    public void setAuthTvStatus(boolean isOldEmail, boolean enable) {
        if (isOldEmail) {
            sendVerifyCodeTvOfOldEmail.setEnabled(enable);
            sendVerifyCodeTvOfOldEmail.setTextColor(enable ? getResources().getColor(R.color.blue) : SkinColorUtil.getDark50(this));
        } else {
            sendVerifyCodeTvOfMobile.setEnabled(enable);
            sendVerifyCodeTvOfMobile.setTextColor(enable ? getResources().getColor(R.color.blue) : SkinColorUtil.getDark50(this));
        }
    }

    /**
     * Updates only the label for the new address.
     */
    @Override
    public void setAuthTv(String text) {
        sendVerifyCodeTvOfEmail.setText(text);
    }

    /**
     * Same colouring rule as the other labels: blue when enabled, the skin's dimmed colour
     * otherwise.
     */
    @Override
    public void setAuthTvStatus(boolean nextEnable) {
        sendVerifyCodeTvOfEmail.setEnabled(nextEnable);
        sendVerifyCodeTvOfEmail.setTextColor(nextEnable ? getResources().getColor(R.color.blue) : SkinColorUtil.getDark50(this));

    }

    @Override
    protected ChangeEmailPresenter createPresenter() {
        return new ChangeEmailPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_layout_change_email;
    }

    @Override
    protected void initView() {
        super.initView();
        deepKnowVerify = RecaptchaManager.getInstance(this);
        inputOldEmail = (InputView) viewFinder.find(R.id.old_email_input);
        inputEmail = (InputView) viewFinder.find(R.id.email_input);
        inputAccount = (InputView) viewFinder.find(R.id.account_input);

        inputVerifyMobile = (InputView) viewFinder.find(R.id.mobile_verify_code_et);
        // Each code field gets right padding converted from dp to pixels for the screen density.
        inputVerifyMobile.setPaddingRight(PixelUtils.dp2px(this, 80));

        inputVerifyEmail = (InputView) viewFinder.find(R.id.email_verify_code_et);
        inputVerifyEmail.setPaddingRight(PixelUtils.dp2px(this, 80));

        inputOldVerifyEmail = (InputView) viewFinder.find(R.id.old_email_verify_code_et);
        inputOldVerifyEmail.setPaddingRight(PixelUtils.dp2px(this, 80));

        sendVerifyCodeTvOfOldEmail = viewFinder.textView(R.id.get_old_email_verify_code);
        sendVerifyCodeTvOfEmail = viewFinder.textView(R.id.get_email_verify_code);
        sendVerifyCodeTvOfMobile = viewFinder.textView(R.id.get_mobile_verify_code);

        inputGaVerifyCode = (InputView) viewFinder.find(R.id.ga_verify_code_et);

        // With no cached user info neither branch runs, so isVerifyGa stays false and the layout's
        // default visibilities remain.
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            String oldEmail = userInfo.getEmail();
            String oldMobile = userInfo.getMobile();

            inputOldEmail.setInputString(oldEmail);
            // The two branches mirror each other: exactly one of the GA input and relativeLayout2
            // is shown, and the account field, filled with the stored mobile, appears only in the
            // non-GA case.
            if (userInfo.isBindGA()) {
                isVerifyGa = true;
                inputAccount.setVisibility(View.GONE);
                viewFinder.find(R.id.ga_verify_code_et).setVisibility(View.VISIBLE);
                viewFinder.find(R.id.relativeLayout2).setVisibility(View.GONE);
            } else {
                isVerifyGa = false;
                inputAccount.setVisibility(View.VISIBLE);
                inputAccount.setInputString(oldMobile);
                viewFinder.find(R.id.ga_verify_code_et).setVisibility(View.GONE);
                viewFinder.find(R.id.relativeLayout2).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // The old-email code field is not given the text watcher; only the four fields below are
        // watched.
        viewFinder.find(R.id.get_old_email_verify_code).setOnClickListener(this);
        viewFinder.find(R.id.get_email_verify_code).setOnClickListener(this);
        viewFinder.find(R.id.get_mobile_verify_code).setOnClickListener(this);
        viewFinder.find(R.id.btn_sure).setOnClickListener(this);
        inputEmail.addTextWatch(mTextWatcher);
        inputVerifyEmail.addTextWatch(mTextWatcher);
        inputVerifyMobile.addTextWatch(mTextWatcher);
        inputGaVerifyCode.addTextWatch(mTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_old_email_verify_code:
                // The old-email and SMS codes go straight to the presenter with no captcha and no
                // field check here.
                getPresenter().sendOldEmailCode();
                break;
            case R.id.get_email_verify_code:
                String email = inputEmail.getInputString();
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.input_email));
                    return;
                }
                inputEmail.setError("");
                if (!NetWorkStatus.isConnected(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                // Only starts the captcha; the code request itself happens in
                // baseSEListener.onSuccess.
                deepKnowVerify.verify("email",baseSEListener, true);
                break;
            case R.id.get_mobile_verify_code:
                getPresenter().sendMobileCode();
                break;
            case R.id.btn_sure:

                // Checks run in a fixed order: old-email code, new address, new-email code, then
                // the GA or SMS code. The first empty one stops submission with its toast.
                String oldEmailCode = inputOldVerifyEmail.getInputString();
                if (TextUtils.isEmpty(oldEmailCode)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.string_input_old_email_verify_code));
                    return;
                }
                inputOldVerifyEmail.setError("");

                String newEmail = inputEmail.getInputString();
                if (TextUtils.isEmpty(newEmail)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.input_email));
                    return;
                }
                inputEmail.setError("");

                String emailCode = inputVerifyEmail.getInputString();
                if (TextUtils.isEmpty(emailCode)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.string_input_email_verify_code));
                    return;
                }
                inputVerifyEmail.setError("");

                // Both values are read whatever isVerifyGa is, but only one of them is checked
                // below.
                String gaCode = inputGaVerifyCode.getInputString();
                String mobileCode = inputVerifyMobile.getInputString();

                if (isVerifyGa) {
                    if (TextUtils.isEmpty(gaCode)) {
                        ToastUtils.showShort(this, getResources().getString(R.string.input_google_verify_code));
                        return;
                    }
                    inputGaVerifyCode.setError("");
                } else {
                    if (TextUtils.isEmpty(mobileCode)) {
                        ToastUtils.showShort(this, getResources().getString(R.string.string_input_mobile_verify_code));
                        return;
                    }
                    inputVerifyMobile.setError("");
                }

                if (!NetWorkStatus.isConnected(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                // Both the SMS and GA values are passed, including the unchecked one, in the order
                // old-email code, new email, new-email code, SMS code, GA code.
                getPresenter().requestChangeEmail(oldEmailCode, newEmail, emailCode, mobileCode, gaCode);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class teardown.
        super.onDestroy();
    }

    @Override
    protected ChangeEmailPresenter.ChangeEmailUI getUI() {
        return this;
    }
}
