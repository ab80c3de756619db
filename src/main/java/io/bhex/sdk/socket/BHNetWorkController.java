/*
 * Serves data subscriptions over a socket through BHSocketController and falls back to periodic
 * HTTP polling. Subscribers are grouped in requestMap by the bean's key, which defaults to its
 * topic. The first subscriber for a key opens the socket subscription, and later ones share its id
 * and receive the same pushed data. The first subscribe call starts a timer that, every three
 * seconds while the socket is missing or closed, sends one HTTP request per key using the first
 * entry's parameters and passes the result to every entry for that key. Unsubscribing drops a key
 * or a single observer and cancels the socket subscription once none remain; release stops the
 * timer and the socket.
 */
package io.bhex.sdk.socket;

import android.text.TextUtils;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.IParams;
import io.bhex.baselib.utils.DebugLog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BHNetWorkController {

    private BHSocketController mSocketClient;
    private Timer timer;
    private TimerTask timerTask;

    // Maps a subscription key to its subscribers in arrival order; entry 0 supplies the socket id,
    // HTTP parameters and response classes for the whole group. The timer thread iterates and
    // removes keys while callers add and remove them, which a ConcurrentHashMap allows.
    private Map<String, List<NetWorkRequestData>> requestMap;

    // Stops polling before dropping the socket controller. requestMap is kept, and after this
    // isOpen reports false.
    public void release() {
        stopTimer();
        if (mSocketClient != null) {
            mSocketClient.release();
        }
        mSocketClient = null;
    }

    public Boolean isOpen() {
        if (mSocketClient == null) {
            return false;
        }else {
            return mSocketClient.isOpen();
        }
    }

    @Deprecated
    public void disConnectSocket() {
        mSocketClient.disConnectSocket();
    }


    // Only the socket controller and the map are created here; the timer waits for the first
    // subscription.
    public BHNetWorkController(String url, boolean debug) {
        mSocketClient = new BHSocketController(url, debug);
        requestMap = new ConcurrentHashMap<>();
    }

    // The delay of 0 with a 3000 ms period makes the first poll run at once on the timer's own
    // thread.
    private <T,M> void startTimer() {
        timer = new Timer();

        // 套接字未连接时，定时改用HTTP请求拉取数据
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // While the socket is open each tick does nothing, so HTTP is used only when it is
                // absent or closed.
                if (mSocketClient == null || !mSocketClient.isOpen()) {
                    for (String s : requestMap.keySet()) {
                        List<NetWorkRequestData> requestList = requestMap.get(s);
                        if (requestList != null ) {
                            String event = "";
                            // Only entry 0 is used, so the HTTP parameters of later subscribers
                            // for the same key are ignored.
                            if (requestList.size() > 0 && requestList.get(0) != null) {
                                NetWorkRequestData data = requestList.get(0);
                                if (data != null && data.httpParam != null) {
                                    // When entry 0 has both handlerHttp and responseHttpClass, the
                                    // response is parsed as M and given only to each entry's
                                    // handlerHttp; otherwise it is parsed as responseClass and
                                    // given to each handler. Example: if a six-argument subscriber
                                    // came first and a four-argument one second, the HTTP result
                                    // reaches only the first, since the second has no handlerHttp.
                                    if (data.handlerHttp != null && data.responseHttpClass != null) {
                                        HttpUtils.getInstance().request(data.httpParam,
                                                data.responseHttpClass, new SimpleResponseListener<M>() {
                                                    @Override
                                                    public void onSuccess(M response) {
                                                        // The list is read when the response arrives, so
                                                        // subscribers added after the request was sent are
                                                        // also served.
                                                        for (int i = 0; i < requestList.size(); i++) {
                                                            NetWorkRequestData data1 =  requestList.get(i);
                                                            if (data1.handlerHttp != null) {
                                                                data1.handlerHttp.onShowUI(response);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable ex) {
                                                        for (int i = 0; i < requestList.size(); i++) {
                                                            NetWorkRequestData data1 =  requestList.get(i);
                                                            if (data1.handlerHttp != null) {
                                                                data1.handlerHttp.onError(ex.getMessage());
                                                            }
                                                        }
                                                    }
                                                });
                                    } else {
                                        HttpUtils.getInstance().request(data.httpParam,
                                                data.responseClass, new SimpleResponseListener<T>() {
                                                    @Override
                                                    public void onSuccess(T response) {
                                                        for (int i = 0; i < requestList.size(); i++) {
                                                            NetWorkRequestData data1 =  requestList.get(i);
                                                            if (data1.handler != null) {
                                                                data1.handler.onShowUI(response);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable ex) {
                                                        for (int i = 0; i < requestList.size(); i++) {
                                                            NetWorkRequestData data1 =  requestList.get(i);
                                                            if (data1.handler != null) {
                                                                data1.handler.onError(ex.getMessage());
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                    // event stays empty unless entry 0 has both httpParam and
                                    // socketBaseBean, so only such keys can be dropped below.
                                    if (data.socketBaseBean != null) {
                                        event = data.socketBaseBean.event;
                                    }
                                }
                            }

                            // A "req" key is removed right after its request is issued, so it is
                            // polled once, yet the pending listener still delivers the result
                            // through the list it holds.
                            if (event.equalsIgnoreCase("req")) {
                                requestMap.remove(s);
                            }
                        }
                    }
                }
            }
        };
        timer.schedule(timerTask, 0, 3000L);
    }


    // Both fields are set to null so that the next subscription's timer == null check starts a
    // fresh Timer.
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timerTask = null;
    }

    // One subscriber. handler and responseClass serve socket data and the default HTTP path, while
    // handlerHttp and responseHttpClass give an alternative HTTP type. id is the socket request id
    // shared by the group, or -1 when there was no socket controller.
    public class NetWorkRequestData<T,M> {
        public WebSocketBaseBean socketBaseBean;
        public Class<T> responseClass;
        public Class<M> responseHttpClass;
        public NetWorkObserver<T> handler;
        public NetWorkObserver<M> handlerHttp;
        public IParams httpParam;
        public int id;
    }

    // The key is written back into the bean, so socket callbacks and later unsubscribe calls all
    // use the same key.
    public <T> void SubRequestNetwork(WebSocketBaseBean socketBaseBean, final IParams httpParam, Class<T> responseClass, final NetWorkObserver<T> handler) {
        if (socketBaseBean == null) {
            return;
        }

        if (TextUtils.isEmpty(socketBaseBean.key)) {
            socketBaseBean.key = socketBaseBean.topic;
        }

        String keyString = socketBaseBean.key;
        DebugLog.e("SendMessageWebSocket==>:", "sub== " + keyString + " ==keys==" + Arrays.deepToString(requestMap.keySet().toArray()));

        if (!requestMap.containsKey(keyString)) {
            List<NetWorkRequestData> requestDataList = new LinkedList<NetWorkRequestData>();

            NetWorkRequestData requestData = new NetWorkRequestData();
            requestData.socketBaseBean = socketBaseBean;
            requestData.responseClass = responseClass;
            requestData.handler = handler;
            requestData.httpParam = httpParam;

            final WebSocketBaseBean socketBean = socketBaseBean;
            if (mSocketClient != null ) {
                // The callbacks look the list up by key on each delivery, so data reaches whoever
                // is subscribed at that moment and nothing arrives once the key is removed.
                int requestID = mSocketClient.SubSocketApi(socketBaseBean, responseClass, new SocketResponseHandler<T>() {
                    @Override
                    public void onSuccess(T data) {
                        List<NetWorkRequestData> requestDataList = requestMap.get(socketBean.key);
                        if (requestDataList != null) {
                            for (int i = 0; i < requestDataList.size(); i++) {
                                if (requestDataList.get(i) != null && requestDataList.get(i).handler != null) {
                                    requestDataList.get(i).handler.onShowUI(data);
                                }
                            }
                            // A one-shot "req" subscription is dropped after its first success
                            // unless needReSub is non-empty; on failure it is dropped regardless.
                            if (socketBean.event.equalsIgnoreCase("req") && TextUtils.isEmpty(socketBean.needReSub)) {
                                requestMap.remove(socketBean.key);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        List<NetWorkRequestData> requestDataList = requestMap.get(socketBean.key);
                        if (requestDataList != null) {
                            for (int i = 0; i < requestDataList.size(); i++) {
                                if (requestDataList.get(i) != null && requestDataList.get(i).handler != null) {
                                    requestDataList.get(i).handler.onError(errorMsg);
                                }
                            }

                            if (socketBean.event.equalsIgnoreCase("req")) {
                                requestMap.remove(socketBean.key);
                            }
                        }
                    }
                });
                requestData.id = requestID;
            } else {
                requestData.id = -1;
            }

            requestDataList.add(requestData);
            requestMap.put(keyString, requestDataList);
        } else {
            List<NetWorkRequestData> requestList = requestMap.get(keyString);

            for (int i = 0; i < requestList.size(); i++) {
                // Observers are compared by identity, so subscribing the same observer twice to a
                // key returns here without adding an entry.
                if (requestList.get(i) != null && requestList.get(i).handler == handler) {
                    return;
                }
            }

            NetWorkRequestData requestData = new NetWorkRequestData();
            requestData.socketBaseBean = socketBaseBean;
            requestData.responseClass = responseClass;
            requestData.handler = handler;
            requestData.httpParam = httpParam;
            // Sharing entry 0's id lets an unsubscribe through any entry cancel the one socket
            // subscription.
            requestData.id = requestList.get(0).id;
            requestList.add(requestData);
        }

        // The timer is started once and keeps running until release stops it.
        if (timer == null) {
            startTimer();
        }
    }

    // The flow matches the four-argument overload, but the socket path uses only handler1 and
    // responseClass. handler2 receives data only from HTTP polling, and only when this entry is
    // first for its key. Duplicates are detected by handler1 alone.
    public <T, M> void SubRequestNetwork(WebSocketBaseBean socketBaseBean, final IParams httpParam,
                                         Class<T> responseClass, final NetWorkObserver<T> handler1,
                                         Class<M> responseHttpClass, final NetWorkObserver<M> handler2) {

        if (socketBaseBean == null) {
            return;
        }

        if (TextUtils.isEmpty(socketBaseBean.key)) {
            socketBaseBean.key = socketBaseBean.topic;
        }

        String keyString = socketBaseBean.key;

        if (!requestMap.containsKey(keyString)) {
            List<NetWorkRequestData> requestDataList = new LinkedList<NetWorkRequestData>();

            NetWorkRequestData requestData = new NetWorkRequestData();
            requestData.socketBaseBean = socketBaseBean;
            requestData.responseClass = responseClass;
            requestData.handler = handler1;
            requestData.httpParam = httpParam;
            requestData.responseHttpClass = responseHttpClass;
            requestData.handlerHttp = handler2;

            final WebSocketBaseBean socketBean = socketBaseBean;
            if (mSocketClient != null ) {
                int requestID = mSocketClient.SubSocketApi(socketBaseBean, responseClass, new SocketResponseHandler<T>() {
                    @Override
                    public void onSuccess(T data) {
                        List<NetWorkRequestData> requestDataList = requestMap.get(socketBean.key);
                        if (requestDataList != null) {
                            for (int i = 0; i < requestDataList.size(); i++) {
                                if (requestDataList.get(i) != null && requestDataList.get(i).handler != null) {
                                    requestDataList.get(i).handler.onShowUI(data);
                                }
                            }

                            if (socketBean.event.equalsIgnoreCase("req") &&  TextUtils.isEmpty(socketBean.needReSub)) {
                                requestMap.remove(socketBean.key);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        List<NetWorkRequestData> requestDataList = requestMap.get(socketBean.key);
                        if (requestDataList != null) {
                            for (int i = 0; i < requestDataList.size(); i++) {
                                if (requestDataList.get(i) != null && requestDataList.get(i).handler != null) {
                                    requestDataList.get(i).handler.onError(errorMsg);
                                }
                            }

                            if (socketBean.event.equalsIgnoreCase("req")) {
                                requestMap.remove(socketBean.key);
                            }
                        }
                    }
                });

                requestData.id = requestID;
            } else {
                requestData.id = -1;
            }
            requestDataList.add(requestData);
            requestMap.put(keyString, requestDataList);
        } else {
            List<NetWorkRequestData> requestList = requestMap.get(keyString);
            for (int i = 0; i < requestList.size(); i++) {
                if (requestList.get(i) != null && requestList.get(i).handler == handler1) {
                    return;
                }
            }

            NetWorkRequestData requestData = new NetWorkRequestData();
            requestData.socketBaseBean = socketBaseBean;
            requestData.responseClass = responseClass;
            requestData.handler = handler1;
            requestData.responseHttpClass = responseHttpClass;
            requestData.handlerHttp = handler2;
            requestData.httpParam = httpParam;
            requestData.id = requestList.get(0).id;
            requestList.add(requestData);
        }

        if (timer == null) {
            startTimer();
        }
    }

    // Cancels the socket subscription by entry 0's id, then drops the whole group. Without a
    // socket controller the group is only removed from the map.
    public void UnSubRequestNetWork(String key) {
        if (key.isEmpty()) {
            return;
        }

        if (requestMap.containsKey(key)) {
            List<NetWorkRequestData> requestList = requestMap.get(key);
            if (requestList != null && mSocketClient != null && requestList.size() > 0) {
                mSocketClient.UnSubSocketApi(requestList.get(0).id);
            }
            requestMap.remove(key);
        }
    }

    // Removes this observer's entries and cancels the socket subscription only when none are left.
    // Nothing is removed while mSocketClient is null.
    public <T> void UnSubRequestNetWork(String key, NetWorkObserver<T> handler) {
        if (key.isEmpty()) {
            return;
        }

        if (requestMap.containsKey(key)) {
            List<NetWorkRequestData> requestList = requestMap.get(key);
            if (requestList != null && mSocketClient != null && requestList.size() > 0) {
                // The id is read before removal because entry 0 itself may be the one removed.
                int id = requestList.get(0).id;

                for (int i = 0; i < requestList.size(); i++) {
                    if (requestList.get(i).handler == handler) {
                        requestList.remove(i);
                    }
                }

                if (requestList.size() == 0) {//无观察者时取消订阅
                    mSocketClient.UnSubSocketApi(id);
                    requestMap.remove(key);
                }
            }
        }
    }

}
