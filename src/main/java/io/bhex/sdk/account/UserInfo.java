/*
 * Static entry points that read the login state from UserManager and, when logged out, route a
 * callback through BhexSdk to the login screen by way of a LoginResultCarrier.
 */
package io.bhex.sdk.account;

import android.content.Context;

import io.bhex.sdk.BhexSdk;

/**
 * The login state as screens ask for it.
 */
public class UserInfo {

    public static boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    /**
     * Runs the callback now when the user is logged in; otherwise asks the app (BhexSdk's
     * no-cookie listener) for the login screen, which runs it after the login.
     */
    public static void LoginAndGoin(Context context, LoginResultCallback callback) {
        if (isLogin()) {
            // A null callback is allowed in both branches.
            if (callback != null) {
                callback.onLoginSucceed();
            }
        } else {
            BhexSdk.NoCookieNotity(context, new LoginResultCarrier(callback));
        }
    }
}
