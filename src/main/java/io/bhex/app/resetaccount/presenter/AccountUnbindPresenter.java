/*
 * Drives the unbind screens. Send methods request a verification code by email or SMS and keep the
 * order id the server returns. The unbind methods then submit those stored ids with the codes the
 * user typed. Each successful send disables its button and starts a 60-second CountDownTimer,
 * which updates the button label every second and re-enables it at the end. A successful mobile
 * unbind goes through logout before the UI hears of success, while a GA unbind notifies the UI
 * directly. onDestroy cancels both timers.
 */
package io.bhex.app.resetaccount.presenter;

import android.os.CountDownTimer;

import com.ralvevio.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.safe.bean.SensebotResult;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.account.EventLogin;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.security.SecurityApi;
import io.bhex.sdk.security.bean.OrderIdParamResponse;

import org.greenrobot.eventbus.EventBus;

public class AccountUnbindPresenter extends BasePresenter<AccountUnbindPresenter.AccountUnbindUI> {
    /**
     * Filled by a successful email send from either the GA or the mobile flow, and read by both
     * unbind calls. It stays "" until a send succeeds, and a later send overwrites it.
     */
    public String emailOrderId = "";
    /**
     * Set only by sendMobileVerifyOfGA and read only by unBindGa.
     */
    public String mobileOrderId = "";

    /**
     * The status setters take false while a countdown runs and true once it ends. The text setters
     * carry either the remaining seconds or the re-send label.
     */
    public interface AccountUnbindUI extends AppUI {
        void setEmailAuthTvStatus(Boolean status);

        void setEmailAuthTv(String text);

        void setMobileAuthTvStatus(Boolean status);

        void setMobileAuthTv(String text);

        void unBingSuccess();
    }

    /**
     * GA 解绑发送邮箱验证
     */
    public void sendEmailVerifyOfGa(String param) {
        // param is a JSON string parsed into SensebotResult, and its geetest validate and
        // challenge values are forwarded with the code request.
        SensebotResult sensebotResult = JsonUtils.fromJson(param, SensebotResult.class);
        SecurityApi.requestEmailVerifyCodeOfunBindGA(sensebotResult.geetest_validate,
                sensebotResult.geetest_challenge,
                "YOUR_CAPTCHA_ID",
                new SimpleResponseListener<OrderIdParamResponse>() {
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
                        // On a failed code nothing changes: no order id is kept, the button stays
                        // enabled and no countdown starts.
                        if (CodeUtils.isSuccess(response, true)) {
                            emailOrderId = response.getOrderId();
                            getUI().setEmailAuthTvStatus(false);
                            // This shares emailTimer and emailOrderId with
                            // sendEmailVerifyOfMobile, so both email flows drive the same button
                            // state.
                            emailTimer.start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Mobile 解绑发送邮箱验证
     */
    public void sendEmailVerifyOfMobile() {
        // The mobile-unbind email request sends no captcha values, unlike the GA flow. It writes
        // the same emailOrderId and starts the same emailTimer.
        SecurityApi.requestEmailVerifyCodeOfunBindMobile(
                new SimpleResponseListener<OrderIdParamResponse>() {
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
                            emailOrderId = response.getOrderId();
                            getUI().setEmailAuthTvStatus(false);
                            emailTimer.start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 发送手机验证 GA 解绑
     */
    public void sendMobileVerifyOfGA(String param) {
        SensebotResult sensebotResult = JsonUtils.fromJson(param, SensebotResult.class);
        // This is the SMS leg of GA unbinding, and it is the only place mobileOrderId and
        // phoneTimer are set or started.
        SecurityApi.requestMobileVerifyCodeOfunBindGA(sensebotResult.geetest_validate,
                sensebotResult.geetest_challenge,
                "YOUR_CAPTCHA_ID",
                new SimpleResponseListener<OrderIdParamResponse>() {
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
                            mobileOrderId = response.getOrderId();
                            getUI().setMobileAuthTvStatus(false);
                            phoneTimer.start();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * 解绑 GA
     */

    public void unBindGa(String mobileCode, String emailCode) {
        // Both order ids must come from earlier successful sends. Without them, the initial empty
        // strings are submitted.
        SecurityApi.unBingGA(mobileOrderId, mobileCode,
                emailOrderId, emailCode
                ,
                new SimpleResponseListener<ResultResponse>() {
                    @Override
                    public void onBefore() {
                        super.onBefore();
                        getUI().showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResultResponse response) {
                        super.onSuccess(response);
                        if (CodeUtils.isSuccess(response, true)) {
                            // GA unbinding reports success straight to the UI and keeps the
                            // session.
                            getUI().unBingSuccess();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getUI().dismissProgressDialog();
                    }
                });
    }


    /**
     * 解绑 手机
     */

    public void unBindMobile(String mobileCode, String emailCode) {
        // Only the email order id goes with the two codes here; mobileOrderId is not sent.
        SecurityApi.unBingMobile(mobileCode, emailOrderId, emailCode, new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }

            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // On success the presenter logs out, and logout calls unBingSuccess itself
                    // once local state is cleared.
                    logout();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }
        });
    }


    /**
     * 退出
     */
    public void logout() {
        // The fingerprint status is read before the request starts, and the callback uses that
        // captured value to decide whether to switch fingerprint auth off.
        boolean isFingerOpen = UserManager.getInstance().isFingerSetOpenStatus();
        LoginApi.Logout(new SimpleResponseListener<ResultResponse>() {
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
            public void onSuccess(ResultResponse response) {
                // The response code is not checked, so any delivered response runs the cleanup.
                // The order is: fingerprint off, user info cleared, cookies cleared, analytics
                // sign-off, EventLogin posted, UI notified.
                if (isFingerOpen) {
                    UserManager.getInstance().updateFingerAuthStatus(false);
                }
                UserManager.getInstance().clearUserInfo();
                CookieUtils.getInstance().clearCookies(getActivity());

                MobclickAgent.onProfileSignOff();

                EventBus.getDefault().post(new EventLogin());
                getUI().unBingSuccess();
            }

            // Errors are dropped. Nothing is cleared and unBingSuccess is not called, though
            // onFinish still dismisses the dialog.
            @Override
            public void onError(Throwable e) {
            }
        });
    }


    /**
     * This counts 60,000 ms in 1,000 ms ticks. It is started by the email send methods and
     * cancelled in onDestroy.
     */
    private CountDownTimer emailTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so a tick with 59,500 ms left shows 59 followed by the
            // after_second text.
            getUI().setEmailAuthTv((long) (millisUntilFinished / 1000) + getActivity().getResources().getString(R.string.after_second));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled and relabelled so the user can
            // request a new code.
            getUI().setEmailAuthTvStatus(true);
            getUI().setEmailAuthTv(getString(R.string.string_re_send));
        }
    };


    /**
     * Mirrors emailTimer for the SMS button: 60 seconds, a label update each second, and
     * re-enabled at the end.
     */
    private CountDownTimer phoneTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getUI().setMobileAuthTv((long) (millisUntilFinished / 1000) + getActivity().getResources().getString(R.string.after_second));
        }

        @Override
        public void onFinish() {
            getUI().setMobileAuthTvStatus(true);

            getUI().setMobileAuthTv(getString(R.string.string_re_send));
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and the final onFinish, so no timer callback calls getUI
        // after the presenter is destroyed.
        if (emailTimer != null) {
            emailTimer.cancel();
        }
        if (phoneTimer != null) {
            phoneTimer.cancel();
        }

    }
}
