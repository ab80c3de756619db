/*
 * Names a favourite by exchangeId and symbolId, the two parts of the "exchangeId.symbolId" form
 * the quote calls take; Serializable so it can be stored or passed whole.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;

/**
 * A symbol the user marked as favourite.
 */
public class FavoriteBean implements Serializable {
    private String exchangeId;
    private String symbolId;

    public String getExchangeId() { return exchangeId; }
    public void setExchangeId(String exchangeId) { this.exchangeId = exchangeId; }
    public String getSymbolId() { return symbolId; }
    public void setSymbolId(String symbolId) { this.symbolId = symbolId; }
}
