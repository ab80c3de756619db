/*
 * Stand-in for the Geetest GT3 SDK (com.geetest.sdk), which the package registry does not serve.
 * Written from this app's calls; only the members the app uses. No captcha is shown.
 */
package com.geetest.sdk;

import com.geetest.sdk.utils.GT3ServiceNode;

import org.json.JSONObject;

/** Settings of a check. The stand-in uses the listener and the register data (api1 JSON). */
public class GT3ConfigBean {

    private int pattern;
    private boolean unCanceledOnTouchKeyCodeBack;
    private boolean canceledOnTouchOutside;
    private boolean releaseLog;
    private String lang;
    private int timeout;
    private int webviewTimeout;
    private GT3ServiceNode serviceNode;
    private int corners;
    private int dialogOffsetY;
    private GT3Listener listener;
    private JSONObject api1Json;

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setUnCanceledOnTouchKeyCodeBack(boolean value) {
        this.unCanceledOnTouchKeyCodeBack = value;
    }

    public void setCanceledOnTouchOutside(boolean value) {
        this.canceledOnTouchOutside = value;
    }

    public void setReleaseLog(boolean releaseLog) {
        this.releaseLog = releaseLog;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    public void setGt3ServiceNode(GT3ServiceNode serviceNode) {
        this.serviceNode = serviceNode;
    }

    public void setCorners(int corners) {
        this.corners = corners;
    }

    public void setDialogOffsetY(int dialogOffsetY) {
        this.dialogOffsetY = dialogOffsetY;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public GT3Listener getListener() {
        return listener;
    }

    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    public JSONObject getApi1Json() {
        return api1Json;
    }
}
