/*
 * Receives verification results from page script on the WebView's background thread and reposts
 * them to the main thread, where the screen's callback runs.
 */
package io.bhex.app.web.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The object a page reaches as "app": it reports a verification's result (a token, or a failure)
 * to the screen, on the main thread.
 */
public class JsCallNative {

    /** What the screen does with the page's result. */
    public interface JsCallback {
        void Success(String code);

        void Failed(String code);
    }

    private final JsCallback mCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsCallNative(JsCallback callback) {
        mCallback = callback;
    }

    @JavascriptInterface
    public void success(String code) {
        // Because of the post, Success runs later, after this call has returned to the page; the
        // callback is fixed at construction.
        mainHandler.post(() -> mCallback.Success(code));
    }

    @JavascriptInterface
    public void failed(String code) {
        mainHandler.post(() -> mCallback.Failed(code));
    }
}
