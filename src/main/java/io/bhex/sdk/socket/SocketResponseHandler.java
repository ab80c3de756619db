/*
 * Two-method callback: onSuccess takes each pushed value of type T, and onFailed takes a text that
 * describes the failure.
 */
package io.bhex.sdk.socket;

/**
 * Receives the pushes of one socket subscription.
 */
public interface SocketResponseHandler<T> {

    void onSuccess(T data);

    void onFailed(String errorMsg);
}
