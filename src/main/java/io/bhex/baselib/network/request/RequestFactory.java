/*
 * Turns params into an OkHttp Request: createRequest makes a new builder from the class the params
 * name, and base starts a builder with the URL, tag and headers.
 */
package io.bhex.baselib.network.request;

import io.bhex.baselib.network.params.IParams;

import java.util.Map;

import okhttp3.Request;

public class RequestFactory {

    public static Request createRequest(IParams params) {
        RequestBuilder builder;
        try {
            builder = (RequestBuilder) Class.forName(params.getRequestBuilderClazz()).newInstance();
        } catch (Exception e) {
            // A missing class, a class that is not a RequestBuilder, or a failing constructor all
            // end up here, with the cause kept.
            throw new IllegalArgumentException("no request builder for " + params.getRequestBuilderClazz(), e);
        }
        return builder.build(params);
    }

    static Request.Builder base(IParams params, String url) {
        Request.Builder builder = new Request.Builder().url(url).tag(params.getTag());
        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
            // OkHttp rejects null header values, so they are skipped here.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }
}
