/*
 * A single-method strategy that maps params to a ready OkHttp Request; GetRequestBuilder and
 * PostRequestBuilder implement it here.
 */
package io.bhex.baselib.network.request;

import io.bhex.baselib.network.params.IParams;

import okhttp3.Request;

/**
 * Turns params into an OkHttp request; IParams.getRequestBuilderClazz names the implementation.
 */
public interface RequestBuilder {

    Request build(IParams params);
}
