/*
 * InterceptorWrapper calls each implementation twice per request, once with the request and once
 * with the response; returning the argument unchanged leaves it as it was.
 */
package io.bhex.baselib.network.interceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One step of InterceptorWrapper: may rewrite the request before it is sent and the response
 * before it is parsed.
 */
public interface Interceptor {

    Response intercept(Response response, okhttp3.Interceptor.Chain chain) throws IOException;

    Request intercept(Request request, okhttp3.Interceptor.Chain chain);
}
