/*
 * Casts the params to IPostParams and picks the body by whether files is empty. With no files it
 * builds a url-encoded FormBody; otherwise it builds a multipart form that mixes text fields and
 * file parts. Either way, the body goes onto RequestFactory.base with the params' url.
 */
package io.bhex.baselib.network.request;

import io.bhex.baselib.network.params.IParams;
import io.bhex.baselib.network.params.IPostParams;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST as a form; as multipart/form-data when files are attached.
 */
public class PostRequestBuilder implements RequestBuilder {

    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    @Override
    public Request build(IParams params) {
        // Throws ClassCastException for params that are not IPostParams.
        IPostParams postParams = (IPostParams) params;
        RequestBody body;
        if (postParams.files().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> field : postParams.postParams().entrySet()) {
                // A null value is sent as an empty string, not the text "null"; other values go
                // through String.valueOf, so 1.5 becomes "1.5".
                form.add(field.getKey(), field.getValue() == null ? "" : String.valueOf(field.getValue()));
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> field : postParams.postParams().entrySet()) {
                multipart.addFormDataPart(field.getKey(), field.getValue() == null ? "" : String.valueOf(field.getValue()));
            }
            for (Map.Entry<String, File> file : postParams.files().entrySet()) {
                // Each file part uses its map key as the field name and the file's own name, typed
                // as octet-stream; OkHttp reads the file when the body is written, not here.
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(STREAM, file.getValue()));
            }
            body = multipart.build();
        }
        return RequestFactory.base(params, params.getUrl()).post(body).build();
    }
}
