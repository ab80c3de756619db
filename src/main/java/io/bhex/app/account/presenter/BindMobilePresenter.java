/*
 * Drives the bind-mobile screen. Two codes are requested separately: one to the new mobile after
 * the human check, and one to the user's email. Each success stores the order id the server
 * returns. requestBindMobile then sends both order ids with the typed codes, so a code that was
 * never requested goes as an empty id. Two CountDownTimers lock each code button for a minute and
 * are cancelled in onDestroy. After binding, the user info is read and saved, then the activity
 * finishes.
 */
package io.bhex.app.account.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ralvevio.util.JsonUtils;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.safe.bean.SensebotResult;
import io.bhex.app.view.InputView;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.security.SecurityApi;
import io.bhex.sdk.security.bean.OrderIdParamResponse;

/**
 * Binds a mobile: a code to the new mobile (after the human check) and one to the user's email,
 * then both with the mobile. On success the user info is read again and the screen closes.
 */
public class BindMobilePresenter extends BasePresenter<BindMobilePresenter.BindMobileUI> {

    public interface BindMobileUI extends AppUI {
        /** Text of the email (true) or mobile (false) code button. */
        void setAuthTv(boolean isEmailCode, String text);

        void setAuthTvStatus(boolean isEmailCode, boolean enable);
    }

    /**
     * Order ids of the last codes sent. Each stays empty until its CodeListener succeeds and is
     * replaced by every resend.
     */
    private String mobileOrderId = "";
    private String emailOrderId = "";

    /** True when every input holds text. */
    public boolean checkInputContentIsEmpty(InputView... inputs) {
        // Returns false at the first input whose text is null or empty. Returns true when every
        // input has text, and also when no input is passed.
        for (InputView input : inputs) {
            if (TextUtils.isEmpty(input.getInputString())) {
                return false;
            }
        }
        return true;
    }

    /** Sends a code to the new mobile; token is the human check's result. */
    public void requestMobileCode(String nationalCode, String mobile, String token) {
        // The token is the JSON result of the human check. Its validate and challenge fields go to
        // the request with the captcha id, the mobile and its national code.
        SensebotResult result = JsonUtils.fromJson(token, SensebotResult.class);
        SecurityApi.requestMobileVerifyCodeOfBindMobile(mobile, result.geetest_validate, "YOUR_CAPTCHA_ID",
                nationalCode, result.geetest_challenge, new CodeListener(false));
    }

    /** Sends a code to the user's email. */
    public void sendEmailCode() {
        // A CodeListener with isEmail true routes the order id to emailOrderId and starts
        // emailTimer.
        SecurityApi.requestEmailVerifyCodeOfBindMobile(new CodeListener(true));
    }

    public void requestBindMobile(String nationalCode, String mobile, String emailCode, String mobileCode) {
        // Both order ids come from earlier code requests. The progress dialog shows in onBefore
        // and is dismissed in onFinish.
        SecurityApi.bindMobile(nationalCode, mobile, mobileOrderId, mobileCode, emailOrderId, emailCode, new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("", getString(R.string.string_loading_hint_text));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_bind_successfully));
                    // Only a successful bind refreshes and closes. On failure the screen stays
                    // open so the codes can be entered again.
                    refreshUserInfoAndClose();
                }
            }
        });
    }

    private void refreshUserInfoAndClose() {
        LoginApi.GetUserInfo(new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                // The info is saved only on a successful code. The activity finishes either way,
                // and also on a network error, so the screen closes even when the refresh fails.
                if (CodeUtils.isSuccess(response, false)) {
                    UserManager.getInstance().saveUserInfo(response);
                }
                getActivity().finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getActivity().finish();
            }
        });
    }

    /** Keeps the order id of a sent code and counts down its button for 60 s. */
    private class CodeListener extends SimpleResponseListener<OrderIdParamResponse> {
        /**
         * Selects which order id field and which timer a successful response updates.
         */
        private final boolean isEmail;

        CodeListener(boolean isEmail) {
            this.isEmail = isEmail;
        }

        @Override
        public void onBefore() {
            super.onBefore();
            getUI().showProgressDialog("", getString(R.string.string_loading_hint_text));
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
                if (isEmail) {
                    emailOrderId = response.getOrderId();
                } else {
                    mobileOrderId = response.getOrderId();
                }
                // The button is disabled before its timer starts. The timer's onFinish enables it
                // again after 60 s.
                getUI().setAuthTvStatus(isEmail, false);
                (isEmail ? emailTimer : mobileTimer).start();
            }
        }
    }

    /**
     * Made once with the presenter and started on each successful code request. getUI() is only
     * called later, when they tick.
     */
    private final CountDownTimer emailTimer = timer(true);
    private final CountDownTimer mobileTimer = timer(false);

    private CountDownTimer timer(boolean isEmail) {
        // Counts down 60 s in 1 s steps. The label shows whole seconds by integer division, e.g.
        // 42500 ms left shows 42 followed by the after_second text.
        return new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getUI().setAuthTv(isEmail, millisUntilFinished / 1000 + getString(R.string.after_second));
            }

            @Override
            public void onFinish() {
                // At the end the button is enabled and its label becomes the resend text.
                getUI().setAuthTvStatus(isEmail, true);
                getUI().setAuthTv(isEmail, getString(R.string.string_re_send));
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, which would otherwise call getUI() after the screen is destroyed.
        emailTimer.cancel();
        mobileTimer.cancel();
    }
}
