/*
 * Chains rewriters over one String, each getting the previous one's output; the chain is itself a
 * ResponseInterceptor, so chains can nest.
 */
package io.bhex.baselib.network.interceptor;

import io.bhex.baselib.network.JsonLevelChangeInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The body rewriters of HttpUtils, run in order. An object-valued "data" is always merged into
 * the top level first, so beans read those fields directly.
 */
public class ResponseInterceptors implements ResponseInterceptor {

    private final List<ResponseInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public ResponseInterceptors() {
        // A fresh method reference never equals this one, so remove cannot take out this built-in
        // step.
        interceptors.add(new JsonLevelChangeInterceptor()::intercept);
    }

    public void add(ResponseInterceptor interceptor) {
        if (interceptor != null) {
            // Unlike InterceptorWrapper, duplicates are allowed here, and each copy runs.
            interceptors.add(interceptor);
        }
    }

    public boolean remove(ResponseInterceptor interceptor) {
        return interceptors.remove(interceptor);
    }

    @Override
    public String intercept(String response) {
        for (ResponseInterceptor interceptor : interceptors) {
            response = interceptor.intercept(response);
        }
        return response;
    }
}
