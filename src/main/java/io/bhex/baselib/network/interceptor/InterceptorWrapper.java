/*
 * Keeps the steps in a CopyOnWriteArrayList, so adding or removing one while a request runs does
 * not disturb the loop in progress, which keeps going over the old snapshot. intercept threads the
 * request through every step, sends it once with chain.proceed, then threads the response through
 * the same steps in the same order.
 */
package io.bhex.baselib.network.interceptor;

import io.bhex.baselib.network.JsonLevelChangeInterceptor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp interceptor of HttpUtils: runs the added interceptors in order, requests before
 * sending and responses after. A top-level JSON array is always wrapped as {"array":[...]} first.
 */
public class InterceptorWrapper implements okhttp3.Interceptor {

    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public InterceptorWrapper() {
        interceptors.add(new JsonLevelChangeInterceptor());
    }

    public void addInterceptor(Interceptor interceptor) {
        // Duplicates by equals are ignored, so adding the same instance twice still runs it only
        // once.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public void removeInterceptor(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        for (Interceptor interceptor : interceptors) {
            request = interceptor.intercept(request, chain);
        }
        Response response = chain.proceed(request);
        // Responses also pass in insertion order, not reversed, so the JSON array wrapping is the
        // first rewrite a response gets.
        for (Interceptor interceptor : interceptors) {
            response = interceptor.intercept(response, chain);
        }
        return response;
    }
}
