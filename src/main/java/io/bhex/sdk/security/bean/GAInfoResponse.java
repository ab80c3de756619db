/*
 * Holds the secret key and the QR image as plain strings; qrcode has to be base64-decoded before
 * it can be drawn.
 */
package io.bhex.sdk.security.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The authenticator key made for the user before binding GA: the key and its QR code (a base64 PNG).
 */
public class GAInfoResponse extends BaseResponse {
    private String secretKey;
    private String qrcode;

    public String getSecretKey() { return secretKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
    public String getQrcode() { return qrcode; }
    public void setQrcode(String qrcode) { this.qrcode = qrcode; }
}
