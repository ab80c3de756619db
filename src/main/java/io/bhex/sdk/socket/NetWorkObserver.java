/*
 * Callback base class in which subclasses must render each response; overriding onError is
 * optional, because its default ignores the error.
 */
package io.bhex.sdk.socket;

/**
 * Receives the data of a subscription, from the socket or from the HTTP poll that stands in for
 * it while the socket is closed.
 */
public abstract class NetWorkObserver<T> {

    public abstract void onShowUI(T response);

    public void onError(String error) {
    }
}
