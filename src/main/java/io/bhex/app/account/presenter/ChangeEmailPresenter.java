/*
 * Drives the change-email screen. Three codes are requested on their own: to the old email, to the
 * new email after the human check, and to the mobile. Each success stores its order id in its own
 * field. requestChangeEmail sends all three order ids with the typed codes and the GA code, so a
 * code not yet requested goes as an empty id. A code kind indexes one CountDownTimer in timers and
 * chooses which button it updates. On success the user info is read and saved, then the activity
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
 * Changes the bound email: codes to the old email, to the new one (after the human check) and to
 * the mobile (or the GA code), then all of them with the new email. On success the user info is
 * read again and the screen closes.
 */
public class ChangeEmailPresenter extends BasePresenter<ChangeEmailPresenter.ChangeEmailUI> {

    /**
     * The old email and mobile buttons share the boolean-selector overloads. The new email's
     * button has its own overloads without a selector.
     */
    public interface ChangeEmailUI extends AppUI {
        /** Text of the old email's (true) or the mobile's (false) code button. */
        void setAuthTv(boolean isOldEmail, String text);

        void setAuthTvStatus(boolean isOldEmail, boolean enable);

        /** Text of the new email's code button. */
        void setAuthTv(String text);

        void setAuthTvStatus(boolean nextEnable);
    }

    /**
     * Order ids of the last codes sent, one per kind. Each stays empty until its CodeListener
     * succeeds.
     */
    private String oldEmailOrderId = "";
    private String emailOrderId = "";
    private String mobileOrderId = "";

    /** True when the codes, the new email and the second factor (GA or mobile code) hold text. */
    public boolean checkInputContentIsEmpty(boolean isVerifyGa, InputView oldEmailCode, InputView email, InputView emailCode,
                                            InputView mobileCode, InputView gaCode) {
        // Only one second factor is checked: the GA input when isVerifyGa is true, otherwise the
        // mobile code. The other one may be empty. Returns true when all four inputs have text.
        InputView secondFactor = isVerifyGa ? gaCode : mobileCode;
        return !TextUtils.isEmpty(oldEmailCode.getInputString()) && !TextUtils.isEmpty(email.getInputString())
                && !TextUtils.isEmpty(emailCode.getInputString()) && !TextUtils.isEmpty(secondFactor.getInputString());
    }

    /** Sends a code to the new email; token is the human check's result. */
    public void requestEmailVerifyCodeOfBindEmail(String email, String token) {
        // The token is the human check's JSON result. Its validate and challenge fields go with
        // the captcha id and the new email.
        SensebotResult result = JsonUtils.fromJson(token, SensebotResult.class);
        SecurityApi.requestNewEmailVerifyCodeOfChangeEmail(email, result.geetest_validate, "YOUR_CAPTCHA_ID",
                result.geetest_challenge, new CodeListener(CODE_NEW_EMAIL));
    }

    public void sendOldEmailCode() {
        // CODE_OLD_EMAIL routes the order id to oldEmailOrderId and starts timers[0].
        SecurityApi.requestEmailVerifyCodeOfChangeEmail(new CodeListener(CODE_OLD_EMAIL));
    }

    public void sendMobileCode() {
        SecurityApi.requestMobileVerifyCodeOfChangeEmail(new CodeListener(CODE_MOBILE));
    }

    public void requestChangeEmail(String oldEmailCode, String newEmail, String emailCode, String mobileCode, String gaCode) {
        // All three order ids are sent. Both mobileCode and gaCode are passed on as given, so the
        // caller decides which one holds a value.
        SecurityApi.changeEmail(oldEmailOrderId, oldEmailCode, newEmail, emailOrderId, emailCode, mobileOrderId, mobileCode, gaCode,
                new SimpleResponseListener<ResultResponse>() {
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
                            ToastUtils.showShort(getActivity(), getString(R.string.string_change_email_success));
                            // Runs only after a successful change. The activity finishes after it,
                            // whether the refresh succeeds or fails.
                            LoginApi.GetUserInfo(new SimpleResponseListener<UserInfoBean>() {
                                @Override
                                public void onSuccess(UserInfoBean info) {
                                    super.onSuccess(info);
                                    if (CodeUtils.isSuccess(info, false)) {
                                        UserManager.getInstance().saveUserInfo(info);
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
                    }
                });
    }

    /**
     * These values double as indexes into timers, so they must stay 0, 1 and 2 in this order.
     */
    private static final int CODE_OLD_EMAIL = 0;
    private static final int CODE_NEW_EMAIL = 1;
    private static final int CODE_MOBILE = 2;

    /** Keeps the order id of a sent code and counts down its button for 60 s. */
    private class CodeListener extends SimpleResponseListener<OrderIdParamResponse> {
        private final int kind;

        CodeListener(int kind) {
            this.kind = kind;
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
                // The old email and the mobile disable their button through the boolean overload,
                // with true selecting the old email. The new email uses its own overload.
                if (kind == CODE_OLD_EMAIL) {
                    oldEmailOrderId = response.getOrderId();
                    getUI().setAuthTvStatus(true, false);
                } else if (kind == CODE_MOBILE) {
                    mobileOrderId = response.getOrderId();
                    getUI().setAuthTvStatus(false, false);
                } else {
                    emailOrderId = response.getOrderId();
                    getUI().setAuthTvStatus(false);
                }
                // kind indexes timers directly, e.g. CODE_MOBILE = 2 starts the mobile's timer.
                timers[kind].start();
            }
        }
    }

    /**
     * Built in constant order so that timers[k] belongs to kind k. Reordering the elements would
     * tie a timer to the wrong button.
     */
    private final CountDownTimer[] timers = {timer(CODE_OLD_EMAIL), timer(CODE_NEW_EMAIL), timer(CODE_MOBILE)};

    private CountDownTimer timer(int kind) {
        return new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, e.g. 15800 ms gives 15 before the after_second text.
                setText(kind, millisUntilFinished / 1000 + getString(R.string.after_second));
            }

            @Override
            public void onFinish() {
                // The new email is enabled through the one-argument overload. The others pass the
                // old-email selector and true for enable.
                if (kind == CODE_NEW_EMAIL) {
                    getUI().setAuthTvStatus(true);
                } else {
                    getUI().setAuthTvStatus(kind == CODE_OLD_EMAIL, true);
                }
                setText(kind, getString(R.string.string_re_send));
            }
        };
    }

    /**
     * Routes text to the right button: the one-argument overload for the new email, otherwise the
     * boolean overload with true for the old email and false for the mobile.
     */
    private void setText(int kind, String text) {
        if (kind == CODE_NEW_EMAIL) {
            getUI().setAuthTv(text);
        } else {
            getUI().setAuthTv(kind == CODE_OLD_EMAIL, text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three are cancelled so no tick reaches the UI after the screen is gone.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
    }
}
