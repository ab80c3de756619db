package io.bhex.app.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.BBMarketFragment;
import io.bhex.app.market.ui.MarketListFragment;
import io.bhex.app.market.ui.OptionMarketFragment;
import io.bhex.app.market.ui.PerpetualMarketFragment;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;

/**
 * The markets tab: a page of pairs for each quote token with their last prices and changes; a tap
 * on the price column head sorts the pairs by price, high to low, a second tap low to high; the
 * Options page lists the option pairs under their category, the Perpetual page its symbols with
 * their price in legal money, and each page shows its pairs again when it is tapped again.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketsTabTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void listsThePairsOfEachQuoteTokenAndSortsThemByPrice() throws Exception {
        ExchangeServer server = TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_market_tab).performClick();
        TestServer.idle();

        Map<String, List<State.Symbol>> byQuote = new LinkedHashMap<>();
        for (State.Symbol symbol : server.state.symbols) {
            byQuote.computeIfAbsent(symbol.quoteTokenId, k -> new ArrayList<>()).add(symbol);
        }
        Fragment markets = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_market_tab));
        Fragment spot = page(main, markets, BBMarketFragment.class, null);
        ViewPager quotePages = spot.getView().findViewById(R.id.viewPager);
        TestServer.waitFor(() -> quotePages.getAdapter() != null && quotePages.getAdapter().getCount() == byQuote.size());

        int index = 0;
        for (Map.Entry<String, List<State.Symbol>> quote : byQuote.entrySet()) {
            assertEquals(quote.getKey(), quotePages.getAdapter().getPageTitle(index).toString());
            quotePages.setCurrentItem(index++);
            View list = page(main, spot, MarketListFragment.class, quote.getKey()).getView();
            assertRows(main, list, quote.getValue());
        }

        List<State.Symbol> usdt = new ArrayList<>(byQuote.get("USDT"));
        quotePages.setCurrentItem(new ArrayList<>(byQuote.keySet()).indexOf("USDT"));
        View list = page(main, spot, MarketListFragment.class, "USDT").getView();
        list.findViewById(R.id.radio_sort_price).performClick();
        usdt.sort((a, b) -> new BigDecimal(b.price).compareTo(new BigDecimal(a.price)));
        assertRows(main, list, usdt);
        list.findViewById(R.id.radio_sort_price).performClick();
        usdt.sort((a, b) -> new BigDecimal(a.price).compareTo(new BigDecimal(b.price)));
        assertRows(main, list, usdt);

        // Tapped as a user does (Favorites, Spot, Options, Perpetual, Options, Spot), each page shows its
        // pairs every time: the Options page the option pair under its category's header row (the
        // underlying token's name), the Perpetual page its symbol with the price in legal money.
        ViewGroup marketTabs = (ViewGroup) ((ViewGroup) markets.getView().findViewById(R.id.tab)).getChildAt(0);
        State.Symbol option = server.state.optionSymbols.get(0);
        State.Symbol perpetual = server.state.futuresSymbols.get(0);
        for (int tab : new int[]{0, 1, 2, 3, 2, 1}) {
            marketTabs.getChildAt(tab).performClick();
            if (tab == 1) {
                assertRows(main, page(main, page(main, markets, BBMarketFragment.class, null), MarketListFragment.class, "USDT").getView(), usdt);
            } else if (tab == 2) {
                View optionList = page(main, page(main, markets, OptionMarketFragment.class, null), MarketListFragment.class, option.quoteTokenId).getView();
                String row = option.baseTokenId + "|" + price(option) + "|" + change(option);
                TestServer.waitFor(() -> {
                    TestServer.layout(main);
                    return rows(optionList.findViewById(R.id.recyclerView)).contains(row);
                });
                View header = ((ViewGroup) optionList.findViewById(R.id.recyclerView)).getChildAt(0);
                assertEquals(server.state.token(option.baseTokenId).tokenName, text(header, R.id.item_option_category));
            } else if (tab == 3) {
                View perpetualList = page(main, page(main, markets, PerpetualMarketFragment.class, null), MarketListFragment.class, perpetual.quoteTokenId).getView();
                String legal = "≈$" + new BigDecimal(perpetual.price).setScale(4, RoundingMode.DOWN).toPlainString();
                TestServer.waitFor(() -> {
                    TestServer.layout(main);
                    ViewGroup rows = perpetualList.findViewById(R.id.recyclerView);
                    return rows.getChildCount() > 0 && perpetual.symbolId.equals(text(rows.getChildAt(0), R.id.item_coinpair))
                            && legal.equals(text(rows.getChildAt(0), R.id.item_price2));
                });
            }
        }
    }

    /** The rows show these pairs in this order, each with its last price and change. */
    private static void assertRows(MainActivity main, View list, List<State.Symbol> symbols) {
        List<String> expected = new ArrayList<>();
        for (State.Symbol symbol : symbols) {
            expected.add(symbol.baseTokenId + "|" + price(symbol) + "|" + change(symbol));
        }
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            return rows(list.findViewById(R.id.recyclerView)).equals(expected);
        });
    }

    private static List<String> rows(ViewGroup recyclerView) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            if (row.findViewById(R.id.item_coinpair) != null) {
                rows.add(text(row, R.id.item_coinpair) + "|" + text(row, R.id.item_price1) + "|" + text(row, R.id.item_range_ratio));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The child page of that class (and, for a market list, of that quote token) of the host, once made. */
    private static Fragment page(MainActivity main, Fragment host, Class<?> cls, String tokenId) {
        Fragment[] found = new Fragment[1];
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                if (page.getClass() == cls && page.getView() != null && (tokenId == null
                        || tokenId.equals(((QuoteTokensBean.TokenItem) page.getArguments().getSerializable("tabToken")).getTokenId()))) {
                    found[0] = page;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String price(State.Symbol symbol) {
        return new BigDecimal(symbol.price).setScale(new BigDecimal(symbol.minPricePrecision).scale(), RoundingMode.DOWN).toPlainString();
    }

    private static String change(State.Symbol symbol) {
        BigDecimal open = new BigDecimal(symbol.open);
        BigDecimal percent = new BigDecimal(symbol.price).subtract(open).divide(open, 8, RoundingMode.HALF_UP)
                .multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);
        return (percent.signum() > 0 ? "+" : "") + percent.toPlainString() + "%";
    }
}
