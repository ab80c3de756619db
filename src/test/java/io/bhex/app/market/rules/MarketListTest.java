package io.bhex.app.market.rules;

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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.BBMarketFragment;
import io.bhex.app.market.ui.MarketListFragment;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A spot market page: the column heads that sort it, the rise/fall colour of its rows, and the
 * quote pushes that keep each page on its own quote token's pairs.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest {

    private MainActivity main;
    private State state;

    /**
     * Each head cycles descending, ascending, unsorted; a tap on one head resets the others.
     */
    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void sortHeadsCycleDownUpAndOffAndResetEachOther() throws Exception {
        View list = open("USDT");
        List<State.Symbol> pairs = symbolsOf("USDT");
        Comparator<State.Symbol> byVolume = Comparator.comparing(s -> new BigDecimal(s.volume));
        Comparator<State.Symbol> byChange = Comparator.comparing(MarketListTest::change);

        tap(list, R.id.radio_sort_vol);
        assertNames(list, sorted(pairs, byVolume.reversed()));
        tap(list, R.id.radio_sort_change);
        assertNames(list, sorted(pairs, byChange.reversed()));
        tap(list, R.id.radio_sort_change);
        assertNames(list, sorted(pairs, byChange));
        tap(list, R.id.radio_sort_change);
        assertNames(list, names(pairs));
        // The volume head was reset by the change head: it starts again at descending.
        tap(list, R.id.radio_sort_vol);
        assertNames(list, sorted(pairs, byVolume.reversed()));
        tap(list, R.id.radio_sort_vol);
        assertNames(list, sorted(pairs, byVolume));
        tap(list, R.id.radio_sort_vol);
        assertNames(list, names(pairs));
    }

    @Test
    public void aRiseShowsOnTheGreenBackgroundAndAFallOnTheRed() throws Exception {
        View list = open("USDT");
        for (State.Symbol symbol : symbolsOf("USDT")) {
            View change = rows(list).get(symbol.baseTokenId).findViewById(R.id.item_range_ratio);
            int expected = change(symbol).signum() > 0 ? R.drawable.bg_corner_green : R.drawable.bg_corner_red;
            assertEquals(symbol.symbolId, expected, shadowOf(change.getBackground()).getCreatedFromResId());
        }
    }

    /** The pushes refresh the page shown with that page's pairs, not the first page's. */
    @Test
    public void quotePushesKeepTheShownPageOnItsOwnQuoteToken() throws Exception {
        ExchangeServer server = TestServer.start();
        State.Symbol last = server.state.symbols.get(server.state.symbols.size() - 1);
        View list = open(last.quoteTokenId);
        int before = polls(server, last.symbolId);
        TestServer.waitFor(() -> polls(server, last.symbolId) >= before + 2);
        TestServer.layout(main);
        assertEquals(names(symbolsOf(last.quoteTokenId)), names(list));
    }

    /** Ticker requests the stand-in received that ask for this symbol. */
    private static int polls(ExchangeServer server, String symbolId) {
        int polls = 0;
        for (RecordedRequest request : server.received("mapi/quote/v1/ticker/24hr")) {
            if (String.valueOf(ExchangeServer.params(request).get("symbol")).contains("." + symbolId)) {
                polls++;
            }
        }
        return polls;
    }

    /** Opens the markets tab, the spot page and the page of that quote token, once its rows show. */
    private View open(String quoteToken) throws Exception {
        state = TestServer.start().state;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_market_tab).performClick();
        TestServer.idle();
        Fragment markets = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_market_tab));
        Fragment spot = page(markets, BBMarketFragment.class, null);
        ViewPager pages = spot.getView().findViewById(R.id.viewPager);
        TestServer.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            if (quoteToken.equals(pages.getAdapter().getPageTitle(i).toString())) {
                pages.setCurrentItem(i);
            }
        }
        View list = page(spot, MarketListFragment.class, quoteToken).getView();
        List<String> expected = names(symbolsOf(quoteToken));
        String placeholder = main.getString(R.string.string_placeholder);
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            Map<String, View> rows = rows(list);
            rows.values().removeIf(row -> placeholder.equals(((TextView) row.findViewById(R.id.item_price1)).getText().toString()));
            return rows.size() == expected.size() && rows.keySet().containsAll(expected);
        });
        return list;
    }

    private List<State.Symbol> symbolsOf(String quoteToken) {
        List<State.Symbol> symbols = new ArrayList<>();
        for (State.Symbol symbol : state.symbols) {
            if (symbol.quoteTokenId.equals(quoteToken)) {
                symbols.add(symbol);
            }
        }
        return symbols;
    }

    private static BigDecimal change(State.Symbol symbol) {
        BigDecimal open = new BigDecimal(symbol.open);
        return new BigDecimal(symbol.price).subtract(open).divide(open, 8, RoundingMode.HALF_UP);
    }

    private static List<String> sorted(List<State.Symbol> symbols, Comparator<State.Symbol> order) {
        List<State.Symbol> copy = new ArrayList<>(symbols);
        copy.sort(order);
        return names(copy);
    }

    private static List<String> names(List<State.Symbol> symbols) {
        List<String> names = new ArrayList<>();
        for (State.Symbol symbol : symbols) {
            names.add(symbol.baseTokenId);
        }
        return names;
    }

    private void tap(View list, int head) {
        list.findViewById(head).performClick();
        TestServer.idle();
    }

    /** The rows right after the tap, without waiting for the next quote push to redraw them. */
    private void assertNames(View list, List<String> expected) {
        TestServer.layout(main);
        assertEquals(expected, names(list));
    }

    private static List<String> names(View list) {
        return new ArrayList<>(rows(list).keySet());
    }

    /** The rows of the list by pair name, in order. */
    private static Map<String, View> rows(View list) {
        ViewGroup recycler = list.findViewById(R.id.recyclerView);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.item_coinpair);
            if (name != null) {
                rows.put(name.getText().toString(), recycler.getChildAt(i));
            }
        }
        return rows;
    }

    /** The child page of that class (for a market list, of that quote token) of the host, once made. */
    private Fragment page(Fragment host, Class<?> cls, String tokenId) {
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
}
