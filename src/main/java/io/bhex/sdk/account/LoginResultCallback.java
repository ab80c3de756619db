/*
 * Both hooks are empty rather than abstract, so a subclass overrides only the outcome it cares
 * about.
 */
package io.bhex.sdk.account;

/**
 * What to do once the user is logged in, or when the login screen was left without a login.
 */
public abstract class LoginResultCallback {

    public void onLoginSucceed() {
    }

    public void onFailed() {
    }
}
