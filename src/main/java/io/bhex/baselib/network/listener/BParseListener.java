/*
 * Turns a raw response string into an object of the given class with fastjson; on failure it
 * returns null and reports the exception to onError.
 */
package io.bhex.baselib.network.listener;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.ralvevio.tools.DebugLog;

import io.bhex.baselib.network.response.ResponseListener;

public abstract class BParseListener<T> implements ResponseListener<T> {
    @Override
    public T parserResponse(final Handler mHandler, final String response, final Class<T> tClass) {
        try {
            DebugLog.e("response======>" + response);
            final T t = JSON.parseObject(response, tClass);
            return t;
        } catch (final Exception e) {
            // onError runs later on the handler's thread, not on the caller's thread, and the null
            // return happens first.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(e);
                }
            });
            return null;
        }
    }
}
