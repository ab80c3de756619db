/*
 * Opens the captcha dialog over a given activity and passes the caller's callback straight to it.
 * One shared instance is cached in a static field and tied to the activity it was built with.
 */
package io.bhex.app.safe.recaptcha;

import androidx.appcompat.app.AppCompatActivity;

import io.bhex.app.safe.bean.VerifyCallBack;

public class BhexRecaptcha {
    private static final String TAG = "BhexRecaptcha";
    private final AppCompatActivity mContext;
    private static BhexRecaptcha bhRecaptcha;

    public BhexRecaptcha(AppCompatActivity context) {
        mContext = context;
    }

    public static BhexRecaptcha getInstance(AppCompatActivity context) {
        // A different activity replaces the cached instance, while the same activity gets the
        // existing one back, compared with equals.
        if (bhRecaptcha == null || !bhRecaptcha.mContext.equals(context)) {
            bhRecaptcha = new BhexRecaptcha(context);
        }
        return bhRecaptcha;
    }
    public void verifyWithRecaptcha(VerifyCallBack mVerifyCallBack) {

        CaptchaDialog dialog = new CaptchaDialog(mVerifyCallBack);
        dialog.show(mContext.getSupportFragmentManager(),TAG);
    }
}
