/*
 * Stand-in for the Geetest GT3 SDK (com.geetest.sdk), which the package registry does not serve.
 * Written from this app's calls; only the members the app uses. No captcha is shown.
 */
package com.geetest.sdk;

/** Callbacks of a check; every one does nothing unless overridden. */
public abstract class GT3Listener {

    public void onDialogReady(String message) {
    }

    public void onDialogResult(String result) {
    }

    public void onStatistics(String result) {
    }

    public void onClosed(int type) {
    }

    public void onSuccess(String result) {
    }

    public void onFailed(GT3ErrorBean errorBean) {
    }

    /** In the custom flow: fetch the register data, then setApi1Json and getGeetest. */
    public void onButtonClick() {
    }

    public void onReceiveCaptchaCode(int code) {
    }
}
