/*
 * Shows the captcha page in a full web activity and hands the page's token to a callback.
 * runActivity stores the callback in a static field and then starts the activity. addEvent
 * registers the "recaptcha" bridge handler that uses the callback, and onDestroy clears it, so
 * only one pending callback exists at a time.
 */
package io.bhex.app.safe.recaptcha;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import io.bhex.app.app.BHexApplication;
import io.bhex.app.safe.bean.VerifyCallBack;
import io.bhex.app.web.WVJBWebViewClient;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.utils.JsonUtils;

public class CaptchaActivity extends WebActivity {

    /**
     * Shared by every instance, so a second runActivity call before the first activity closes
     * overwrites the earlier callback.
     */
    private static VerifyCallBack mVerifyCallBack;
    public static void runActivity(Context context, VerifyCallBack callBack) {
        String url = "https://static.captcha-host.example/static/google_recaptcha_v3.html?siteKey=YOUR_RECAPTCHA_SITE_KEY";
        Intent intent = new Intent(context, CaptchaActivity.class);
        intent.putExtra("url", url);
        mVerifyCallBack = callBack;
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Registration runs 500 ms later on the main thread, not during addEvent itself, and only
        // then reads the fragment's web view client.
        BHexApplication.getMainHandler().postDelayed(() -> {
            WVJBWebViewClient webViewClient = mWebviewFragment.getMyViewClient();
            webViewClient.registerHandler("recaptcha", ((data, callback) -> {
                // The page gets a code 200 "OK" JSON reply before its data is parsed; the
                // "response" string then goes to onSuccess and the activity finishes.
                CaptchaDialog.DexResponse<String> response = new CaptchaDialog.DexResponse<>(200, "OK");
                callback.callback(JsonUtils.toJson(response));

                JsonObject json = JsonUtils.fromJson(data.toString(), JsonObject.class);
                String resp = json.get("response").getAsString();
                mVerifyCallBack.onSuccess(resp);
                finish();
            }));
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVerifyCallBack = null;
    }
}
