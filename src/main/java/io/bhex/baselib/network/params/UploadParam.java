/*
 * A plain record of one request's outcome; every field except success is a String, so values like
 * cost and http_code arrive as text.
 */
package io.bhex.baselib.network.params;

/**
 * What HttpUtils reports about one finished request to BhexSdk's upload listener.
 */
public class UploadParam {
    public String request_url;
    public String remote_address;
    public String timestamp;
    public String cost;
    public String http_code;
    public String error_code;
    public String error_message;
    public String net;
    public boolean success;
}
