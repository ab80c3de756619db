package io.bhex.sdk.socket;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.utils.DebugLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One WebSocket to the exchange (with the login cookies of HttpUtils' client). Each subscription
 * is sent as {"id","topic","event","params"}, again after every reconnect; a push
 * {"id",...,"data"} goes to the subscription with that id, parsed as its class, on the main
 * thread; {"ping":t} is answered {"pong":t}. A closed or failed socket is retried with growing
 * pauses (BHNetWorkController polls over HTTP meanwhile).
 */
public class BHSocketController {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String url;
    private final boolean debug;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Subscription> subscriptions = new ConcurrentHashMap<>();
    private WebSocket webSocket;
    private volatile boolean open;
    private volatile boolean released;
    private long retryDelay = 2000;

    private static class Subscription {
        WebSocketBaseBean bean;
        Class cls;
        SocketResponseHandler handler;
    }

    public BHSocketController(String url, boolean debug) {
        this.url = url;
        this.debug = debug;
        this.client = HttpUtils.getInstance().getHttpClient().newBuilder()
            .pingInterval(20, TimeUnit.SECONDS).build();
        connect();
    }

    private synchronized void connect() {
        if (released || url == null) {
            return;
        }
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                open = true;
                retryDelay = 2000;
                for (Map.Entry<Integer, Subscription> entry : subscriptions.entrySet()) {
                    send(entry.getKey(), entry.getValue().bean, entry.getValue().bean.event);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                onText(text);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                lost(socket, reason);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                lost(socket, t.getMessage());
            }
        });
    }

    private void lost(WebSocket socket, String reason) {
        if (socket != webSocket) {
            return;
        }
        open = false;
        if (debug) DebugLog.e("SOCKET", url + " closed: " + reason);
        if (!released) {
            mainHandler.postDelayed(this::connect, retryDelay);
            retryDelay = Math.min(retryDelay * 2, 60000);
        }
    }

    private void onText(String text) {
        JSONObject message;
        try {
            message = JSON.parseObject(text);
        } catch (Exception e) {
            DebugLog.e(e);
            return;
        }
        if (message == null) {
            return;
        }
        if (message.containsKey("ping")) {
            webSocket.send("{\"pong\":" + message.get("ping") + "}");
            return;
        }
        final Subscription subscription = subscriptions.get(message.getIntValue("id"));
        if (subscription == null) {
            return;
        }
        final String code = message.getString("code");
        final Object result = code == null || "0".equals(code) || "200".equals(code)
            ? JSON.parseObject(text, subscription.cls) : null;
        final String msg = message.getString("msg");
        mainHandler.post(() -> {
            if (result != null) {
                subscription.handler.onSuccess(result);
            } else {
                subscription.handler.onFailed(msg == null ? code : msg);
            }
        });
        if ("req".equalsIgnoreCase(subscription.bean.event)) {
            subscriptions.remove(message.getIntValue("id"));
        }
    }

    private void send(int id, WebSocketBaseBean bean, String event) {
        JSONObject request = new JSONObject();
        request.put("id", id);
        request.put("topic", bean.topic);
        request.put("event", event);
        request.put("params", bean.params);
        WebSocket socket = webSocket;
        if (open && socket != null) {
            socket.send(request.toJSONString());
        }
    }

    public <T> int SubSocketApi(WebSocketBaseBean bean, Class<T> cls, SocketResponseHandler<T> handler) {
        int id = NEXT_ID.incrementAndGet();
        Subscription subscription = new Subscription();
        subscription.bean = bean;
        subscription.cls = cls;
        subscription.handler = handler;
        subscriptions.put(id, subscription);
        send(id, bean, bean.event);
        return id;
    }

    public void UnSubSocketApi(int id) {
        Subscription subscription = subscriptions.remove(id);
        if (subscription != null) {
            send(id, subscription.bean, "cancel");
        }
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Closes the socket and keeps it closed: a retry already planned is dropped, and lost() hears
     * only the current socket, now none.
     */
    public void disConnectSocket() {
        mainHandler.removeCallbacksAndMessages(null);
        WebSocket socket = webSocket;
        webSocket = null;
        open = false;
        if (socket != null) {
            socket.close(1000, "disconnect");
        }
    }

    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        subscriptions.clear();
        WebSocket socket = webSocket;
        webSocket = null;
        open = false;
        if (socket != null) {
            socket.cancel();
        }
    }
}
