/*
 * Watches responses for the server's not-logged-in code and logs the user out locally when it
 * appears. It clears stored user info and cookies, posts an EventLogin on the EventBus and passes
 * the server message to the optional listener. The body is read from a buffered copy, so the
 * response passes on unchanged. Repeated expiry responses within one second produce a single
 * notification, and requests pass through untouched.
 */
package io.bhex.baselib.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.network.interceptor.Interceptor;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.account.EventLogin;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.enums.ERROR_CODE;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class CodeCheckInterceptor implements Interceptor {

    private CodeCheckListener mCodeCheckListener;
    /**
     * Time of the last logout notification in milliseconds; it starts at zero, so the first expiry
     * response always notifies.
     */
    private long lastTimeOfNoLoginNotify;

    public interface CodeCheckListener {
        void noLoginNotify(String msg);
    }

    public CodeCheckInterceptor(CodeCheckListener codeCheckListener) {
        mCodeCheckListener = codeCheckListener;
    }


    /**
     * Besides 2xx, the 400 and 500 statuses count here so that their bodies are still parsed for a
     * code.
     */
    private boolean isSuccess(int code) {
        return code >= 200 && code < 300 || code == 400 || code == 500;
    }

    @Override
    public Response intercept(
        Response response, okhttp3.Interceptor.Chain chain
    ) throws IOException {
        // 判断状态码
        if (response != null && isSuccess(response.code())) {
            ResponseBody body = response.body();
            if (body == null) {
                return response;
            }
            // Buffers the whole body and parses a clone of the buffer, so reading here does not
            // consume the bytes the next consumer will read; the charset falls back to UTF-8 when
            // the content type gives none.
            body.source().request(Long.MAX_VALUE);
            BaseResponse responseBaseModel = null;
            try {
                responseBaseModel = JSON.parseObject(
                    body.source().buffer().clone().readString(
                        body.contentType() != null
                            ? body.contentType().charset(Charset.forName("UTF-8"))
                            : Charset.forName("UTF-8")), BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (responseBaseModel == null) {
                return response;
            }
            String retCode = responseBaseModel.getCode();
            if (TextUtils.isEmpty(retCode)) {
                return response;
            }

            // Token 失效
            if (retCode.equals(ERROR_CODE.NO_LOGIN.getCode())) {
                //过滤1s内多次返回未登录的情况，避免多次通知
                long now = System.currentTimeMillis();
                // Example: two expiry replies 400 ms apart notify once, since 400 is not above
                // 1000; the timestamp moves only when a notification fires, so the window counts
                // from the last notification.
                if (now - lastTimeOfNoLoginNotify > 1000) {
                    UserManager.getInstance().clearUserInfo();
                    CookieUtils.getInstance().clearCookies(BhexSdk.getContext());
                    EventBus.getDefault().post(new EventLogin());
                    if (mCodeCheckListener != null) {
                        String msg = responseBaseModel.getMsg();
                        mCodeCheckListener.noLoginNotify(msg);
                    }
                    lastTimeOfNoLoginNotify = System.currentTimeMillis();
                }
            }
        }
        return response;
    }

    @Override
    public Request intercept(Request request, okhttp3.Interceptor.Chain chain) {
        return request;
    }
}
