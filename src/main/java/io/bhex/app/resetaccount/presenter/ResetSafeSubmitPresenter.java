/*
 * Sends the email and mobile verification codes for a security reset, runs a one-minute resend
 * countdown for each channel, and submits the reset application. Each send first parses the JSON
 * from a human-check step into a SensebotResult and passes its validate and challenge values to
 * SecurityApi. On success it stores the returned order id in a public field and starts that
 * channel's timer. The timers switch the UI's send button off and on and rewrite its text, and
 * onDestroy cancels both.
 */
package io.bhex.app.resetaccount.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ralvevio.util.JsonUtils;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.safe.bean.SensebotResult;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.bean.ResetSafeVerifyInformationBean;
import io.bhex.sdk.security.SecurityApi;
import io.bhex.sdk.security.bean.OrderIdParamResponse;

public class ResetSafeSubmitPresenter extends BasePresenter<ResetSafeSubmitPresenter.ResetSafeSubmitUI> {
    /**
     * Empty until an email send succeeds, then replaced by the order id of the latest successful
     * send; mobileOrderId below works the same way for mobile sends.
     */
    public String emailOrderId ="";
    public String mobileOrderId ="";
    /**
     * Status setters take false to block another send while a countdown runs and true to allow it
     * again; the text setters show the countdown or the re-send label.
     */
    public interface ResetSafeSubmitUI extends AppUI {
        void setEmailAuthTv(String text);

        void setMobileAuthTv(String text);

        void setEmailAuthTvStatus(Boolean flag);

        void setMobileAuthTvStatus(Boolean flag);
        void subInformationOk();

    }
    /**
     * Cancels both countdowns so no tick or finish callback calls getUI() after the presenter is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (emailTimer != null) {
            emailTimer.cancel();
        }
        if (phoneTimer != null) {
            phoneTimer.cancel();
        }
    }
    /**
     * Runs for 1*60*1000 = 60000 ms and ticks every 1000 ms. A tick at 59500 ms shows 59 followed
     * by the after_second string, because integer division drops the remainder. On finish it
     * re-enables sending and sets the re-send label.
     */
    private CountDownTimer emailTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getUI().setEmailAuthTv((millisUntilFinished / 1000)+getActivity().getResources().getString(R.string.after_second));
        }
        @Override
        public void onFinish() {
            getUI().setEmailAuthTvStatus(true);
            getUI().setEmailAuthTv(getString(R.string.string_re_send));
        }
    };

    /**
     * Same 60-second, one-second-tick countdown as the email timer, driving the mobile send button
     * instead.
     */
    private CountDownTimer phoneTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getUI().setMobileAuthTv((millisUntilFinished / 1000)+getActivity().getResources().getString(R.string.after_second));
        }
        @Override
        public void onFinish() {
            getUI().setMobileAuthTvStatus(true);
            getUI().setMobileAuthTv(getString(R.string.string_re_send));

        }
    };

    /**
     * An empty email shows a toast and returns before any request. Otherwise geetestInfo must be
     * JSON that parses into a SensebotResult, because its validate and challenge fields are read
     * straight from the result.
     */
    public void sendEmailVerify(String email, String geetestInfo) {
        if(TextUtils.isEmpty(email)){
            ToastUtils.showShort(getResources().getString(R.string.input_email));
            return;
        }
        SensebotResult sensebotResult  = JsonUtils.fromJson(geetestInfo, SensebotResult.class);
        SecurityApi.requestNewEmailVerifyCodeOfChangeEmail(email,sensebotResult.geetest_validate,"YOUR_GEETEST_KEY",sensebotResult.geetest_challenge,new SimpleResponseListener<OrderIdParamResponse>(){
            @Override
            public void onBefore() {
                super.onBefore();
                // The progress dialog opened here is closed in onFinish.
                getUI().showProgressDialog("",getString(R.string.string_loading_hint_text));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(OrderIdParamResponse response) {
                super.onSuccess(response);
                // Only a successful response stores the order id, disables resending and starts
                // the countdown. On failure or error the button stays enabled, so the user can
                // send again at once.
                if(CodeUtils.isSuccess(response,true)){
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
     * Works like sendEmailVerify for a phone number: an empty number shows a toast and returns,
     * and the country value is passed through to the request unchanged.
     */
    public void sendMobileVerify(String number, String country, String geetestInfo) {
        if(TextUtils.isEmpty(number)){
            ToastUtils.showShort(getResources().getString(R.string.input_phone_number));
            return;
        }
        SensebotResult sensebotResult  = JsonUtils.fromJson(geetestInfo, SensebotResult.class);
        SecurityApi.requestNewMobileVerifyCodeOfChangeMobile(number,sensebotResult.geetest_validate,"YOUR_GEETEST_KEY",country,sensebotResult.geetest_challenge,new SimpleResponseListener<OrderIdParamResponse>(){
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("",getString(R.string.string_loading_hint_text));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(OrderIdParamResponse response) {
                super.onSuccess(response);
                // On success it records mobileOrderId, blocks resending and starts phoneTimer.
                // Nothing changes otherwise.
                if(CodeUtils.isSuccess(response,true)){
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
     * Sends the filled bean and the reason type through resetApply. The UI hears subInformationOk
     * only when CodeUtils.isSuccess accepts the response, and the progress dialog is closed in
     * onFinish on every outcome.
     */
    public void subInformation(ResetSafeVerifyInformationBean bean, int reasonType) {
        SecurityApi.resetApply(bean, reasonType, new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }
            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                   getUI().subInformationOk();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

        });

    }
}
