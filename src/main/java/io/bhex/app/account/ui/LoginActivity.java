/*
 * A login runs in three steps that must come in order. onClick asks the presenter to check the
 * fields, SensebotVerify runs the human check with verifyCallBack, and its result is sent by
 * loginVerify. The presenter answers with loginSuccess or loginFailed. The carrier holds the
 * action waiting for the login: it fires once on success, or is cancelled in onDestroy if the
 * screen closes without one. Several LoginUI methods serve only the quick login and are empty
 * here.
 */
package io.bhex.app.account.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.bhex.app.R;
import io.bhex.app.account.presenter.LoginPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.safe.SensebotVerify;
import io.bhex.app.safe.bean.VerifyCallBack;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.InputView;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.account.EventLogin;
import io.bhex.sdk.account.LoginResultCarrier;
import io.bhex.sdk.account.bean.enums.LOGIN_WAY;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.NetWorkApiManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 登录页面. Account (mobile or email) and password; after the presenter's own check
 * of the fields the human check runs, then the login. On success the screen closes and the
 * carrier (extra "loginResultCarrier") runs what waited for the login.
 */
public class LoginActivity extends BaseActivity<LoginPresenter, LoginPresenter.LoginUI> implements LoginPresenter.LoginUI, View.OnClickListener {

    public static final String EXTRA_CARRIER = "loginResultCarrier";
    /**
     * Returned by getTwoVerifyRequestCode for the presenter's use.
     */
    private static final int TWO_VERIFY_REQUEST_CODE = 0x201;

    /**
     * Fixed to account and password, and passed on every presenter call.
     */
    private final String loginWay = LOGIN_WAY.LOGIN_WAY_ACCOUNT_PASSWD.getLoginWay();
    private InputView inputAccount, inputPwd;
    private SensebotVerify sensebotVerify;
    private LoginResultCarrier carrier;
    /**
     * Set only in loginSuccess. onDestroy reads it to decide whether to cancel the carrier.
     */
    private boolean loggedIn;

    /**
     * The human check passed: its result goes with account and password to the server.
     */
    private final VerifyCallBack verifyCallBack = new VerifyCallBack() {
        @Override
        public void onSuccess(String result) {
            // The input views are read again here, so the sent values are those in the fields when
            // the check passes.
            getPresenter().loginVerify(loginWay, getMobileCode(), inputAccount, inputPwd, result);
        }

        @Override
        public void onFailure(Exception e) {
            // No login is attempted, and the user can tap login again.
            ToastUtils.showShort(LoginActivity.this, e.getMessage());
        }
    };

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected LoginPresenter.LoginUI getUI() {
        return this;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Null when the caller passed no carrier; every use checks for that.
        carrier = (LoginResultCarrier) getIntent().getSerializableExtra(EXTRA_CARRIER);
        inputAccount = (InputView) viewFinder.find(R.id.account_input);
        inputPwd = (InputView) viewFinder.find(R.id.pwd_input);
        sensebotVerify = SensebotVerify.getInstance(this);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        viewFinder.find(R.id.btn_login).setOnClickListener(this);
        viewFinder.find(R.id.btn_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Empty fields are refused before the human check is shown.
            if (getPresenter().checkInputContentLegality(loginWay, getMobileCode(), inputAccount, inputPwd)) {
                sensebotVerify.verify(verifyCallBack);
            }
        } else if (v.getId() == R.id.btn_forget_password) {
            IntentUtils.goForgetPasswordResetSafe(this);
        }
    }

    @Override
    public String getMobileCode() {
        // Account login sends the account as typed, without a country code.
        return "";
    }

    @Override
    public void loginSuccess() {
        // Set before finish() so that onDestroy, which runs later, does not cancel the carrier
        // that is about to run.
        loggedIn = true;
        // What BhexSdk.Start does for a logged-in user: the trade socket and the favourites.
        NetWorkApiManager.getTradeInstance();
        AppConfigManager.GetInstance().requestFavorites();
        // The device's push token, sent again now for the user who logged in.
        BhexSdk.SendPushToken();
        EventBus.getDefault().post(new EventLogin());
        // The result must be set before finish, so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        // Runs after finish() is called. finish only schedules the close, so the carrier still
        // runs from here.
        if (carrier != null) {
            carrier.onLoginSucceed();
        }
    }

    @Override
    public void loginFailed(String errorMessage) {
        ToastUtils.showShort(this, errorMessage);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is no keyboard to hide.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The quick login's code button is not on this screen. */
    @Override
    public void setAuthTvStatus(boolean isenable) {
    }

    /** The quick login's code button is not on this screen. */
    @Override
    public void setAuthTv(String auth) {
    }

    @Override
    public int getTwoVerifyRequestCode() {
        return TWO_VERIFY_REQUEST_CODE;
    }

    /** Only the quick login asks for the password afterwards; it is not on this screen. */
    @Override
    public void needPasswdAndGoVerifyPasswd(String requestId) {
    }

    @Override
    protected void onDestroy() {
        if (sensebotVerify != null) {
            // Released here because it was created for this activity in initView.
            sensebotVerify.destroy();
        }
        // Leaving without a login, by back or any other way, cancels the waiting action.
        if (!loggedIn && carrier != null) {
            carrier.cancel();
        }
        super.onDestroy();
    }
}
