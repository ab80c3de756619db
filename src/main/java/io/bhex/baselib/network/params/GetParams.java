/*
 * Holds GET request parameters and turns them into a query string on the request URL. The builder
 * URL-encodes values as they are added, and the constructor merges them with an optional base
 * GetParams. The final URL is built once and cached, and both getUrl and getUrlObject use that
 * cached string.
 */
package io.bhex.baselib.network.params;

import android.text.TextUtils;

import io.bhex.baselib.network.request.GetRequestBuilder;
import io.bhex.baselib.utils.DebugLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GetParams extends AbstractParams implements IGetParams {

    private static final long serialVersionUID = -1220428192068000189L;

    private String urlString = null;
    private URL urlObject = null;
    private Map<String, Object> getParamsMap = new HashMap<>();

    public GetParams(Builder<? extends Builder, ? extends GetParams> builder) {
        super(builder);
        if (builder.baseParams != null) {
            GetParams baseParams = (GetParams) builder.baseParams;
            this.getParamsMap.putAll(baseParams.getParams());
        }
        // Builder values go in after the base ones, so on a duplicate key the builder's value
        // wins.
        this.getParamsMap.putAll(builder.getParams);
    }

    @Override
    public String getUrl() {
        // Once cached, later changes to the map returned by getParams no longer alter the URL.
        if (this.urlString == null) {
            urlString = generateUrlWithParams();
        }
        return urlString;
    }

    @Override
    public URL getUrlObject() {
        if (this.urlObject != null) {
            return urlObject;
        }

        if (this.urlString == null) {
            urlString = generateUrlWithParams();
        }

        try {
            this.urlObject = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlObject;
    }

    private String generateUrlWithParams() {
        if (this.getParamsMap.isEmpty()) return this.url;
        if (TextUtils.isEmpty(this.url)) {
            return "";
        }

        StringBuilder sb = new StringBuilder(this.url);
        if (sb.indexOf("?") == -1) {
            sb.append("?");
        } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
            sb.append("&");
        }
        for (String key : this.getParamsMap.keySet()) {
            sb.append(key + "=" + this.getParamsMap.get(key) + "&");
        }
        return sb.substring(0, sb.length() - 1);
    }

    @Override
    public Map<String, Object> getParams() {
        return this.getParamsMap;
    }

    @Override
    public String getRequestBuilderClazz() {
        return GetRequestBuilder.class.getName();
    }

    public static class Builder<B extends Builder, P extends GetParams> extends AbstractParams.Builder<B, P> {

        private Map<String, Object> getParams = new HashMap<>();

        @Deprecated
        public B addGetParams(String key, Object val) {
            return addParam(key, val);
        }

        @Override
        public B addParam(String key, Object val) {
            try {
                // Values are encoded here, so getUrl appends them as they are; keys are not
                // encoded. A null value throws inside the try and is stored as null.
                getParams.put(key, URLEncoder.encode(val.toString(), "UTF-8"));
            } catch (Exception e) {
                DebugLog.e(e);
                getParams.put(key, val);
            }
            return (B) this;
        }

        @Override
        public P build() {
            return (P) new GetParams(this);
        }
    }
}
