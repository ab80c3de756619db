/*
 * Collects a new email and/or phone number plus their verification codes for a security reset,
 * based on the ResetSafeTypeBean passed in the "resetSafeType" extra. Send buttons check the input
 * format, run deepKnowVerify for a token, and then ask ResetSafeSubmitPresenter to send a code;
 * the presenter reports back through setEmailAuthTv/setMobileAuthTv and the status callbacks and
 * holds the order ids. A text watcher on all four inputs recomputes canSubmit and the next
 * button's look, and submit fills the bean's verify information and hands it to the presenter.
 * Activity results carry back a chosen country code or close the screen after a later step
 * succeeds.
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
import io.bhex.app.resetaccount.bean.ResetSafeTypeBean;
import io.bhex.app.resetaccount.presenter.ResetSafeSubmitPresenter;
import io.bhex.app.safe.RecaptchaManager;
import io.bhex.app.safe.bean.VerifyCallBack;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.AppTopBar;
import io.bhex.app.view.LoginInputView;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.bean.MobileCodeListBean;
import io.bhex.sdk.account.bean.ResetSafeVerifyInformationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 重置邮箱和手机号
 */
public class ResetSafeSubmitActivity extends BaseActivity<ResetSafeSubmitPresenter, ResetSafeSubmitPresenter.ResetSafeSubmitUI>
        implements ResetSafeSubmitPresenter.ResetSafeSubmitUI, View.OnClickListener {
    private AppTopBar appTopBar;
    private ResetSafeTypeBean resetSafeTypeBean;
    private String resetTypeText;

    private TextView tvEmailSend;
    private TextView tvMobileSend;

    private TextView tvEmailSendFinish;
    private TextView tvMobileSendFinish;


    private LinearLayout llNewEmail;
    private LinearLayout llNewMobile;

    private LinearLayout mobileCodeLinear;
    private TextView mobileCode;
    /**
     * Country calling code without the "+", used both as the key into PHONE_LENGTH_REGEX_MAP and
     * as the code sent with the phone number; stays empty if no default exists and none is picked.
     */
    private String mobileCodeNumber = "";

    private LoginInputView etEmailNumber;
    private LoginInputView etMobileNumber;
    private LoginInputView etEmailNumberVerify;
    private LoginInputView etMobileNumberVerify;

    /**
     * These two flags are set only by the presenter through setEmailAuthTvStatus and
     * setMobileAuthTvStatus; while false, taps on the matching send button are ignored.
     */
    private boolean emailCanSend = true;
    private boolean mobileCanSend = true;
    /**
     * Set only by changeButtonBg; the next button's click does nothing while this is false.
     */
    private boolean canSubmit = false;

    private RecaptchaManager deepKnowVerify;

    /**
     * Any edit in any of the four inputs recomputes submit readiness, so the check always sees all
     * fields together.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            changeButtonBg();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private static final String EMAIL_REGEX = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$";
    /**
     * Keys are country codes without "+", values are anchored digit-only patterns that fix the
     * national number's length; codes not listed fall back to 6 to 15 digits in onClick.
     */
    public static final java.util.Map<String, String> PHONE_LENGTH_REGEX_MAP;
    static {
        Map<String, String> map = new HashMap<>();

        map.put("86", "^\\d{11}$"); // 中国
        map.put("1", "^\\d{10}$"); // 美国/加拿大

        map.put("852", "^\\d{8}$"); // 中国香港
        map.put("81", "^\\d{10,11}$"); // 日本
        map.put("82", "^\\d{10,11}$"); // 韩国
        map.put("91", "^\\d{10}$");

        map.put("44", "^\\d{11}$");
        map.put("65", "^\\d{8}$"); // 新加坡
        map.put("84", "^\\d{10}$");

        PHONE_LENGTH_REGEX_MAP = Collections.unmodifiableMap(map);
    }

    @Override
    protected void initView() {
        super.initView();
        deepKnowVerify = RecaptchaManager.getInstance(this);
        appTopBar = (AppTopBar) viewFinder.find(R.id.topBar);
        appTopBar.setBgColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_bg_color_night : R.color.cmc_bg_color));
        appTopBar.setTitle(getString(R.string.string_reset_safe_verify));

        Intent intent = getIntent();
        if (intent != null) {
            // The selected types become a joined label, e.g. email and GA selected gives "<email
            // label>、<google label>", shown in the reset title text.
            resetSafeTypeBean = (ResetSafeTypeBean) intent.getSerializableExtra("resetSafeType");
            if (resetSafeTypeBean != null) {
                List<String> resetTypeList = new ArrayList<>();
                if (resetSafeTypeBean.isEmail()) {
                    resetTypeList.add(getString(R.string.string_email));
                }
                if (resetSafeTypeBean.isMobile()) {
                    resetTypeList.add(getString(R.string.string_mobile_number));
                }
                if (resetSafeTypeBean.isGa()) {
                    resetTypeList.add(getString(R.string.string_google));
                }
                resetTypeText = TextUtils.join("、", resetTypeList);
                viewFinder.textView(R.id.tv_reset_safe_verify_type).setText(getString(R.string.string_resetting_verification, resetTypeText));
            }
        }

        llNewEmail = (LinearLayout) viewFinder.find(R.id.ll_new_email);
        llNewMobile = (LinearLayout) viewFinder.find(R.id.ll_new_mobile);
        mobileCode = (TextView) viewFinder.find(R.id.mobile_code);
        etEmailNumber = (LoginInputView) viewFinder.find(R.id.et_email_number);
        etMobileNumber = (LoginInputView) viewFinder.find(R.id.et_mobile_number);
        etEmailNumberVerify = (LoginInputView) viewFinder.find(R.id.et_email_verify);
        etMobileNumberVerify = (LoginInputView) viewFinder.find(R.id.et_mobile_verify);

        tvEmailSend = (TextView) viewFinder.find(R.id.tv_email_verify_send);
        tvMobileSend = (TextView) viewFinder.find(R.id.tv_mobile_verify_send);

        tvEmailSendFinish = (TextView) viewFinder.find(R.id.tv_email_verify_send_finish);
        tvMobileSendFinish = (TextView) viewFinder.find(R.id.tv_mobile_verify_send_finish);

        etMobileNumber = (LoginInputView) viewFinder.find(R.id.et_mobile_number);
        mobileCodeLinear = (LinearLayout) viewFinder.find(R.id.mobile_code_linear);


        etEmailNumber.addTextWatch(mTextWatcher);
        etEmailNumberVerify.addTextWatch(mTextWatcher);
        etMobileNumber.addTextWatch(mTextWatcher);
        etMobileNumberVerify.addTextWatch(mTextWatcher);


        // Later code calls isEmail() and isMobile() on the bean without a null check, so the
        // screen relies on the "resetSafeType" extra being present.
        setBindView(llNewEmail, resetSafeTypeBean.isEmail());
        setBindView(llNewMobile, resetSafeTypeBean.isMobile());

        // When GA is being reset with no email or mobile selected, the rows for whichever contact
        // strings the account already has are shown; with mobile or email selected, that row is
        // already visible from the lines above.
        if (resetSafeTypeBean.isGa()) {
            if (resetSafeTypeBean.isMobile()) {
                setBindView(llNewMobile, resetSafeTypeBean.isMobile());
            } else if (resetSafeTypeBean.isEmail()) {
                setBindView(llNewEmail, resetSafeTypeBean.isEmail());
            } else {
                if (!TextUtils.isEmpty(resetSafeTypeBean.getEmail())) {
                    setBindView(llNewEmail, true);
                }
                if (!TextUtils.isEmpty(resetSafeTypeBean.getMobile())) {
                    setBindView(llNewMobile, true);
                }
            }
        }

        // Runs after the views are bound so the code label can be filled; if no default is found,
        // the label and mobileCodeNumber keep their initial values.
        setDefaultMobileCode();
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        tvEmailSend.setOnClickListener(this);
        tvMobileSend.setOnClickListener(this);
        mobileCodeLinear.setOnClickListener(this);
        viewFinder.find(R.id.btn_nextstep).setOnClickListener(this);
    }

    @Override
    protected ResetSafeSubmitPresenter createPresenter() {
        return new ResetSafeSubmitPresenter();
    }

    @Override
    protected ResetSafeSubmitPresenter.ResetSafeSubmitUI getUI() {
        return this;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_safe_submit;
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_nextstep: {
                if (canSubmit) {
                    // Only fields for the selected types are filled; each new value is paired with
                    // the presenter's order id from its send step and with the typed code.
                    ResetSafeVerifyInformationBean resetSafeVerifyInformationBean = resetSafeTypeBean.getResetSafeVerifyInformationBean();
                    if (resetSafeTypeBean.isMobile()) {
                        resetSafeVerifyInformationBean.setNewMobile(etMobileNumber.getInputString());
                        resetSafeVerifyInformationBean.setMobileOrderId(getPresenter().mobileOrderId);
                        resetSafeVerifyInformationBean.setMobileVerifyCode(etMobileNumberVerify.getInputString());
                        resetSafeVerifyInformationBean.setCountryCode(mobileCodeNumber);
                    }
                    if (resetSafeTypeBean.isEmail()) {
                        resetSafeVerifyInformationBean.setNewEmail(etEmailNumber.getInputString());
                        resetSafeVerifyInformationBean.setEmailOrderId(getPresenter().emailOrderId);
                        resetSafeVerifyInformationBean.setEmailVerifyCode(etEmailNumberVerify.getInputString());
                    }
                    getPresenter().subInformation(resetSafeVerifyInformationBean, 3);

                }
            }
            break;
            case R.id.mobile_code_linear:
                // Request code 18 is matched in onActivityResult, which reads the chosen
                // "mobileCode" extra.
                IntentUtils.goMobileCodeList(this, 18, "area_code");
                break;
            case R.id.tv_email_verify_send:
                // Checks run in order: send allowed, non-empty, then format; each failure shows a
                // toast and returns before any verification starts.
                if (!emailCanSend) {
                    return;
                }
                String email = etEmailNumber.getInputString();
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showShort(getString(R.string.input_email));
                    return;
                }
                if (!email.matches(EMAIL_REGEX)) {
                    ToastUtils.showShort(getString(R.string.string_invalid_email_format));
                    return;
                }
                // The address is read again inside onSuccess, so whatever is typed when the token
                // arrives is what gets sent; an empty token or a failure sends nothing.
                deepKnowVerify.verify("email", new VerifyCallBack() {
                    @Override
                    public void onSuccess(String token) {
                        if (!TextUtils.isEmpty(token)) {
                            String inputEmail = etEmailNumber.getInputString();
                            getPresenter().sendEmailVerify(inputEmail, token);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                },false);
                break;
            case R.id.tv_mobile_verify_send:
                if (!mobileCanSend) {
                    return;
                }
                String phoneNumber = etMobileNumber.getInputString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShort(getString(R.string.input_phone_number));
                    return;
                }
                // 获取对应区号的正则表达式
                String lengthRegex = PHONE_LENGTH_REGEX_MAP.get(mobileCodeNumber);
                // Example: code "86" requires exactly 11 digits, so "1380013800" (10 digits)
                // fails; with an empty or unlisted code, any 6 to 15 digit number passes.
                if (lengthRegex == null) {
                    lengthRegex = "^\\d{6,15}$";
                }
                if (!phoneNumber.matches(lengthRegex)) {
                    ToastUtils.showShort(getString(R.string.string_invalid_phone_format));
                    return;
                }
                // Same flow as email: the token gates the presenter call, which gets the phone
                // number as typed at callback time plus mobileCodeNumber.
                deepKnowVerify.verify("sms", new VerifyCallBack() {
                    @Override
                    public void onSuccess(String token) {
                        if (!TextUtils.isEmpty(token)) {
                            String inputPhone = etMobileNumber.getInputString();
                            getPresenter().sendMobileVerify(inputPhone, mobileCodeNumber, token);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                },false);
                break;
        }
    }

    /**
     * Hidden rows use GONE, so they take no space in the layout.
     */
    private void setBindView(View v, boolean isBind) {
        if (isBind) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the label as "+" plus the code, e.g. "+86"; the activity result for request 18 can
     * replace it later.
     */
    private void setDefaultMobileCode() {
        String defaultNumber = CommonUtil.getDefaultMobileCode(this);
        if (!TextUtils.isEmpty(defaultNumber)) {
            mobileCode.setText("+" + defaultNumber);
            mobileCodeNumber = defaultNumber;
        }
    }


    /**
     * Starts by assuming not ready and painting the idle background, then returns at the first
     * missing requirement; only if every check passes is the active background set and canSubmit
     * made true.
     */
    private void changeButtonBg() {
        canSubmit = false;
        String email = etEmailNumber.getInputString();
        String emailCode = etEmailNumberVerify.getInputString();
        String mobile = etMobileNumber.getInputString();
        String mobileCode = etMobileNumberVerify.getInputString();
        viewFinder.find(R.id.btn_nextstep)
                .setBackgroundResource(CommonUtil.isBlackMode()?R.drawable.a_bg_corner6_81_3e_night:R.drawable.a_bg_corner6_81_3e);
        // With no type bean, the button stays idle forever since every edit ends here.
        if (resetSafeTypeBean == null) {
            return;
        }

        if (resetSafeTypeBean.isEmail() && TextUtils.isEmpty(email)) {
            return;
        }
        if (resetSafeTypeBean.isEmail() && TextUtils.isEmpty(emailCode)) {
            return;
        }
        // An empty order id means no code has been sent for that type yet, so the typed code alone
        // does not make the form submittable; readiness is recomputed only when text changes.
        if (resetSafeTypeBean.isEmail() && TextUtils.isEmpty(getPresenter().emailOrderId)) {
            return;
        }
        if (resetSafeTypeBean.isMobile() && TextUtils.isEmpty(mobile)) {
            return;
        }
        if (resetSafeTypeBean.isMobile() && TextUtils.isEmpty(mobileCode)) {
            return;
        }
        if (resetSafeTypeBean.isMobile() && TextUtils.isEmpty(getPresenter().mobileOrderId)) {
            return;
        }
        viewFinder.find(R.id.btn_nextstep)
                .setBackgroundResource(CommonUtil.isBlackMode()?R.drawable.a_bg_corner6_101011_night:R.drawable.a_bg_corner6_101011);
        canSubmit = true;
    }

    @Override
    public void subInformationOk() {
        IntentUtils.goResetSafeVerifyResult(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty national code replaces the current one, so cancelling the picker or a
        // blank entry keeps the previous code.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            MobileCodeListBean.MobileCodeBean mobileCodeBean = (MobileCodeListBean.MobileCodeBean) data.getSerializableExtra("mobileCode");
            if (mobileCodeBean != null) {
                String nationalCode = mobileCodeBean.getNationalCode();
                if (!TextUtils.isEmpty(nationalCode)) {
                    mobileCode.setText("+" + nationalCode);
                    mobileCodeNumber = nationalCode;
                }
            }
        } else if (requestCode == 35 && resultCode == Activity.RESULT_OK) {
            // Passes OK back to this screen's caller and closes, letting the chosen screen close
            // in turn.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void setEmailAuthTv(String title) {
        tvEmailSend.setText(title);
    }

    @Override
    public void setEmailAuthTvStatus(Boolean canSend) {
        emailCanSend = canSend;
        if (!emailCanSend) {
            String maskEmail = ResetSafeSubmitActivity.maskEmailFixedStars(etEmailNumber.getInputString());
            String firstText = getString(R.string.string_verify_send_finish, maskEmail);
            SpannableString spannableString = new SpannableString(firstText);
            int start = firstText.indexOf(maskEmail);
            int end = start + maskEmail.length();
            spannableString.setSpan(new ForegroundColorSpan(CommonUtil.isBlackMode()?getResources().getColor(R.color.cmc_team_text_value_night):getResources().getColor(R.color.cmc_team_text_value)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvEmailSendFinish.setText(spannableString);
            tvEmailSendFinish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMobileAuthTv(String title) {
        tvMobileSend.setText(title);
    }

    @Override
    public void setMobileAuthTvStatus(Boolean canSend) {
        mobileCanSend = canSend;
        if (!mobileCanSend) {
            String maskPhone = ResetSafeSubmitActivity.maskPhoneFixedStars(etMobileNumber.getInputString());
            String firstText = getString(R.string.string_verify_send_finish, maskPhone);
            SpannableString spannableString = new SpannableString(firstText);
            int start = firstText.indexOf(maskPhone);
            int end = start + maskPhone.length();
            spannableString.setSpan(new ForegroundColorSpan(CommonUtil.isBlackMode()?getResources().getColor(R.color.cmc_team_text_value_night):getResources().getColor(R.color.cmc_team_text_value)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMobileSendFinish.setText(spannableString);
            tvMobileSendFinish.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the first and last local characters around stars and leaves the domain from "@" on
     * untouched; null gives null, and input with no "@" or starting with "@" comes back unchanged.
     */
    private static String maskEmailFixedStars(String email) {
        if (email == null) return null;
        int at = email.indexOf('@');
        if (at <= 0) return email; // 不是标准邮箱或无@

        String local = email.substring(0, at);
        String domain = email.substring(at);

        // 本地部分长度为 1 时，直接返回原样
        if (local.length() == 1) {
            return local + domain;
        }
        char first = local.charAt(0);
        char last = local.charAt(local.length() - 1);
        int fixedStar = 6;
        int starCount = Math.max(1, fixedStar);
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        for (int i = 0; i < starCount; i++) sb.append('*');
        sb.append(last);
        return sb.toString() + domain;
    }

    /**
     * Keeps the first 3 and last 4 characters with four stars between, e.g. "13800138000" becomes
     * "138****8000"; null or anything shorter than 7 characters is returned unchanged.
     */
    public static String maskPhoneFixedStars(String phone) {
        if (phone == null || phone.length() < 7) return phone; // 兜底：长度不足则原样

        String head = phone.substring(0, 3);
        String tail = phone.substring(phone.length() - 4);

        // 固定 4 个星号
        return head + "****" + tail;
    }


}
