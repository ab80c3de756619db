/*
 * Implements all five BParseListener callbacks as empty bodies, so a subclass needs no override at
 * all.
 */
package io.bhex.baselib.network.listener;

/**
 * Listener with empty callbacks, so callers override only what they need.
 */
public class SimpleResponseListener<T> extends BParseListener<T> {

    @Override
    public void onBefore() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(T response) {
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onAfter() {
    }
}
