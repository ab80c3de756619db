/*
 * Callback for the end of a human check: a JSON result on success, an exception on failure.
 */
package io.bhex.app.safe.bean;

/**
 * Hears how a human check ended: onSuccess gets the check's result (JSON) to send with the
 * request it guards.
 */
public interface VerifyCallBack {

    void onSuccess(String result);

    void onFailure(Exception e);
}
