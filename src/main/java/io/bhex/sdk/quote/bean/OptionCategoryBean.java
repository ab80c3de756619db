/*
 * Groups symbols by underlying: id and name label the group and coinPairList holds its entries,
 * null when the reply has none.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of option or futures symbols with the same underlying.
 */
public class OptionCategoryBean implements Serializable {
    public String id;
    public String name;
    public List<CoinPairBean> coinPairList;

    public String getName() {
        return name;
    }

    public List<CoinPairBean> getCoinPairList() {
        return coinPairList;
    }
}
