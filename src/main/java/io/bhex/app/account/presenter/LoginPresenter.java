/*
 * Runs the login screen's network calls. It checks the account and password inputs, sends a
 * captcha-backed password check or a login request, and reports back through the LoginUI
 * callbacks. Quick login by phone must begin with quickLoginVerify: its success stores the reply
 * in quickLoginVerifyOrderId and starts a 60-second countdown on the code button.
 * requestQuickLogin refuses to send anything until that stored order id exists. When the
 * quick-login reply asks for the password, the UI collects it and requestQuickLoginComfirm
 * finishes. Each path that completes login shows the success toast, updates the fingerprint unlock
 * state and calls loginSuccess.
 */
package io.bhex.app.account.presenter;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralvevio.util.JsonUtils;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.safe.bean.SensebotResult;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.app.view.InputView;
import io.bhex.baselib.constant.AppData;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.exception.NetException;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.BindBean;
import io.bhex.sdk.account.bean.LoginRequestBean;
import io.bhex.sdk.account.bean.LoginVerifyRequest;
import io.bhex.sdk.account.bean.QuickAuthCreateResponse;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.account.bean.enums.LOGIN_WAY;
import io.bhex.sdk.security.bean.OrderIdParamResponse;

import java.util.regex.Pattern;

public class LoginPresenter extends BasePresenter<LoginPresenter.LoginUI> {

    // 手机验证码里正则
    private Pattern phonePattern = Pattern.compile("1[0-9]{10}");

    /**
     * Holds the reply of the last successful quick-login code request, and requestQuickLogin reads
     * its order id. While this is null or its id is empty, quick login is blocked with the
     * invalid-code toast. Each new successful code request replaces it, and nothing in this class
     * clears it.
     */
    private OrderIdParamResponse quickLoginVerifyOrderId;

    @Override
    public void onUIReady(BaseCoreActivity activity, LoginUI ui) {
        super.onUIReady(activity, ui);
    }


    /**
     * Returns false at the first empty field and shows an error on that view. The error text for
     * an empty account depends on loginway. A loginway that matches none of the four known ways
     * still returns false but shows no account message. When both fields pass, both errors are
     * cleared and the method returns true. countryCode is not read here.
     */
    public boolean checkInputContentLegality(String loginway, String countryCode, InputView inputAccountView, InputView inputPwdView) {

        String account = inputAccountView.getInputString();
        if (TextUtils.isEmpty(account)) {
            if (loginway.equals(LOGIN_WAY.LOGIN_WAY_ACCOUNT_PASSWD.getLoginWay())) {
                inputAccountView.setError(getResources().getString(R.string.string_hint_input_mobile_or_email));
            } else if (loginway.equals(LOGIN_WAY.LOGIN_WAY_QUICK_LOGIN.getLoginWay())) {
                inputAccountView.setError(getResources().getString(R.string.input_phone_number));
            } else if (loginway.equals(LOGIN_WAY.LOGIN_WAY_MOBILE.getLoginWay())) {
                inputAccountView.setError(getResources().getString(R.string.input_phone_number));
            } else if (loginway.equals(LOGIN_WAY.LOGIN_WAY_EMAIL.getLoginWay())) {
                inputAccountView.setError(getResources().getString(R.string.input_email));
            }
            return false;
        }
        // Once the account is non-empty, any earlier account error is cleared.
        inputAccountView.setError("");
        inputAccountView.setError("");

        String pwd = inputPwdView.getInputString();

        if (TextUtils.isEmpty(pwd)) {
            inputPwdView.setError(getResources().getString(R.string.input_pwd));
            return false;
        }
        inputPwdView.setError("");
        return true;
    }

    /**
     * Follows the same pattern as checkInputContentLegality but checks the SMS code field instead
     * of the password. loginway is not read, so an empty account always shows the phone-number
     * message.
     */
    public boolean checkQuickLoginInputContentLegality(String loginway, InputView inputAccountView, InputView inputCodeView) {
        String account = inputAccountView.getInputString();
        if (TextUtils.isEmpty(account)) {
            inputAccountView.setError(getResources().getString(R.string.input_phone_number));
            return false;
        }
        inputAccountView.setError("");
        inputAccountView.setError("");

        String authCode = inputCodeView.getInputString();

        if (TextUtils.isEmpty(authCode)) {
            inputCodeView.setError(getResources().getString(R.string.input_verify));
            return false;
        }
        inputCodeView.setError("");
        return true;
    }


