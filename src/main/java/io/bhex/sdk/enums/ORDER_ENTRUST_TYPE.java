/*
 * Maps each futures order kind to the string that getEntrustType returns. The string of
 * STOP_PROFIT_OR_LOSS is STOP_PROFIT_LOSS, which differs from its name, so don't use name().
 */
package io.bhex.sdk.enums;

/**
 * The kind of a futures order as the exchange names it: ordinary (limit), planning (stop, fired
 * by a trigger price) and stop-profit/stop-loss of a position.
 */
public enum ORDER_ENTRUST_TYPE {
    LIMIT("LIMIT"),
    STOP("STOP"),
    STOP_PROFIT_OR_LOSS("STOP_PROFIT_LOSS");

    private final String entrustType;

    ORDER_ENTRUST_TYPE(String entrustType) {
        this.entrustType = entrustType;
    }

    public String getEntrustType() {
        return entrustType;
    }
}
