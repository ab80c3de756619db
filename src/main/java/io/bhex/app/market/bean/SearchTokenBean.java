/*
 * Holds a list of quote-token items, set and read through its plain accessors.
 */
package io.bhex.app.market.bean;

import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.List;

public class SearchTokenBean {
    private List<QuoteTokensBean.TokenItem> data;

    public List<QuoteTokensBean.TokenItem> getData() {
        return data;
    }

    public void setData(List<QuoteTokensBean.TokenItem> data) {
        this.data = data;
    }
}
