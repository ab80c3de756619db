/*
 * Screen for binding a phone number to the logged-in account. initView fills the read-only account
 * field from the user's registered mobile or email and sets a default dialing code. addEvent wires
 * the clicks and text watchers. An SMS code is requested only after a RecaptchaManager check: its
 * callback passes the token, the dialing code without its plus sign and the phone number to the
 * presenter. The email code is requested directly. Submit checks the phone, SMS code, email code
 * and connectivity in that order before calling requestBindMobile, while setAuthTv and
 * setAuthTvStatus implement the UI interface's updates of the two send-code labels.
 */
package io.bhex.app.account.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.account.presenter.BindMobilePresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.safe.RecaptchaManager;
import io.bhex.app.safe.bean.VerifyCallBack;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.InputView;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.MobileCodeListBean;
import io.bhex.sdk.account.bean.UserInfoBean;

/**
 * Description: 手机绑定页面
 */
public class BindMobileActivity extends BaseActivity<BindMobilePresenter, BindMobilePresenter.BindMobileUI> implements BindMobilePresenter.BindMobileUI, View.OnClickListener {

    /**
     * Captcha helper obtained in initView; its verify call stands between the SMS send-code click
     * and the actual code request.
     */
    private RecaptchaManager deepKnowVerify;

    private InputView inputMobile, inputVerifyMobile, inputVerifyEmail, inputAccount;
    private TextView sendVerifyCodeTvOfMobile, sendVerifyCodeTvOfEmail;
    private TextView nationalCode;

    /**
     * Runs after the captcha started by the get_mobile_verify_code click, so it reads the phone
     * field again at callback time instead of reusing the value checked on click.
     */
    private VerifyCallBack baseSEListener = new VerifyCallBack() {
        @Override
        public void onSuccess(String token) {
            String phone = inputMobile.getInputString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(BindMobileActivity.this, getResources().getString(R.string.input_phone_number));
                return;
            }
            // Once the field is known to be non-empty, any error shown on it is cleared.
            inputMobile.setError("");
            if (!NetWorkStatus.isConnected(BindMobileActivity.this)) {
                ToastUtils.showShort(BindMobileActivity.this, getResources().getString(R.string.hint_network_not_connect));
                return;
            }
            // The label holds the dialing code with a leading plus, e.g. "+44", and the presenter
            // receives it without the sign, "44"; with no code set, whatever text the layout gives
            // is sent the same way.
            String num = nationalCode.getText().toString().replace("+", "");
            getPresenter().requestMobileCode(num, phone, token);
        }

