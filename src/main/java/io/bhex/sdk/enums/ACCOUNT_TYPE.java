/*
 * Maps each account to its integer type. getType and getRequestParam return the same number, so
 * either one can be used.
 */
package io.bhex.sdk.enums;

/**
 * The user's accounts: the type the server gives each account, which is also the value that
 * requests about an account (transfers, plan orders) send.
 */
public enum ACCOUNT_TYPE {
    ASSET_WALLET(1),
    ASSET_OPTION(2),
    ASSET_FUTURES(3),
    /**
     * The numbers are not consecutive, so convert by value and never by ordinal.
     */
    ASSET_MARGIN(27),
    ASSET_MINING(29),
    ASSET_GAME(30);

    private final int type;

    ACCOUNT_TYPE(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getRequestParam() {
        return type;
    }
}
