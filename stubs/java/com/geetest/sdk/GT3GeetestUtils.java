/*
 * Stand-in for the Geetest GT3 SDK (com.geetest.sdk), which the package registry does not serve.
 * Written from this app's calls; only the members the app uses. No captcha is shown.
 */
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Runs a check whose human part always passes. startCustomFlow asks the app for the register
 * data (onButtonClick); getGeetest then hands the app a result for that challenge
 * (onDialogResult with geetest_challenge, geetest_validate and geetest_seccode), which the app
 * forwards to its server.
 */
public class GT3GeetestUtils {

    private GT3ConfigBean mConfig;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        mConfig = config;
    }

    public void startCustomFlow() {
        GT3Listener listener = listener();
        if (listener != null) {
            listener.onButtonClick();
        }
    }

    public void getGeetest() {
        GT3Listener listener = listener();
        if (listener == null) {
            return;
        }
        JSONObject api1 = mConfig.getApi1Json();
        if (api1 == null) {
            listener.onFailed(new GT3ErrorBean("-1", "No register data for the check"));
            return;
        }
        listener.onDialogReady("{}");
        try {
            String validate = UUID.randomUUID().toString().replace("-", "");
            JSONObject result = new JSONObject();
            result.put("geetest_challenge", api1.optString("challenge"));
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
            listener.onDialogResult(result.toString());
        } catch (JSONException e) {
            listener.onFailed(new GT3ErrorBean("-2", e.getMessage()));
        }
    }

    /** No dialog is shown by the stand-in. */
    public void showSuccessDialog() {
    }

    /** No dialog is shown by the stand-in. */
    public void showFailedDialog() {
    }

    public void destory() {
        mConfig = null;
    }

    private GT3Listener listener() {
        return mConfig != null ? mConfig.getListener() : null;
    }
}
