/*
 * parserResponse gets the body text and the target class, and produces the T that onSuccess later
 * receives.
 */
package io.bhex.baselib.network.response;

import android.os.Handler;

/**
 * Callbacks of one request, all on the UI thread: onBefore, then onFinish, onSuccess or onError,
 * then onAfter. parserResponse runs on the network thread.
 */
public interface ResponseListener<T> {

    void onBefore();

    void onFinish();

    void onSuccess(T t);

    void onError(Throwable error);

    void onAfter();

    T parserResponse(Handler mHandler, String response, Class<T> clazz);
}
