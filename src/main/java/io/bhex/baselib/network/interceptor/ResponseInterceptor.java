/*
 * A plain function from body text to body text, so lambdas and method references fit.
 */
package io.bhex.baselib.network.interceptor;

/**
 * Rewrites a response body before it is parsed.
 */
public interface ResponseInterceptor {

    String intercept(String response);
}
