/*
 * Chooses between Google reCAPTCHA and Geetest Sensebot for human verification, based on
 * SafeUilts.isVerifyGoogle. That setting is read once when the manager is built and again on each
 * verify call. The constructor prepares whichever provider applies, verify routes the request to
 * it, and close releases only the Sensebot instance.
 */
package io.bhex.app.safe;

import androidx.appcompat.app.AppCompatActivity;

import io.bhex.app.safe.bean.VerifyCallBack;
import io.bhex.app.safe.recaptcha.BhexRecaptcha;

public class RecaptchaManager {

    private final static String TAG = "RecaptchaManager";
    private static RecaptchaManager bhRecaptcha;
    private SensebotVerify mSensebotVerify;

    /**
     * Builds a new manager on every call and replaces the static reference, so each activity gets
     * its own provider setup.
     */
    public static RecaptchaManager getInstance(AppCompatActivity context) {
        bhRecaptcha = new RecaptchaManager(context);
        return bhRecaptcha;
    }

    private final AppCompatActivity mContext;

    public RecaptchaManager(AppCompatActivity context) {
        this.mContext = context;
        if(SafeUilts.isVerifyGoogle()){
            BhexRecaptcha.getInstance(mContext);
        }else {
            mSensebotVerify = SensebotVerify.getInstance(mContext);
        }
    }

    /**
     * 常规验证
     * @param scene
     * @param verifyCallBack
     * @param isNeedSafe 为 true 时跳过 Google 验证直接回调成功
     */
    public void verify(String scene, final VerifyCallBack verifyCallBack,boolean isNeedSafe) {
        if(SafeUilts.isVerifyGoogle()){
            // When isNeedSafe is true, success is reported with an empty token and no challenge is
            // shown.
            if(isNeedSafe){
                verifyCallBack.onSuccess("");
            }else {
                BhexRecaptcha.getInstance(mContext).verifyWithRecaptcha(verifyCallBack);
            }

        }else {
            // mSensebotVerify is set only if the Google check was false at construction. When it
            // is null, no provider runs and the callback is never called.
            if (null != mSensebotVerify) {
                mSensebotVerify.verify(verifyCallBack);
            }
        }
    }

    public void close(){
        if(null!=mSensebotVerify){
            mSensebotVerify.destroy();
        }
    }



}
