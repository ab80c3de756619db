/*
 * Maps each symbol kind to its integer. There is no 2, so convert by getCoinType and never by
 * ordinal, which would give 0 to 3.
 */
package io.bhex.sdk.enums;

/**
 * The kind of a symbol: the values follow the category the exchange gives each symbol (1 spot,
 * 3 option, 4 perpetual contract); margin symbols (the app config's marginSymbol list) are 5.
 */
public enum COIN_TYPE {
    COIN_TYPE_BB(1),
    COIN_TYPE_OPTION(3),
    COIN_TYPE_PERPETUAL_CONTRACT(4),
    COIN_TYPE_MARGIN(5);

    private final int coinType;

    COIN_TYPE(int coinType) {
        this.coinType = coinType;
    }

    public int getCoinType() {
        return coinType;
    }
}
