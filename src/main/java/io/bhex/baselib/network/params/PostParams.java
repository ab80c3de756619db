/*
 * Holds POST form fields and upload files for a request whose URL carries no query parameters. The
 * builder collects fields as given and keeps files only when they exist on disk. The constructor
 * merges an optional base PostParams first and then the builder's entries.
 */
package io.bhex.baselib.network.params;

import io.bhex.baselib.network.request.PostRequestBuilder;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PostParams extends AbstractParams implements IPostParams {

    private static final long serialVersionUID = -2230622301352829649L;

    private URL urlObject = null;
    private Map<String, Object> postParamsMap = new HashMap<>();
    private Map<String, File> fileMap = new HashMap<>();

    public PostParams(Builder<? extends Builder, ? extends PostParams> builder) {
        super(builder);
        if (builder.baseParams != null) {
            PostParams  baseParams = (PostParams) builder.baseParams;
            this.postParamsMap.putAll(baseParams.postParamsMap);
            this.fileMap.putAll(baseParams.fileMap);
        }
        // These are added after the base entries, so the builder's value replaces a base value
        // under the same key.
        postParamsMap.putAll(builder.postMap);
        fileMap.putAll(builder.fileMap);
    }

    @Override
    public Map<String, Object> postParams() {
        return this.postParamsMap;
    }

    @Override
    public Map<String, File> files() {
        return this.fileMap;
    }

    @Override
    public URL getUrlObject() {
        // The URL is parsed from the bare url once and cached. A malformed URL is printed and
        // leaves null, so the next call tries again.
        if (urlObject == null) {
            try {
                this.urlObject = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return urlObject;
    }

    @Override
    public String getRequestBuilderClazz() {
        return PostRequestBuilder.class.getName();
    }

    public static class Builder<S extends Builder, T extends PostParams> extends AbstractParams.Builder<S, T> {

        Map<String, Object> postMap = new HashMap<>();
        Map<String, File> fileMap = new HashMap<>();

        @Deprecated
        public S addPostParam(String key, Object val){
            return addParam(key, val);
        }

        @Override
        public S addParam(String key, Object val) {
            // Unlike the GET builder, values are stored without URL encoding.
            postMap.put(key, val);
            return (S) this;
        }

        public S addFile(String key, File file){
            // A missing path or a directory is skipped without notice.
            if (file.exists() && file.isFile()) {
                fileMap.put(key, file);
            }
            return (S) this;
        }

        @Override
        public T build() {
            // With no tag set, the URL serves as the tag.
            if (tag == null) {
                tag = url;
            }
            return (T) new PostParams(this);
        }
    }
}