        @Override
        public void onFailure(Exception e) {
            // A failed captcha only shows the exception message, and no SMS request is made.
            ToastUtils.showShort(e.getMessage());
        }
    };

    /**
     * isEmailCode chooses the label: true updates the email send-code label, false the SMS one.
     */
    @Override
    public void setAuthTv(boolean isEmailCode, String text) {
        if (isEmailCode) {
            sendVerifyCodeTvOfEmail.setText(text);
        } else {
            sendVerifyCodeTvOfMobile.setText(text);
        }
    }

    @Override
    public void setAuthTvStatus(boolean isEmailCode, boolean enable) {
        if (isEmailCode) {
            sendVerifyCodeTvOfEmail.setEnabled(enable);
            sendVerifyCodeTvOfEmail.setTextColor(enable ? getResources().getColor(R.color.blue) : SkinColorUtil.getDark50(this));
        } else {
            sendVerifyCodeTvOfMobile.setEnabled(enable);
            sendVerifyCodeTvOfMobile.setTextColor(enable ? getResources().getColor(R.color.blue) : SkinColorUtil.getDark50(this));
        }
    }

    @Override
    protected BindMobilePresenter createPresenter() {
        return new BindMobilePresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_mobile_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        deepKnowVerify = RecaptchaManager.getInstance(this);
        inputMobile = (InputView) viewFinder.find(R.id.moble_input);
        inputMobile.setPaddingLeft(PixelUtils.dp2px(this, 68));
        inputAccount = (InputView) viewFinder.find(R.id.account_input);
        nationalCode = viewFinder.textView(R.id.mobile_code);
        inputVerifyMobile = (InputView) viewFinder.find(R.id.mobile_verify_code_et);
        inputVerifyMobile.setPaddingRight(PixelUtils.dp2px(this, 80));
        inputVerifyEmail = (InputView) viewFinder.find(R.id.email_verify_code_et);
        inputVerifyEmail.setPaddingRight(PixelUtils.dp2px(this, 80));
        sendVerifyCodeTvOfEmail = viewFinder.textView(R.id.get_email_verify_code);
        sendVerifyCodeTvOfMobile = viewFinder.textView(R.id.get_mobile_verify_code);
        // Shows the account the user already has: registerType 1 selects the stored mobile, any
        // other value the email. With no cached user info the field stays empty.
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.getRegisterType() == 1) {
                //手机注册
                String oldMobile = userInfo.getMobile();
                inputAccount.setInputString(oldMobile);
            } else {
                //邮箱注册
                String email = userInfo.getEmail();
                inputAccount.setInputString(email);
            }
        }
        // Runs after nationalCode is looked up above, since setDefaultMobileCode writes into it.
        setDefaultMobileCode();
    }

    private void setDefaultMobileCode(){
        String code = CommonUtil.getDefaultMobileCode(this);
        // An empty default leaves the label with its layout text rather than a bare "+".
        if(!TextUtils.isEmpty(code)){
            nationalCode.setText("+"+code);
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.mobile_code_linear).setOnClickListener(this);
        viewFinder.find(R.id.get_mobile_verify_code).setOnClickListener(this);
        viewFinder.find(R.id.get_email_verify_code).setOnClickListener(this);
        viewFinder.find(R.id.btn_sure).setOnClickListener(this);
        // The same watcher goes on all three inputs that submit needs; the account field is not
        // watched.
        inputMobile.addTextWatch(mTextWatcher);
        inputVerifyEmail.addTextWatch(mTextWatcher);
        inputVerifyMobile.addTextWatch(mTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The email code needs no captcha and no field check here; the presenter sends it
            // straight away.
            case R.id.get_email_verify_code:
                getPresenter().sendEmailCode();
                break;
            case R.id.get_mobile_verify_code:
                String phone = inputMobile.getInputString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.input_phone_number));
                    return;
                }
                inputMobile.setError("");
                if (!NetWorkStatus.isConnected(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                if (!NetWorkStatus.isConnected(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                // Only starts the captcha; the SMS request itself happens in
                // baseSEListener.onSuccess.
                deepKnowVerify.verify("sms",baseSEListener, true);
                break;
            case R.id.mobile_code_linear:
                // Request code 19 pairs with the check in onActivityResult, which reads the chosen
                // country code.
                IntentUtils.goMobileCodeList(this, 19, "area_code");
                break;
            case R.id.btn_sure:
                // Fields are checked in screen order and the first empty one stops submission with
                // its own toast, so only one message shows at a time.
                String mobile = inputMobile.getInputString();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.input_phone_number));
                    return;
                }
                inputMobile.setError("");
                String mobileCode = inputVerifyMobile.getInputString();
                if (TextUtils.isEmpty(mobileCode)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.string_input_mobile_verify_code));
                    return;
                }
                inputVerifyMobile.setError("");

                String emailCode = inputVerifyEmail.getInputString();
                if (TextUtils.isEmpty(emailCode)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.string_input_email_verify_code));
                    return;
                }
                inputVerifyEmail.setError("");

                if (!NetWorkStatus.isConnected(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.hint_network_not_connect));
                    return;
                }
                // Strips the plus sign in the same way as the captcha callback.
                String num =  nationalCode.getText().toString().replace("+","");
                // Arguments go in the order dialing code, phone, email code, SMS code.
                getPresenter().requestBindMobile(num,mobile, emailCode, mobileCode);
                break;
        }
    }

    /**
     * Any edit in any watched field rebuilds the submit button's state from all three fields, not
     * just the one edited: true from the presenter check enables it, false disables it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (getPresenter().checkInputContentIsEmpty(inputMobile, inputVerifyEmail, inputVerifyMobile)) {
                viewFinder.find(R.id.btn_sure).setEnabled(true);
            } else {
                viewFinder.find(R.id.btn_sure).setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class teardown.
        super.onDestroy();
    }

    @Override
    protected BindMobilePresenter.BindMobileUI getUI() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 19 with RESULT_OK is read, so backing out of the list keeps
        // the current code.
        if(requestCode == 19 && resultCode == RESULT_OK){
            MobileCodeListBean.MobileCodeBean bean = (MobileCodeListBean.MobileCodeBean) data.getSerializableExtra("mobileCode");
            // A missing bean or empty national code also keeps the label unchanged; a valid one is
            // shown with a plus added, as in setDefaultMobileCode.
            if(bean != null){
                String code = bean.getNationalCode();
                if(!TextUtils.isEmpty(code)){
                    nationalCode.setText("+"+code);
                }
            }
        }
    }
}
