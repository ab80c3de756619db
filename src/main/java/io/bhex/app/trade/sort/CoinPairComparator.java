/*
 * Sorts coin pairs for a market list by one ticker field chosen from sortType. value reads that
 * field of a pair's ticker as a BigDecimal, and compare compares two of them and flips the sign
 * for odd types.
 */
package io.bhex.app.trade.sort;

import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Orders pairs by a column of their ticker: sort types 0/1 change rate, 2/3 last price, 4/5
 * volume; even types ascending, odd types descending. Pairs without a ticker count as 0.
 */
public class CoinPairComparator implements Comparator<CoinPairBean> {

    /**
     * Half of the type picks the field (0 change, 1 price, anything higher volume) and its parity
     * picks the direction. For example, 5 gives 5 / 2 = 2, which is volume, and 5 % 2 = 1, which
     * is descending.
     */
    private final int sortType;

    public CoinPairComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(CoinPairBean a, CoinPairBean b) {
        int result = value(a).compareTo(value(b));
        // Negating the result reverses the order. BigDecimal.compareTo only returns -1, 0 or 1, so
        // the negation cannot overflow.
        return sortType % 2 == 0 ? result : -result;
    }

    private BigDecimal value(CoinPairBean coinPairBean) {
        TickerBean ticker = coinPairBean.getTicker();
        if (ticker == null) {
            return BigDecimal.ZERO;
        }
        String value;
        switch (sortType / 2) {
            case 0:
                value = ticker.getM();
                break;
            case 1:
                value = ticker.getC();
                break;
            default:
                value = ticker.getV();
                break;
        }
        // A null, empty or malformed field makes the constructor throw, and that pair then sorts
        // as 0, the same as a pair without a ticker.
        try {
            return new BigDecimal(value);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
