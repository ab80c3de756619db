/*
 * Screen for removing either the bound phone number or the Google authenticator, chosen by the
 * "unBingType" intent extra ("mobile" or "ga"). It hides the row for the factor being removed and
 * asks for the other two codes. A text watcher enables the next button only when the required
 * fields are filled. The send buttons run a human check through RecaptchaManager before asking
 * AccountUnbindPresenter to send a code. The activity also serves as the presenter's UI, receiving
 * countdown text, send-allowed flags and the final success callback, which sets a result and
 * closes the screen.
 */
package io.bhex.app.resetaccount.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.resetaccount.presenter.AccountUnbindPresenter;
import io.bhex.app.safe.RecaptchaManager;
import io.bhex.app.safe.bean.VerifyCallBack;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.view.LoginInputView;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;

public class AccountUnbindActivity extends BaseActivity<AccountUnbindPresenter, AccountUnbindPresenter.AccountUnbindUI>implements AccountUnbindPresenter.AccountUnbindUI, View.OnClickListener {
    private AppTopBar appTopBar;
    private LinearLayout llGoogle,llMobile,llEmail;
    private LoginInputView etGoogle,etMobileVer,etEmailVer;
    /**
     * mobileVerSend and emailVerSend are the send buttons whose text the presenter replaces with
     * the countdown. The two SendFinish views show the confirmation message after a code is sent.
     */
    private TextView tvMobile,tvEmail,tvEmailSendFinish,tvMobileSendFinish,tvPase,mobileVerSend,emailVerSend,btnNext;
    private RecaptchaManager deepKnowVerify;
    private String email,mobile;
    private String unBindType ="";//ga 解绑ga，mobile 解绑手机
    /**
     * Recomputed by changeButtonBg on every text change; the next button click does nothing while
     * this is false.
     */
    private boolean canSubmit =false;
    /**
     * Both flags start true and are set only through setMobileAuthTvStatus and
     * setEmailAuthTvStatus, so send taps are ignored while the presenter has sending blocked.
     */
    private  boolean mobileVerCanSend = true;
    private  boolean emailVerCanSend = true;
    @Override
    protected void initView() {
        super.initView();
        deepKnowVerify = RecaptchaManager.getInstance(this);
        appTopBar = viewFinder.find(R.id.topBar);
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode()?R.color.cmc_bg_color_night:R.color.cmc_bg_color));
        llGoogle = viewFinder.find(R.id.ll_google);
        llMobile = viewFinder.find(R.id.ll_mobile);
        llEmail = viewFinder.find(R.id.ll_email);
        etGoogle = viewFinder.find(R.id.et_google);
        tvMobile = viewFinder.find(R.id.tv_mobile);
        tvEmail = viewFinder.find(R.id.tv_email);
        etMobileVer = viewFinder.find(R.id.et_mobile_verify);
        etEmailVer = viewFinder.find(R.id.et_email_verify);
        tvPase = viewFinder.find(R.id.tv_paste);
        mobileVerSend = viewFinder.find(R.id.tv_mobile_verify_send);
        emailVerSend = viewFinder.find(R.id.tv_email_verify_send);
        btnNext = viewFinder.find(R.id.btn_nextstep);
        tvMobileSendFinish = viewFinder.find(R.id.tv_mobile_verify_send_finish);
        tvEmailSendFinish = viewFinder.find(R.id.tv_email_verify_send_finish);

        // Phone number and email are read once here. They are shown in the rows and highlighted
        // later in the code-sent messages.
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        mobile = userInfo.getMobile();
        email = userInfo.getEmail();

        Intent intent = getIntent();
        if (intent != null) {
            unBindType = intent.getStringExtra("unBingType");
        }
        // For "mobile" the phone row is hidden, so the user enters a Google code and an email
        // code. For "ga" the Google row is hidden, so the user enters phone and email codes.
        if (unBindType.equals("mobile")) {
            appTopBar.setTitle(getString(R.string.string_unbind_phone_number));
            llMobile.setVisibility(View.GONE);
            tvEmail.setText(email);
        }
        if (unBindType.equals("ga")) {
            appTopBar.setTitle(getString(R.string.string_unbind_google_verify));
            llGoogle.setVisibility(View.GONE);
            tvEmail.setText(email);
            tvMobile.setText(mobile);
        }
        // One watcher covers all three inputs, so editing any of them re-runs the submit check.
        etGoogle.addTextWatch(mTextWatcher);
        etMobileVer.addTextWatch(mTextWatcher);
        etEmailVer.addTextWatch(mTextWatcher);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        tvPase.setOnClickListener(this);
        mobileVerSend.setOnClickListener(this);
        emailVerSend.setOnClickListener(this);
        btnNext.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_paste:
                // Puts the clipboard text into the Google code field.
                String s = CommonUtil.pasteText(AccountUnbindActivity.this);
                etGoogle.setText(s);
                break;
            case R.id.tv_mobile_verify_send:
                // When sending is allowed, runs the "sms" check and forwards the check result to
                // the presenter. An empty result sends nothing, and a failed check is ignored
                // silently.
                if (mobileVerCanSend) {
                    deepKnowVerify.verify("sms", new VerifyCallBack() {
                        @Override
                        public void onSuccess(String geetestInfo) {
                            if(!TextUtils.isEmpty(geetestInfo)){
                                getPresenter().sendMobileVerifyOfGA( geetestInfo);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    }, false);
                }
                break;
            case R.id.tv_email_verify_send:
                if (emailVerCanSend) {
                    deepKnowVerify.verify("email", new VerifyCallBack() {
                        @Override
                        public void onSuccess(String geetestInfo) {
                            if (!TextUtils.isEmpty(geetestInfo) && !TextUtils.isEmpty(geetestInfo)) {
                                // In "mobile" mode the email send is requested without the check
                                // result; in "ga" mode the result is passed along.
                                if (unBindType.equals("mobile")) {
                                    getPresenter().sendEmailVerifyOfMobile();
                                }
                                if (unBindType.equals("ga")) {
                                    getPresenter().sendEmailVerifyOfGa(geetestInfo);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    }, false);
                }
                break;
            case R.id.btn_nextstep:
                String evVertiyCode = etEmailVer.getInputString();
                String mobileVertiyCode = etMobileVer.getInputString();
                String ga = etGoogle.getInputString();
                // The mode decides which pair goes to the presenter: Google code and email code
                // for "mobile", phone code and email code for "ga".
                if (canSubmit){
                    if(unBindType.equals("mobile")){
                        getPresenter().unBindMobile(ga,evVertiyCode);
                    }
                    if(unBindType.equals("ga")){
                        getPresenter().unBindGa(mobileVertiyCode,evVertiyCode);
                    }

                }
                break;
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeButtonBg();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * First resets the button to the disabled style and sets canSubmit to false. It then returns
     * as soon as a field the mode needs is empty, and only the path that reaches the end switches
     * to the enabled style. For example, in "mobile" mode with a Google code of 123456 and an
     * empty email code, it returns at the email check and the button stays disabled.
     */
    private void changeButtonBg() {
        canSubmit = false;
        String ga = etGoogle.getInputString();
        String evVertiyCode = etEmailVer.getInputString();
        String mobileVertiyCode = etMobileVer.getInputString();
        viewFinder.find(R.id.btn_nextstep).setBackgroundResource(CommonUtil.isBlackMode()?R.drawable.a_bg_corner6_81_3e_night:R.drawable.a_bg_corner6_81_3e);
        if(unBindType.equals("mobile")){
            if(TextUtils.isEmpty(ga)){
                return;
            }
            if(TextUtils.isEmpty(evVertiyCode)){
                return;
            }
        }
        if(unBindType.equals("ga")){
            if(TextUtils.isEmpty(mobileVertiyCode)){
                return;
            }
            if(TextUtils.isEmpty(evVertiyCode)){
                return;
            }
        }
        viewFinder.find(R.id.btn_nextstep).setBackgroundResource(CommonUtil.isBlackMode()?R.drawable.a_bg_corner6_101011_night:R.drawable.a_bg_corner6_101011);
        canSubmit =true;

    }
    @Override
    protected AccountUnbindPresenter createPresenter() {
        return new AccountUnbindPresenter();
    }

    @Override
    protected AccountUnbindPresenter.AccountUnbindUI getUI() {
        return this;
    }

    /**
     * Receives countdown or re-send text from the presenter for the email send button.
     */
    @Override
    public void setEmailAuthTv(String text) {
        emailVerSend.setText( text);

    }

    /**
     * Sets Activity.RESULT_OK after a phone unbind and 0 (RESULT_CANCELED) otherwise, so the
     * calling screen can tell which mode succeeded, then closes.
     */
    @Override
    public void unBingSuccess() {
        if(unBindType.equals("mobile")){
            setResult(Activity.RESULT_OK);
        }
        else {
            setResult(0);
        }
        finish();
    }

    @Override
    public void setEmailAuthTvStatus(Boolean flag) {
        emailVerCanSend = flag;
        if (!flag) {
            String emailStr = getString(R.string.string_verify_send_finish, email);
            SpannableString msp = new SpannableString(emailStr);
            int indexStart = emailStr.indexOf(email);
            int indexEnd = indexStart + email.length();
            int textColor = CommonUtil.isBlackMode()?getResources().getColor(R.color.cmc_team_text_value_night):getResources().getColor(R.color.cmc_team_text_value);
            msp.setSpan(new ForegroundColorSpan(textColor), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvEmailSendFinish.setText(msp);
            tvEmailSendFinish.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Receives countdown or re-send text from the presenter for the phone send button.
     */
    @Override
    public void setMobileAuthTv(String text) {
       mobileVerSend.setText( text);

    }

    /**
     * Mirrors setEmailAuthTvStatus, using the phone number and the mobile confirmation view.
     */
    @Override
    public void setMobileAuthTvStatus(Boolean flag) {
        mobileVerCanSend = flag;
        if (!flag) {
            String emailStr = getString(R.string.string_verify_send_finish, mobile);
            SpannableString msp = new SpannableString(emailStr);
            int indexStart = emailStr.indexOf(mobile);
            int indexEnd = indexStart + mobile.length();
            int textColor = CommonUtil.isBlackMode()?getResources().getColor(R.color.cmc_team_text_value_night):getResources().getColor(R.color.cmc_team_text_value);
            msp.setSpan(new ForegroundColorSpan(textColor), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMobileSendFinish.setText(msp);
            tvMobileSendFinish.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_unbind;
    }
}
