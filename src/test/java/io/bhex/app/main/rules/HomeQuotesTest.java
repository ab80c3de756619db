package io.bhex.app.main.rules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.MarketRankingFragment;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's quotes show a rise in green and a fall in red (the default, rise-is-green
 * setting): the cards of the recommended symbols colour their price and change, the gainers rows
 * the change's background.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeQuotesTest {

    private MainActivity main;
    private State state;

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void cardsColourPriceAndChangeGreenForARiseAndRedForAFall() throws Exception {
        open();
        View cards = main.findViewById(R.id.vp_recommend_symbols);
        for (String symbolId : state.recommendSymbols) {
            State.Symbol symbol = state.symbol(symbolId);
            View card = quoted(cards, symbol);
            int colour = ContextCompat.getColor(main, rises(symbol) ? R.color.green : R.color.red);
            assertEquals(symbolId, colour, ((TextView) card.findViewById(R.id.item_range_ratio)).getCurrentTextColor());
            assertEquals(symbolId, colour, ((TextView) card.findViewById(R.id.item_price1)).getCurrentTextColor());
        }
    }

    @Test
    public void gainersRowsPutTheChangeOnGreenForARiseAndRedForAFall() throws Exception {
        open();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        View[] gainers = new View[1];
        TestServer.waitFor(() -> {
            for (Fragment page : main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home_tab))
                    .getChildFragmentManager().getFragments()) {
                if (page instanceof MarketRankingFragment) {
                    gainers[0] = page.getView();
                }
            }
            return gainers[0] != null;
        });
        for (State.Symbol symbol : state.symbols) {
            View change = quoted(gainers[0], symbol).findViewById(R.id.item_range_ratio);
            int background = rises(symbol) ? R.drawable.bg_corner_green : R.drawable.bg_corner_red;
            assertEquals(symbol.symbolId, background, shadowOf(change.getBackground()).getCreatedFromResId());
        }
    }

    /** A shorter recommendation after a refresh leaves no card of a symbol it no longer names. */
    @Test
    public void aRefreshWithFewerRecommendedSymbolsDropsTheirCards() throws Exception {
        open();
        View cards = main.findViewById(R.id.vp_recommend_symbols);
        State.Symbol dropped = state.symbol(state.recommendSymbols.get(state.recommendSymbols.size() - 1));
        quoted(cards, dropped);
        List<String> before = new ArrayList<>(state.recommendSymbols);
        try {
            state.recommendSymbols.remove(dropped.symbolId);
            ((SmartRefreshLayout) main.findViewById(R.id.smartRefresh)).autoRefresh();
            TestServer.waitFor(() -> find(cards, dropped.baseTokenId + "/" + dropped.quoteTokenId) == null);
        } finally {
            state.recommendSymbols.clear();
            state.recommendSymbols.addAll(before);
        }
    }

    private void open() throws Exception {
        state = TestServer.start().state;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean rises(State.Symbol symbol) {
        return new BigDecimal(symbol.price).compareTo(new BigDecimal(symbol.open)) > 0;
    }

    /** The row or card of the symbol under root, once it shows the symbol's quote. */
    private View quoted(View root, State.Symbol symbol) {
        String name = symbol.baseTokenId + "/" + symbol.quoteTokenId;
        String placeholder = main.getString(R.string.string_placeholder);
        View[] found = new View[1];
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            found[0] = find(root, name);
            return found[0] != null && !placeholder.equals(((TextView) found[0].findViewById(R.id.item_range_ratio)).getText().toString());
        });
        return found[0];
    }

    private static View find(View root, String name) {
        if (root.getId() == R.id.item_coinpair && name.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
