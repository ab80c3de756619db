package io.bhex.app.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.MarketRankingFragment;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;

/**
 * The home page, the first tab of the app: cards of the recommended symbols and the gainers list,
 * with the stand-in's prices and changes; after logging in, the user's total assets.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void showsCardsRankingAndTheTotalAssetsOfTheLoggedInUser() throws Exception {
        ExchangeServer server = TestServer.start();
        State state = server.state;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        View cards = main.findViewById(R.id.vp_recommend_symbols);
        for (String symbolId : state.recommendSymbols) {
            State.Symbol symbol = state.symbol(symbolId);
            String name = symbol.baseTokenId + "/" + symbol.quoteTokenId;
            waitForText(main, cards, name, R.id.item_price1, price(symbol));
            assertEquals(change(symbol), text(row(cards, name), R.id.item_range_ratio));
        }

        // The gainers tab: every spot symbol, highest change first.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        List<State.Symbol> gainers = new ArrayList<>(state.symbols);
        gainers.sort((a, b) -> rate(b).compareTo(rate(a)));
        List<String> expected = new ArrayList<>();
        for (State.Symbol symbol : gainers) {
            expected.add(symbol.baseTokenId + "/" + symbol.quoteTokenId);
        }
        View ranking = null;
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home_tab))
                .getChildFragmentManager().getFragments()) {
            if (page instanceof MarketRankingFragment) {
                ranking = page.getView();
            }
        }
        View gainersPage = ranking;
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            return names(gainersPage, expected).equals(expected);
        });
        for (State.Symbol symbol : gainers) {
            View row = row(gainersPage, symbol.baseTokenId + "/" + symbol.quoteTokenId);
            assertEquals(price(symbol), text(row, R.id.item_price1));
            assertEquals(change(symbol), text(row, R.id.item_range_ratio));
        }

        // Logging in from the home page: the login screen covers it, then the assets show.
        main.findViewById(R.id.btn_login).performClick();
        controller.pause().stop();
        TestServer.logIn();
        controller.restart().resume();
        BigDecimal total = BigDecimal.ZERO;
        String unit = state.quoteTokens.get(0);
        for (String account : new String[]{State.SPOT, State.MARGIN, State.FUTURES, State.FINANCE, State.MINING, State.GAME}) {
            for (State.Token token : state.tokens) {
                BigDecimal amount = TestServer.user().free(account, token.tokenId).add(TestServer.user().locked(account, token.tokenId));
                total = total.add(amount.multiply(state.priceIn(token.tokenId, unit)));
            }
        }
        String shown = total.setScale(2, RoundingMode.DOWN).toPlainString() + " " + unit;
        TextView totalAsset = main.findViewById(R.id.tv_total_asset);
        TestServer.waitFor(() -> shown.equals(totalAsset.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_home_asset).getVisibility());
    }

    private static BigDecimal rate(State.Symbol symbol) {
        BigDecimal open = new BigDecimal(symbol.open);
        return new BigDecimal(symbol.price).subtract(open).divide(open, 8, RoundingMode.HALF_UP);
    }

    /** The change as the page shows it: percent with two decimals and a sign when it rose. */
    private static String change(State.Symbol symbol) {
        BigDecimal percent = rate(symbol).multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);
        return (percent.signum() > 0 ? "+" : "") + percent.toPlainString() + "%";
    }

    private static String price(State.Symbol symbol) {
        return new BigDecimal(symbol.price).setScale(new BigDecimal(symbol.minPricePrecision).scale(), RoundingMode.DOWN).toPlainString();
    }

    private static void waitForText(MainActivity main, View root, String name, int id, String text) {
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            View row = row(root, name);
            return row != null && text.equals(text(row, id));
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row (parent of the name) whose pair name is that text, or null. */
    private static View row(View root, String name) {
        for (TextView view : names(root)) {
            if (name.equals(view.getText().toString())) {
                return (View) view.getParent();
            }
        }
        return null;
    }

    /** The pair names of the rows, in order, that are among the given names. */
    private static List<String> names(View root, List<String> among) {
        List<String> names = new ArrayList<>();
        for (TextView view : names(root)) {
            if (among.contains(view.getText().toString())) {
                names.add(view.getText().toString());
            }
        }
        return names;
    }

    private static List<TextView> names(View root) {
        List<TextView> found = new ArrayList<>();
        if (root.getId() == R.id.item_coinpair && root.isShown()) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(names(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }
}
