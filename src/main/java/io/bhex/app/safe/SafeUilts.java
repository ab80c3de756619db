/*
 * Picks the app's human check from a build resource flag: true selects reCAPTCHA, false selects
 * Geetest.
 */
package io.bhex.app.safe;

import io.bhex.app.R;
import io.bhex.app.app.BHexApplication;

/**
 * Which human check the app runs: reCAPTCHA when the setting verify_with_recaptcha is on, else
 * Geetest (SensebotVerify).
 */
public class SafeUilts {

    public static boolean isVerifyGoogle() {
        return BHexApplication.getInstance().getResources().getBoolean(R.bool.verify_with_recaptcha);
    }
}
