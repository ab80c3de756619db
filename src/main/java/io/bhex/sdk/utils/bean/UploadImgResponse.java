/*
 * url and array are public, but only url has a getter, so array is read from the field directly.
 */
package io.bhex.sdk.utils.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * The answer to a picture upload: the picture's URL, and the URLs of all pictures it sent.
 */
public class UploadImgResponse extends BaseResponse {
    public String url;
    public List<String> array;

    public String getUrl() {
        return url;
    }
}
