/*
 * Static calls that each build one request with BParamsBuilder and send it through the HttpUtils
 * singleton, which answers the listener. A login runs RequestLoginVerify first and, when a second
 * factor is needed, RequestLogin with the requestId it returned. A quick login runs
 * requestQuickAuthCreate and, if asked, requestQuickAuthComfirm. Every call whose answer is a
 * UserInfoBean is wrapped in KeepUserInfo, so UserManager holds the new user before the caller's
 * onSuccess runs and UserInfo.isLogin already reads true there.
 */
package io.bhex.sdk.account;

import android.os.Handler;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import com.ralvevio.tools.MD5Utils;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.bean.BindBean;
import io.bhex.sdk.account.bean.LoginRequestBean;
import io.bhex.sdk.account.bean.LoginVerifyRequest;
import io.bhex.sdk.account.bean.QuickAuthCreateResponse;
import io.bhex.sdk.account.bean.UserInfoBean;

/**
 * Logging in and out. Passwords are sent as their MD5. The server sets the login cookies; every
 * call that returns the user's info keeps it in UserManager before the caller hears of it.
 */
public class LoginApi {

    /** Checks account and password (and the human check); without a second factor this logs in. */
    public static void RequestLoginVerify(LoginVerifyRequest request, SimpleResponseListener<BindBean> listener) {
        // The password is never sent in clear: MD5Utils.encode turns request.pwd into its digest,
        // the same treatment requestQuickAuthComfirm gives it, while the three captcha fields go
        // as they are.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_USER_LOGIN_VERIFY)
                .addParam("account", request.account)
                .addParam("password", MD5Utils.encode(request.pwd))
                .addParam("captcha_response", request.captcha_response)
                .addParam("challenge", request.challenge)
                .addParam("captcha_id", request.captcha_id)
                .build();
        // Not wrapped in KeepUserInfo, since the answer is a BindBean and not the user, so nothing
        // is saved to UserManager by this call.
        HttpUtils.getInstance().request(params, BindBean.class, listener);
    }

    /** Second step: the code of a second factor for the requestId of RequestLoginVerify. */
    public static void RequestLogin(LoginRequestBean request, ResponseListener<UserInfoBean> listener) {
        // requestId must be the value BindBean.getRequestId returned from RequestLoginVerify, and
        // orderId the one for the code that was sent.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_USER_LOGIN)
                .addParam("request_id", request.requestId)
                .addParam("auth_type", request.authType)
                .addParam("order_id", request.orderId)
                .addParam("verify_code", request.verifyCode)
                .build();
        HttpUtils.getInstance().request(params, UserInfoBean.class, new KeepUserInfo(listener));
    }

    public static void GetUserInfo(String account, ResponseListener<UserInfoBean> listener) {
        GetUserInfo(listener);
    }

    /**
     * A GET with no parameters; its answer is saved through KeepUserInfo exactly as a login's is.
     */
    public static void GetUserInfo(ResponseListener<UserInfoBean> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_USER_INFO)
                .build();
        HttpUtils.getInstance().request(params, UserInfoBean.class, new KeepUserInfo(listener));
    }

    public static void Logout(SimpleResponseListener<ResultResponse> listener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_USER_LOGOUT)
                .build();
        // The answer goes straight to the listener; UserManager is not touched here.
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** Quick login with a mobile code (verifyOrderId names the code that was sent). */
    public static void requestQuickAuthCreate(String type, String nationalCode, String orderId, String requestId,
                                              String verifyOrderId, SimpleResponseListener<QuickAuthCreateResponse> listener) {
        // verify_code is filled from the orderId argument and order_id from verifyOrderId, so
        // callers pass the typed code as orderId and the code's order as verifyOrderId.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_QUICK_AUTH_CREATE)
                .addParam("type", type)
                .addParam("national_code", nationalCode)
                .addParam("verify_code", orderId)
                .addParam("request_id", requestId)
                .addParam("order_id", verifyOrderId)
                .build();
        HttpUtils.getInstance().request(params, QuickAuthCreateResponse.class, listener);
    }

    /** Quick login that asked for the password too. */
    public static void requestQuickAuthComfirm(String requestId, String passwd, ResponseListener<UserInfoBean> listener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_QUICK_AUTH_CONFIRM)
                .addParam("request_id", requestId)
                .addParam("password", MD5Utils.encode(passwd))
                .build();
        HttpUtils.getInstance().request(params, UserInfoBean.class, new KeepUserInfo(listener));
    }

    /** Keeps a good user info in UserManager, then passes everything on. */
    private static class KeepUserInfo implements ResponseListener<UserInfoBean> {
        /**
         * The caller's listener; every callback is forwarded to it unchanged, so it sees the same
         * order of calls as it would without the wrapper.
         */
        private final ResponseListener<UserInfoBean> inner;

        KeepUserInfo(ResponseListener<UserInfoBean> inner) {
            this.inner = inner;
        }

        @Override
        public void onBefore() {
            inner.onBefore();
        }

        @Override
        public void onFinish() {
            inner.onFinish();
        }

        @Override
        public void onSuccess(UserInfoBean userInfoBean) {
            // Saved only when CodeUtils judges the answer a success, and saveUserInfo also drops a
            // bean without a userId, so an error answer never replaces the stored user.
            if (CodeUtils.isSuccess(userInfoBean)) {
                UserManager.getInstance().saveUserInfo(userInfoBean);
            }
            // Called after saving and also for answers that failed the check, so the listener
            // decides how to show a failure.
            inner.onSuccess(userInfoBean);
        }

        @Override
        public void onError(Throwable error) {
            inner.onError(error);
        }

        @Override
        public void onAfter() {
            inner.onAfter();
        }

        @Override
        public UserInfoBean parserResponse(Handler handler, String response, Class<UserInfoBean> clazz) {
            // Parsing is left to the inner listener, so the bean onSuccess receives is whatever
            // that listener builds.
            return inner.parserResponse(handler, response, clazz);
        }
    }
}
