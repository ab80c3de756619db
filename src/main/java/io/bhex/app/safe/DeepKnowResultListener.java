/*
 * Turns a DeepKnow session result into a VerifyCallBack outcome. The JSON is serialized again and
 * parsed by Gson into DeepKnownResult. A non-empty session id is reported as success, and anything
 * else becomes a failure carrying the result's message. Session status updates are ignored.
 */
package io.bhex.app.safe;

import android.text.TextUtils;

import com.geetest.deepknow.DPListener;
import com.google.gson.Gson;

import io.bhex.app.safe.bean.DeepKnownResult;
import io.bhex.app.safe.bean.VerifyCallBack;

import org.json.JSONObject;

class DeepKnowResultListener implements DPListener {

    final RecaptchaManager manager;
    final VerifyCallBack callBack;

    DeepKnowResultListener(RecaptchaManager manager, VerifyCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public void onSessionResult(JSONObject resultJson) {
        String converterString = resultJson.toString();
        DeepKnownResult result = new Gson().fromJson(converterString,DeepKnownResult.class);
        // TextUtils.isEmpty counts both a null and an empty session id as failure.
        if (!TextUtils.isEmpty(result.getSession_id())) {
            if (null != callBack) {
                callBack.onSuccess(result.getSession_id());
            }
        } else {
            // A null callBack is tolerated, and the result is then dropped silently.
            if (null != callBack) {
                callBack.onFailure(new Exception(result.getMessage()));
            }
        }
    }

    @Override
    public void onSessionStatus(boolean i) {

    }
}
