/*
 * Adds the untouched data text to the code and msg, so the caller can parse it later.
 */
package io.bhex.baselib.network.response;

/**
 * The raw "data" member of a response, kept as JSON text.
 */
public class OrginResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
