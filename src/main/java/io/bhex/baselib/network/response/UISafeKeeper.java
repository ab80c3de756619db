/*
 * Wraps a response listener so that lifecycle callbacks reach it only while the given UI exists
 * and reports itself alive. Each callback checks this at the moment it fires, so a UI that dies
 * mid-request stops receiving the later callbacks.
 */
package io.bhex.baselib.network.response;

import android.os.Handler;

import io.bhex.baselib.mvp.BaseUI;

public class UISafeKeeper<T> implements ResponseListener<T> {

    private BaseUI ui;
    private ResponseListener<T> innerListener;

    private UISafeKeeper(BaseUI ui, ResponseListener<T> listener) {
        this.ui = ui;
        this.innerListener = listener;
    }

    @Override
    public void onBefore() {
        if (ui == null || !ui.isAlive()) {
            return;
        }

        innerListener.onBefore();
    }

    @Override
    public void onFinish() {
        if (ui == null || !ui.isAlive()) {
            return;
        }

        innerListener.onFinish();
    }

    @Override
    public void onSuccess(T t) {
        if (ui == null || !ui.isAlive()) {
            return;
        }
        innerListener.onSuccess(t);
    }

    @Override
    public void onError(Throwable throwable) {
        if (ui == null || !ui.isAlive()) {
            return;
        }
        innerListener.onError(throwable);
    }

    @Override
    public void onAfter() {
        if (ui == null || !ui.isAlive()) {
            return;
        }
        innerListener.onAfter();
    }

    @Override
    public T parserResponse(Handler mHandler, String response, Class<T> clazz) {
        // Parsing is forwarded even when the UI is gone, so the parsed object is still produced.
        return innerListener.parserResponse(mHandler, response, clazz);
    }

    /**
     * Returns a raw ResponseListener, and this is the only way to build one because the
     * constructor is private.
     */
    public static final <C> ResponseListener guard(BaseUI baseUI, ResponseListener<C> listener) {
        return new UISafeKeeper<>(baseUI, listener);
    }


}
