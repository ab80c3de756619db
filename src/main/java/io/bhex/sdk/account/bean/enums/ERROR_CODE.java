/*
 * Holds each exchange error the app acts on together with its code string; getCode returns that
 * string for comparison with a response's code.
 */
package io.bhex.sdk.account.bean.enums;

/**
 * Error codes of the exchange that the app acts on.
 */
public enum ERROR_CODE {
    /** The login cookie is missing or has expired. */
    NO_LOGIN("30000");

    private final String code;

    ERROR_CODE(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
