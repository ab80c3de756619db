/*
 * A checked exception that carries the failure code as a string, plus the display message, which
 * also becomes getMessage.
 */
package io.bhex.baselib.network.exception;

/**
 * A request that got no usable answer: code is the HTTP status or the server's error code.
 */
public class NetException extends Exception {

    /**
     * Kept as a String, so HTTP statuses and server codes share one field.
     */
    private final String code;
    private final String showMessage;

    public NetException(String code, String showMessage) {
        super(showMessage);
        this.code = code;
        this.showMessage = showMessage;
    }

    public String getCode() {
        return code;
    }

    public String getShowMessage() {
        return showMessage;
    }
}
