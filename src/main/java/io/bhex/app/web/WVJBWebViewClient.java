package io.bhex.app.web;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import io.bhex.sdk.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The page-to-app message bridge of a WebView. The page sends its messages to the object
 * "WVJBInterface" (its send is the message entry); after each page load the client adds
 * window.WebViewJavascriptBridge to the page, whose callHandler(name, data, callback) sends a
 * message to the handler registered here under that name, and whose registerHandler(name, handler)
 * gives the handlers that callHandler here reaches. Messages are JSON: {handlerName, data,
 * callbackId} for a call, {responseId, responseData} for its answer. Only pages of the exchange's
 * own hosts (UrlsConfig's H5 and API addresses) get the bridge and are heard.
 */
public class WVJBWebViewClient extends WebViewClient {

    /** Handles a message from the page; callback (null when the page waits for nothing) answers it. */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /** Answers a message: the data goes back to the callback that the caller gave. */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /** Name of the message entry that the page calls. */
    public static final String INTERFACE_NAME = "WVJBInterface";

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},handlers={},uid=0;"
            + "function post(m){" + INTERFACE_NAME + ".send(JSON.stringify(m));}"
            + "function call(name,data,cb){var m={data:data};if(name)m.handlerName=name;"
            + "if(cb){var id='cb_'+(++uid);callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:call,"
            + "send:function(d,cb){call(null,d,cb);},"
            + "_handleMessageFromJava:function(m){if(m.responseId){var c=callbacks[m.responseId];"
            + "delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(!h)return;"
            + "h(m.data,function(d){if(m.callbackId)post({responseId:m.callbackId,responseData:d});});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    protected WebView webView;
    private final WVJBHandler messageHandler;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private long uniqueId = 0;

    public WVJBWebViewClient(WebView webView) {
        this(webView, null);
    }

    /** messageHandler takes the page's messages that name no handler. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new MessageEntry(), INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    /** Calls the page's handler of that name; its answer goes to responseCallback. */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        Map<String, Object> message = new HashMap<>();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (responseCallback != null) {
            String callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }
        dispatch(message);
    }

    private void dispatch(Map<String, Object> message) {
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + gson.toJson(message) + ");", null);
    }

    /** One message from the page, on the main thread. */
    private void handleMessage(String messageJson) {
        if (!isOwnPage(webView.getUrl())) {
            return;
        }
        JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WVJBResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(valueOf(message, "responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        WVJBResponseCallback responseCallback = null;
        if (callbackId != null) {
            responseCallback = data -> {
                Map<String, Object> response = new HashMap<>();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                dispatch(response);
            };
        }
        String handlerName = message.optString("handlerName", null);
        WVJBHandler handler = handlerName == null ? messageHandler : messageHandlers.get(handlerName);
        if (handler != null) {
            handler.request(valueOf(message, "data"), responseCallback);
        }
    }

    private static Object valueOf(JSONObject message, String name) {
        Object value = message.opt(name);
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (isOwnPage(url)) {
            view.evaluateJavascript(BRIDGE_JS, null);
        }
    }

    /** Whether the page is on a host of the exchange's own (its H5 or API address). */
    private static boolean isOwnPage(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(UrlsConfig.API_H5_URL).getHost())
                || host.equals(Uri.parse(UrlsConfig.API_SERVER_URL).getHost()));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** The message entry of the page: it hands each message to the main thread. */
    public class MessageEntry {
        @JavascriptInterface
        public void send(String message) {
            mainHandler.post(() -> handleMessage(message));
        }
    }
}
