/*
 * Plain JUnit tests of CoinPairComparator with no Android runtime: pairs are built with only a
 * symbol id and a ticker, sorted with each type, and compared by id. The first test picks values
 * so every type gives a different order, the second puts missing and empty values among real ones.
 */
package io.bhex.app.market.rules;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.bhex.app.trade.sort.CoinPairComparator;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;

import static org.junit.Assert.assertEquals;

/**
 * The market lists' column sort: types 0/1 change, 2/3 price, 4/5 volume, even ascending and odd
 * descending; a pair without a ticker, or with an unreadable value, counts as 0.
 */
public class CoinPairComparatorTest {

    @Test
    public void eachTypeSortsByItsOwnColumnEvenTypesAscendingOddDescending() {
        // Each column orders the pairs differently, either way round, so a wrong column or
        // direction shows; as text the prices and volumes would sort the other way.
        CoinPairBean a = pair("A", "-0.02", "9.5", "200");
        // Type 0 orders changes -0.02, 0.01, 0.05 as A, B, C; type 2 orders prices 9.5, 20, 100 as
        // A, C, B, where text order "100", "20", "9.5" would give B, C, A; type 4 orders volumes
        // 80, 200, 1000 as B, A, C.
        CoinPairBean b = pair("B", "0.01", "100", "80");
        CoinPairBean c = pair("C", "0.05", "20", "1000");
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("A", "B", "C"), Arrays.asList("C", "B", "A"),
                Arrays.asList("A", "C", "B"), Arrays.asList("B", "C", "A"),
                Arrays.asList("B", "A", "C"), Arrays.asList("C", "A", "B"));
        for (int type = 0; type < 6; type++) {
            assertEquals("sort type " + type, expected.get(type), sorted(type, a, b, c));
        }
    }

    @Test
    public void aPairWithoutTickerOrWithAnUnreadableValueSortsAsZero() {
        CoinPairBean noTicker = pair("none", null, null, null);
        // Replaces the ticker the helper set, so this pair has none at all.
        noTicker.setTicker(null);
        List<String> order = sorted(0, pair("up", "0.02", "1", "1"), noTicker,
                pair("empty", "", "1", "1"), pair("down", "-0.01", "1", "1"));
        // Both "none" and "empty" count as 0, between -0.01 and 0.02; List.sort is stable, so
        // these two ties keep their input order.
        assertEquals(Arrays.asList("down", "none", "empty", "up"), order);
    }

    private static List<String> sorted(int type, CoinPairBean... pairs) {
        // A copy, since Arrays.asList is fixed-size and the varargs array is left alone.
        List<CoinPairBean> list = new ArrayList<>(Arrays.asList(pairs));
        list.sort(new CoinPairComparator(type));
        List<String> ids = new ArrayList<>();
        for (CoinPairBean pair : list) {
            ids.add(pair.getSymbolId());
        }
        return ids;
    }

    /**
     * The ticker's M is the change, C the price and V the volume, the fields this test expects
     * each sort type to read.
     */
    private static CoinPairBean pair(String id, String change, String price, String volume) {
        TickerBean ticker = new TickerBean();
        ticker.setM(change);
        ticker.setC(price);
        ticker.setV(volume);
        CoinPairBean pair = new CoinPairBean();
        pair.setSymbolId(id);
        pair.setTicker(ticker);
        return pair;
    }
}
