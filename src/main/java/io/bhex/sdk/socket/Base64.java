/*
 * Wraps Android's Base64 decoder so that a malformed text reaches callers as a checked IOException
 * instead of an unchecked IllegalArgumentException; the one-argument form decodes with the DEFAULT
 * flags.
 */
package io.bhex.sdk.socket;

/**
 * Base64 text (e.g. a QR code image sent by the server) to bytes.
 */
public class Base64 {

    /** Its callers handle a malformed text as an IOException. */
    public static byte[] decode(String text) throws java.io.IOException {
        try {
            return decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new java.io.IOException(e);
        }
    }

    /** Its callers handle a malformed text as an IOException. */
    public static byte[] decode(String text, int flags) throws java.io.IOException {
        try {
            // A null text is passed on as an empty string, so null never reaches the platform
            // decoder.
            return android.util.Base64.decode(text == null ? "" : text, flags);
        } catch (IllegalArgumentException e) {
            throw new java.io.IOException(e);
        }
    }
}
