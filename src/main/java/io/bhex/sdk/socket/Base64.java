package io.bhex.sdk.socket;

/**
 * Base64 text (e.g. a QR code image sent by the server) to bytes.
 */
public class Base64 {

    public static byte[] decode(String text) {
        return decode(text, android.util.Base64.DEFAULT);
    }

    public static byte[] decode(String text, int flags) {
        return android.util.Base64.decode(text == null ? "" : text, flags);
    }
}
