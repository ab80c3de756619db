/*
 * Base of request params. The Builder collects url, tag and headers, and the constructor copies
 * them in, with baseParams' headers first, so a key set on the builder replaces the inherited one.
 * getUrlObject and getRequestBuilderClazz from IParams are left to subclasses.
 */
package io.bhex.baselib.network.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Url, tag and headers shared by GET and POST params. Headers of baseParams (params whose fields
 * a builder starts from) are copied first, so the builder's own headers win.
 */
public abstract class AbstractParams implements IParams {

    protected String url;
    protected Object tag;
    /**
     * getHeaders returns this live map, so callers can still add headers after build.
     */
    protected Map<String, String> headers = new HashMap<>();
    /**
     * Set by the sender through setRequestTime; it stays zero until then.
     */
    private long requestTime;

    protected AbstractParams(Builder<? extends Builder, ? extends AbstractParams> builder) {
        this.url = builder.url;
        this.tag = builder.tag;
        if (builder.baseParams != null) {
            // For example, baseParams with token=A and the builder with token=B: A is copied
            // first, then overwritten, leaving B.
            this.headers.putAll(builder.baseParams.getHeaders());
        }
        this.headers.putAll(builder.headers);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    @Override
    public long getRequestTime() {
        return requestTime;
    }

    /**
     * B is the concrete builder type, so the unchecked (B) casts let calls chain without losing
     * the subclass's methods.
     */
    public static abstract class Builder<B extends Builder, P extends AbstractParams> {

        protected String url;
        protected Object tag;
        protected AbstractParams baseParams;
        protected Map<String, String> headers = new HashMap<>();

        public B url(String url) {
            this.url = url;
            return (B) this;
        }

        public B tag(Object tag) {
            this.tag = tag;
            return (B) this;
        }

        public B addHeader(String key, String value) {
            headers.put(key, value);
            return (B) this;
        }

        public abstract B addParam(String key, Object val);

        public abstract P build();
    }
}
