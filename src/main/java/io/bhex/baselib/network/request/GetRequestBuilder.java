/*
 * Starts from RequestFactory.base with the params' url, marks the request GET and builds it; no
 * query is added here.
 */
package io.bhex.baselib.network.request;

import io.bhex.baselib.network.params.IParams;

import okhttp3.Request;

/**
 * GET with the query GetParams has already put into its url.
 */
public class GetRequestBuilder implements RequestBuilder {

    @Override
    public Request build(IParams params) {
        return RequestFactory.base(params, params.getUrl()).get().build();
    }
}
