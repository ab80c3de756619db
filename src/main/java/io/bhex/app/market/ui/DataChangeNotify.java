/*
 * Callback for a market page when one quote token's pairs or tickers change.
 */
package io.bhex.app.market.ui;

import io.bhex.sdk.quote.bean.QuoteTokensBean;

/**
 * A market page told that the pairs (or their tickers) of its quote token changed.
 */
public interface DataChangeNotify {
    void OnDataChangeNotify(QuoteTokensBean.TokenItem tabToken);
}
