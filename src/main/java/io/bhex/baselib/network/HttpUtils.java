/*
 * Owns the app's shared OkHttpClient and runs API calls through it: parameters are signed, turned
 * into an OkHttp request and enqueued. The result is parsed on the worker thread, then delivered
 * to a ResponseListener on the main thread in the order onBefore, onFinish, onSuccess or onError,
 * onAfter. Each outcome also feeds the backup-domain failure count and a per-request report sent
 * to BhexSdk. Responses pass through two interceptor layers: the OkHttp-level InterceptorWrapper
 * installed in the client, and a string-level ResponseInterceptors chain applied to the body text.
 */
package io.bhex.baselib.network;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import io.bhex.baselib.core.CApplication;
import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.network.cookie.persistentcookiejar.ClearableCookieJar;
import io.bhex.baselib.network.cookie.persistentcookiejar.PersistentCookieJar;
import io.bhex.baselib.network.cookie.persistentcookiejar.cache.SetCookieCache;
import io.bhex.baselib.network.cookie.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import io.bhex.baselib.network.exception.NetException;
import io.bhex.baselib.network.interceptor.Interceptor;
import io.bhex.baselib.network.interceptor.InterceptorWrapper;
import io.bhex.baselib.network.interceptor.ResponseInterceptor;
import io.bhex.baselib.network.interceptor.ResponseInterceptors;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.IParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.params.UploadParam;
import io.bhex.baselib.network.request.RequestFactory;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.baselib.network.response.ResponseListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.NetworkUtils;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.config.domain.BackupDomainManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static final int DEFAULT_TIME_OUT = 30;
    private static final int DEFAULT_CONNECT_TIME_OUT = 10;

    /**
     * Created lazily by the first getInstance call; every later call returns the same object, so
     * the client, cookie jar and interceptors are shared across the app.
     */
    private static HttpUtils _instance;
    private ResponseInterceptors responseInterceptors;
    /**
     * Caps the number of concurrent requests to one host on the default client's dispatcher.
     */
    private int MAX_PRE_HOST_COUNT = 10;
    private Handler uiHandler;
    private OkHttpClient DEFAULT_CLIENT;
    ClearableCookieJar cookieJar;
    /**
     * Maps a base domain (the last two labels of the host, see GetBaseDomain) to a dedicated
     * client; while the map is null, or when a host has no entry, requests use DEFAULT_CLIENT.
     */
    private HashMap<String, OkHttpClient> SSL_PIN_CLIENT_MAP = null; //域名, 客户端

    /**
     * Holds the OkHttp-level interceptors; it is installed into the client once, so addInterceptor
     * and removeInterceptor change this wrapper rather than the built client.
     */
    private InterceptorWrapper interceptorWrapper;
    public static final MediaType JSONTYPE = MediaType.parse("application/json; charset=utf-8");

    public static HttpUtils getInstance() {
        if (null == _instance) {
            _instance = new HttpUtils();
        }
        return _instance;
    }

    private HttpUtils() {
        cookieJar = new PersistentCookieJar(new SetCookieCache(),
            new SharedPrefsCookiePersistor(CApplication.getInstance()));
        // 设置network cache
        File file;
        // Prefers the external cache directory when external storage exists and falls back to the
        // internal cache directory, including when the check throws; mkdir creates only the final
        // network folder.
        try {
            boolean bSdCardExist = Environment.getExternalStorageDirectory().exists();
            if (bSdCardExist) {
                file = new File(CApplication.getInstance().getExternalCacheDir(), "network");
            } else {
                file = new File(CApplication.getInstance().getCacheDir(), "network");
            }
        } catch (Exception e) {
            file = new File(CApplication.getInstance().getCacheDir(), "network");
        }
        if (!file.exists()) {
            file.mkdir();
        }

        // Disk cache of 50 * 1024 * 1024 bytes, which is 50 MiB.
        Cache cache = new Cache(file, 50 * 1024 * 1024);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        interceptorWrapper = new InterceptorWrapper();

        // Connect timeout is 10 s and read and write timeouts are 30 s; the cookie jar and cache
        // set here apply to every call on this client.
        builder.connectTimeout(DEFAULT_CONNECT_TIME_OUT, TimeUnit.SECONDS).retryOnConnectionFailure(
            true).readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS).writeTimeout(DEFAULT_TIME_OUT,
            TimeUnit.SECONDS).cookieJar(cookieJar).cache(cache).addInterceptor(interceptorWrapper);
        // A host must first pass the platform's default hostname check, and fails the handshake if
        // it does not. A passing host that matches one of the configured API, OTC, socket or H5
        // hosts, or one of the fixed names, returns true at once. Any other host gets the default
        // check again, as do hosts reached after a URI parse error, which is only printed.
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(
                String hostname, SSLSession session
            ) {
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
                    return false;
                }
                try {
                  if (hostname.equals(new URI(UrlsConfig.API_SERVER_URL).getHost()))
                    return true;
                  if (hostname.equals(new URI(UrlsConfig.API_OTC_URL).getHost()))
                    return true;
                  if (hostname.equals(new URI(UrlsConfig.API_SOCKET_URL).getHost()))
                    return true;
                  if (hostname.equals(new URI(UrlsConfig.API_H5_URL).getHost()))
                    return true;
                  if (hostname.equals("www.alpha.example"))
                    return true;
                  if (hostname.equals("test-miner.alpha.example"))
                    return true;
                  if (hostname.equals("miner-api.beta.example"))
                    return true;
                  if (hostname.equals("app.gamma.example"))
                    return true;
                } catch (URISyntaxException e) {
                  e.printStackTrace();
                }
                // 其他域名使用系统默认校验
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        DEFAULT_CLIENT = builder.build();

        // Raises the per-host limit of concurrent calls from OkHttp's default to
        // MAX_PRE_HOST_COUNT.
        DEFAULT_CLIENT.dispatcher().setMaxRequestsPerHost(MAX_PRE_HOST_COUNT);

        // Listener callbacks are posted through this handler so they run on the main thread.
        uiHandler = new Handler(Looper.getMainLooper());

        responseInterceptors = new ResponseInterceptors();
    }

    public OkHttpClient getHttpClient() {
        return DEFAULT_CLIENT;
    }

    /**
     * String-level interceptors rewrite the response body text in onResponse before parsing, after
     * the OkHttp-level interceptors have already run.
     */
    @Deprecated
    public void addInterceptor(ResponseInterceptor responseInterceptor) {
        responseInterceptors.add(responseInterceptor);
    }

    @Deprecated
    public boolean removeInterceptor(ResponseInterceptor responseInterceptor) {
        return responseInterceptors.remove(responseInterceptor);
    }

    /**
     * Registers an OkHttp-level interceptor that sees every request and response of the default
     * client.
     */
    public void addInterceptor(Interceptor interceptor) {
        interceptorWrapper.addInterceptor(interceptor);
    }

    public void removeInterceptor(Interceptor interceptor) {
        interceptorWrapper.removeInterceptor(interceptor);
    }

    public void cancelByTag(Object tag) {
        cancelByTag(DEFAULT_CLIENT, tag);
    }

    /**
     * Collects the running calls, then the queued ones, and cancels only the first call whose
     * request tag equals the given tag; a null tag does nothing, and any exception while scanning
     * is logged instead of thrown.
     */
    public void cancelByTag(OkHttpClient client, Object tag) {
        if (tag == null) {
            return;
        }

        List<Call> listCalls =
            new ArrayList<Call>(client.dispatcher().runningCalls());
        listCalls.addAll(client.dispatcher()
            .queuedCalls());

        try {
            // 只取消第一个匹配的请求
            for (Call call : listCalls) {
                if (call.request()
                    .tag()
                    .equals(tag)) {
                    call.cancel();
                    return;
                }
            }
        } catch (Exception e) {
            DebugLog.e(e);
        }
    }

    /**
     * Keeps the last two dot-separated labels when there are three or more: api.example.com gives
     * example.com, while example.com is returned unchanged.
     */
    private String GetBaseDomain(String domain) {
        String[] pieces = domain.split("\\.");
        int pieceLen = pieces.length;
        if (pieceLen >= 3) {
            domain = pieces[pieceLen - 2] + '.' + pieces[pieceLen - 1];
        }
        return domain;
    }

    /**
     * Logs the parameters as JSON, then picks a client by base domain; with an empty URL nothing
     * is sent and the listener is never called.
     */
    public <T> void request(IParams params, Class<T> responseClass, ResponseListener<T> listener) {
        String prettyParams = new Gson().toJson(params);
        DebugLog.e("url==" + params.getUrl() + " \nparams:" + prettyParams);
        if (!TextUtils.isEmpty(params.getUrl())) {
            if (SSL_PIN_CLIENT_MAP == null) {
                request(DEFAULT_CLIENT, params, responseClass, listener);
            } else {
                String base_host = GetBaseDomain(params.getUrlObject().getHost());
                OkHttpClient client = SSL_PIN_CLIENT_MAP.get(base_host);
                if (client == null) {
                    request(DEFAULT_CLIENT, params, responseClass, listener);
                } else {
                    request(client, params, responseClass, listener);
                }
            }
        }
    }

    /**
     * Sends content as a JSON POST body on the default client.
     */
    public <T> void request(
        IParams params, Class<T> responseClass, ResponseListener<T> listener, String content
    ) {
        request(DEFAULT_CLIENT, params, responseClass, listener, content);
    }

    /**
     * Stamps the start time used later for the cost report, then posts onBefore to the main thread
     * before the call is enqueued, so it runs ahead of the other callbacks posted to the same
     * handler.
     */
    public <T> void request(
        final OkHttpClient client, final IParams params, final Class<T> responseClazz,
        final ResponseListener<T> listener, String content
    ) {
        DebugLog.e("http request:", "url:" + params.getUrl());
        if (params != null) {
            params.setRequestTime(System.currentTimeMillis());
        }

        if (null != listener) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBefore();
                }
            });
        }

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //监测域名是否停用
                String call_domain = call.request().url().host();
                DebugLog.e("DOMAIN SWITCH",
                    call_domain + " 当前域名请求失败统计");
                // Failures are counted only for hosts the backup-domain manager owns; the switch
                // fires when the count equals 3, not on every later failure.
                if (!TextUtils.isEmpty(call_domain) && BackupDomainManager.getInstance().isOwnCurrentDomains(call_domain)) {
                    BackupDomainManager.getInstance().countHostFailed(call_domain);
                    //该域名异常达到一定次数时
                    if (BackupDomainManager.getInstance().getHostFailedCount(call_domain) == 3) {
                        BackupDomainManager.getInstance().switchDomain();
                    }
                }

                // The domain bookkeeping above runs even without a listener; with no listener
                // there is nothing more to do.
                if (null == listener) {
                    return;
                }

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On the main thread the error path runs onFinish, onError, the SDK error
                        // hook with an empty code, then onAfter; any exception thrown by the
                        // listener is swallowed.
                        try {
                            listener.onFinish();
                            listener.onError(e);
                            if(params != null) {
                              BhexSdk.ResponseErrorNotity(params.getUrl(), "");
                            }
                            listener.onAfter();
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //恢复当前域名失败次数
                String call_domain = call.request().url().host();
                // Any response, including an error status, counts as the host being reachable and
                // resets its failure count.
                BackupDomainManager.getInstance().clearCountHostFailed(call_domain);

                if (null == listener) {
                    return;
                }
                int code = response.code();
                response.headers();
                // Read on the worker thread so the error-status report below can include the
                // server's Error_code header.
                final String error_code = response.header("Error_code");
                // Success here includes 400 and 500, whose bodies are parsed and delivered through
                // onSuccess just like 2xx bodies.
                if (isSuccess(code)) {
                    // Reads the body here on the worker thread, passes it through the string
                    // interceptors, and lets the listener parse it into T before switching
                    // threads.
                    String body = responseInterceptors.intercept(response.body().string());
                    DebugLog.e("http response:", "Url11: " + response.request().url() + "\nresponse: " + body);
                    final T result =
                        listener.parserResponse(uiHandler, body, responseClazz);

                    BaseResponse baseModel = null;
                    // A second, generic parse is used only for the report's code and message; a
                    // body that fails to parse leaves them unset.
                    try {
                        baseModel = JSON.parseObject(body, BaseResponse.class);
                    } catch (Exception e) {
                        baseModel = null;
                    }
                    final BaseResponse netRequestResult = baseModel;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                            listener.onSuccess(result);
                            listener.onAfter();

                            //发送请求结果
                            UploadParam param = new UploadParam();
                            param.request_url = params.getUrl();
                            String remote_ip = response.request().url().host();
                            if (!TextUtils.isEmpty(remote_ip)) {
                                param.remote_address =
                                    NetworkUtils.getHostAddressByDomain(
                                        remote_ip);
                            }
                            param.timestamp = String.valueOf(params.getRequestTime());
                            param.cost = String.valueOf(
                                System.currentTimeMillis() - params.getRequestTime());
                            param.http_code = String.valueOf(response.code());
                            if (netRequestResult != null) {
                              param.error_code = netRequestResult.getCode();
                              param.error_message = netRequestResult.getMsg();
                              netRequestResult.getCode();
                            }
                            param.net = BhexSdk.netType;
                            param.success = !(response.code() == 400 || response.code() == 500);
                            BhexSdk.NetRequestNotity(param);
                        }
                    });
                } else {
                    // Other status codes go to onError as a NetException carrying the status code,
                    // followed by a report marked unsuccessful that includes the header error
                    // code.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish();
                            listener.onError(new NetException(response.code() + "", ""));
                            if (response != null && params != null) {
                                BhexSdk.ResponseErrorNotity(params.getUrl(), "" + response.code());

                                //请求不成功也发送上传信息
                                UploadParam param = new UploadParam();
                                param.request_url = params.getUrl();
                                String remote_ip = response.request().url().host();
                                if (!TextUtils.isEmpty(remote_ip)) {
                                    param.remote_address =
                                        NetworkUtils.getHostAddressByDomain(
                                            remote_ip);
                                }
                                param.timestamp = String.valueOf(params.getRequestTime());
                                param.cost = String.valueOf(
                                    System.currentTimeMillis() - params.getRequestTime());
                                param.http_code = String.valueOf(response.code());
                                param.error_code = error_code;
                                param.error_message = "";
                                param.net = BhexSdk.netType;
                                param.success = false;
                                BhexSdk.NetRequestNotity(param);
                            }
                            listener.onAfter();
                        }
                    });
                }
            }
        };

        // Signing changes the parameter map in place, so it has to happen before the request is
        // built from the parameters.
        if (params instanceof PostParams) {
            sig(((PostParams) params).postParams());
        } else if (params instanceof GetParams) {
            sig(((GetParams) params).getParams());
        }

        Request request = null;

        request = RequestFactory.createRequest(params);
        // A non-empty content string replaces the request's body with a JSON body and makes the
        // request a POST, whatever the params type.
        if (!TextUtils.isEmpty(content)) {
            RequestBody requestBody = RequestBody.create(JSONTYPE, content);
            request = request.newBuilder().post(requestBody).build();
        }
        client.newCall(request).enqueue(callback);
    }

    public <T> void request(
        OkHttpClient client, final IParams params, final Class<T> responseClass,
        final ResponseListener<T> listener
    ) {
        request(client, params, responseClass, listener, null);
    }

    private boolean checkExist(OkHttpClient client, IParams params) {
        List<Call> listCalls =
            new ArrayList<Call>(client.dispatcher().runningCalls());
        listCalls.addAll(client.dispatcher()
            .queuedCalls());

        for (Call call : listCalls) {
            if (call.request().url().equals(params.getUrl()) && !call.isCanceled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the current time in milliseconds and the c_token cookie value when present, and drops
     * any old sig. It then sorts the keys and joins key=value pairs with no separator before
     * hashing with Encode.encodeMD5. Example: {a=x, time=5} gives the string a=xtime=5. Changing
     * the key order, the separator or the included fields changes every signature.
     */
    private void sig(Map<String, Object> params) {
        if (null != params) {
            params.put("time", String.valueOf(System.currentTimeMillis()));
            if (!TextUtils.isEmpty(CookieUtils.getInstance().getCToken())) {
                params.put("c_token", CookieUtils.getInstance()
                    .getCToken());
            }
        }

        // Removing sig first keeps a stale signature out of the string being signed.
        params.remove("sig");
        List<String> keys = new ArrayList<String>();
        Iterator<String> it = params.keySet()
            .iterator();
        String key;
        while (it.hasNext()) {
            key = it.next();
            keys.add(key);
        }

        StringBuilder builder = new StringBuilder();
        Collections.sort(keys);
        for (String item : keys) {
            builder.append(item);
            builder.append('=');
            builder.append(defaultString(String.valueOf(params.get(item))));
        }
        params.put("sig",
            Encode.encodeMD5(builder.toString(), CApplication.getInstance()));
    }

    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {

        }

        return ssfFactory;
    }

    public void setHttpDns(Dns httpDns) {
    }

    /**
     * Maps null to an empty string and returns other values unchanged.
     */
    public static String defaultString(String pattern) {
        return (pattern == null) ? "" : pattern;
    }

    /**
     * Same rule as in CodeCheckInterceptor: 2xx plus 400 and 500.
     */
    private boolean isSuccess(int code) {
        return code >= 200 && code < 300 || code == 400 || code == 500;
    }
}