    /**
     * Runs the first stage of password login. It validates the inputs, then posts the account,
     * password and captcha result. If the reply shows any bound second factor (GA, email or
     * mobile), the user is sent to the two-step screen with the returned requestId. Otherwise
     * login completes through getUserInfo. verifyResult must be JSON that parses into
     * SensebotResult.
     */
    public void loginVerify(String loginway, String countryCode, InputView inputAccountView, InputView inputPwdView, String verifyResult) {
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }

        boolean checkStatus = checkInputContentLegality(loginway, countryCode, inputAccountView, inputPwdView);

        if (!checkStatus) {
            return;
        }

        String account = inputAccountView.getInputString();
        String pwd = inputPwdView.getInputString();

        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }

        getUI().hideKeyboard();

        LoginVerifyRequest loginVerifyRequest = new LoginVerifyRequest();
        // A mobile account is sent as the country code, a dot and the number, so code 44 with
        // number 7700900000 becomes 44.7700900000. Every other login way sends the account as
        // typed.
        if (loginway.equals(LOGIN_WAY.LOGIN_WAY_MOBILE.getLoginWay())){
            loginVerifyRequest.account = countryCode + "." + account ;
        }else{
            loginVerifyRequest.account = account;
        }
        loginVerifyRequest.pwd = pwd;

        // Only the validate and challenge fields of the captcha JSON go into the request.
        SensebotResult verifyResultData = JsonUtils.fromJson(verifyResult, SensebotResult.class);
        loginVerifyRequest.captcha_response = verifyResultData.geetest_validate ;
        loginVerifyRequest.challenge = verifyResultData.geetest_challenge ;
        loginVerifyRequest.captcha_id = "YOUR_CAPTCHA_ID";

        LoginApi.RequestLoginVerify(loginVerifyRequest, new SimpleResponseListener<BindBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("", getString(R.string.string_loading_hint_text));
            }

            @Override
            public void onSuccess(BindBean responseBase) {
                super.onSuccess(responseBase);

                if (CodeUtils.isSuccess(responseBase, true)) {
                    // if success, call getUserInfo show status, is success

                    if (responseBase.isBindGA() || responseBase.isBindEmail() || responseBase.isBindMobile()) {
                        String orderId = responseBase.getRequestId();//这里获取的是requestId
                        if (!TextUtils.isEmpty(orderId)) {
                            // The request code comes from the UI, and "2" is passed as the verify
                            // type. The final flag is false only when the user logged in by email.
                            IntentUtils.goTwoVerify(getActivity(), getUI().getTwoVerifyRequestCode(), "fromlogin", orderId, "2", responseBase.isBindGA(), responseBase.isBindMobile(), responseBase.isBindEmail(), !loginway.equals(LOGIN_WAY.LOGIN_WAY_EMAIL.getLoginWay()));
                        } else {
                            // A success reply without a requestId cannot start two-step
                            // verification, so the user is asked to retry.
                            ToastUtils.showShort(getActivity(), getString(R.string.string_login_exception_and_retry));
                        }

                    } else {
                        // No second factor is bound, so login finishes by fetching user info for
                        // the account as typed, without the country prefix added above.
                        getUserInfo(account);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the progress dialog opened in onBefore.
                getUI().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showShort("loginVerify:" + e.getMessage());
            }
        });

    }


    /**
     * Runs the second stage of login. It repeats the network and input checks, then builds the
     * request from requestId, authType, orderId and verifyCode, which come from the earlier
     * verification steps. The listener is passed through UISafeKeeper.guard with the current UI. A
     * success code completes login through setLoginSuccess.
     */
    public void login(String loginway, String countryCode, InputView inputAccountView, InputView inputPwdView, String verifyResult, String requestId, int authType, String orderId, String verifyCode) {
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }

        boolean checkStatus = checkInputContentLegality(loginway, countryCode, inputAccountView, inputPwdView);

        if (!checkStatus) {
            return;
        }

        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }

        getUI().hideKeyboard();

        LoginRequestBean loginRequestBean = new LoginRequestBean();

        loginRequestBean.requestId = requestId;
        loginRequestBean.authType = authType;
        loginRequestBean.orderId = orderId;
        loginRequestBean.verifyCode = verifyCode;

        LoginApi.RequestLogin(loginRequestBean, UISafeKeeper.guard(getUI(), new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("", getResources().getString(R.string.string_loading_hint_text));
            }

            @Override
            public void onSuccess(UserInfoBean responseBase) {
                super.onSuccess(responseBase);

                if (CodeUtils.isSuccess(responseBase, true)) {
                    setLoginSuccess();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A NetException is shown as its code, a colon and its display message. Any other
                // error shows the generic server-error text.
                if (e instanceof NetException) {
                    NetException netException = (NetException) e;
                    ToastUtils.showShort(getActivity(), netException.getCode() + ":" + netException.getShowMessage());

                } else {
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.server_error));
                }
            }
        }));
    }

    /**
     * Provides the shared end of login used by login and both quick-login paths. It shows the
     * toast first. If fingerprint unlock is enabled, it marks fingerprint auth as passed and sets
     * AppData.HOME_LOCKED and AppData.isHome to false. It then tells the UI.
     */
    private void setLoginSuccess() {
        ToastUtils.showShort(getActivity(), getResources().getString(R.string.string_login_success));
        if (UserManager.getInstance().isFingerSetOpenStatus()) {
            UserManager.getInstance().updateFingerAuthStatus(true);
            AppData.HOME_LOCKED = false;
            AppData.isHome = false;
        }
        getUI().loginSuccess();
    }

    /**
     * Completes login for accounts with no second factor. The body of the reply is used only for
     * its success check. It repeats setLoginSuccess's steps inline, so a change to one needs the
     * same change in the other. Errors show a raw toast prefixed with getUserInfo.
     */
    public void getUserInfo(String account) {

        LoginApi.GetUserInfo(account, new SimpleResponseListener<UserInfoBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                super.onSuccess(userInfoBean);
                if (CodeUtils.isSuccess(userInfoBean, true)) {
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.string_login_success));

                    if (UserManager.getInstance().isFingerSetOpenStatus()) {
                        UserManager.getInstance().updateFingerAuthStatus(true);
                        AppData.HOME_LOCKED = false;
                        AppData.isHome = false;
                    }

                    getUI().loginSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showShort("getUserInfo:" + e.getMessage());
            }
        });

    }

    /**
     * Counts down 60 seconds in one-second ticks for the resend-code button. Each tick shows whole
     * seconds left plus the localized suffix, so 59400 ms left shows 59 followed by the suffix.
     * When it finishes, the button is enabled again and shows the get-code text. quickLoginVerify
     * starts it after a successful code request.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getUI().setAuthTv((millisUntilFinished / 1000) + getActivity().getResources().getString(R.string.after_second));
        }

        @Override
        public void onFinish() {
            getUI().setAuthTvStatus(true);
            getUI().setAuthTv(getResources().getString(R.string.string_get_auth_code));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown ends with the login screen, so no tick reaches its destroyed views.
        timer.cancel();
    }

    //创建闪电登陆
    public void requestQuickLogin(TextView areaCodeText, String orderId, String requestId) {

        // The area code is read from the label with its plus sign removed, so +86 is sent as 86.
        // This check runs before any request, so without a prior successful quickLoginVerify
        // nothing is sent.
        String mobileNumer = areaCodeText.getText().toString().replace("+", "");

        if (quickLoginVerifyOrderId == null) {
            ToastUtils.showShort(getActivity().getResources().getString(R.string.string_verify_code_invalid));
            return;
        }
        String verifyOrderId = quickLoginVerifyOrderId.getOrderId();
        if (TextUtils.isEmpty(verifyOrderId)) {
            ToastUtils.showShort(getActivity().getResources().getString(R.string.string_verify_code_invalid));
            return;
        }
        LoginApi.requestQuickAuthCreate("mobile", mobileNumer, orderId, requestId,
                verifyOrderId,
                new SimpleResponseListener<QuickAuthCreateResponse>() {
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
                    public void onSuccess(QuickAuthCreateResponse quickAuthCreateResponse) {
                        super.onSuccess(quickAuthCreateResponse);

                        if (CodeUtils.isSuccess(quickAuthCreateResponse, true)) {
                            // When the server also requires the password, its requestId is handed
                            // to the UI to prompt for it. requestQuickLoginComfirm later takes
                            // that id along with the password. Otherwise login is complete.
                            if (quickAuthCreateResponse.isNeedCheckPassword()) {
                                getUI().needPasswdAndGoVerifyPasswd(quickAuthCreateResponse.getRequestId());
                            }else {
                                setLoginSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof NetException) {
                            NetException netException = (NetException) e;
                            ToastUtils.showShort(getActivity(), netException.getCode() + ":" + netException.getShowMessage());
                        } else {
                            ToastUtils.showShort(getActivity(), getResources().getString(R.string.server_error));
                        }
                    }
                });
    }

    //验证密码
    public void requestQuickLoginComfirm(AlertDialog dialog, String requestId, String passwd) {
        // Sends the requestId from requestQuickLogin together with the password. On success it
        // closes the password dialog if it is still showing, then completes login. On failure the
        // error is shown and the dialog is left open.
        LoginApi.requestQuickAuthComfirm(requestId, passwd,
                new SimpleResponseListener<UserInfoBean>() {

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
                    public void onSuccess(UserInfoBean responseBase) {
                        super.onSuccess(responseBase);
                        if (CodeUtils.isSuccess(responseBase, true)) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            setLoginSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof NetException) {
                            NetException netException = (NetException) e;
                            ToastUtils.showShort(getActivity(), netException.getCode() + ":" + netException.getShowMessage());
                        } else {
                            ToastUtils.showShort(getActivity(), getResources().getString(R.string.server_error));
                        }
                    }
                });
    }

    // 登陆界面点击闪电登陆-----点击闪电登陆 发送验证码
    public void quickLoginVerify(TextView areaCodeText, InputView inputPhoneView, String verifyResult) {
        // Asks the server to send the quick-login SMS code. An empty phone stops here with a
        // toast. The captcha JSON supplies validate and challenge, and the area code loses its
        // plus sign just as in requestQuickLogin.
        String mobileNumer = areaCodeText.getText().toString().replace("+", "");
        String phone = inputPhoneView.getInputString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.input_phone_number));
            return;
        }

        SensebotResult verifyResultData = JsonUtils.fromJson(verifyResult, SensebotResult.class);

        AccountInfoApi.requestMobileVerifyCodeOfQuickLogin(phone,
                verifyResultData.geetest_validate,
                "YOUR_CAPTCHA_ID", mobileNumer,
                verifyResultData.geetest_challenge,
                new SimpleResponseListener<OrderIdParamResponse>() {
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
                    public void onSuccess(OrderIdParamResponse response) {
                        super.onSuccess(response);
                        if (CodeUtils.isSuccess(response, true)) {
                            //保存orderid
                            quickLoginVerifyOrderId = response;
                            // Disables the code button and starts the countdown that enables it
                            // again after 60 seconds.
                            getUI().setAuthTvStatus(false);
                            timer.start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failure here shows the generic network message, not the server's
                        // code as the other quick-login calls do.
                        ToastUtils.showShort(getResources().getString(R.string.string_net_exception));
                    }
                });
    }

    /**
     * Screen callbacks used by this presenter: progress dialog and keyboard control, the code
     * button's text and state, the two-step request code, and the quick-login password prompt.
     */
    public interface LoginUI extends AppUI {

        String getMobileCode();

        void loginSuccess();

        void loginFailed(String errorMessage);

        void hideKeyboard();

        void setAuthTvStatus(boolean isenable);

        void setAuthTv(String auth);

        int getTwoVerifyRequestCode();

        void needPasswdAndGoVerifyPasswd(String requestId);
    }
}
