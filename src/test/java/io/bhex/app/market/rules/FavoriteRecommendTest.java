package io.bhex.app.market.rules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.HomeOptionalFragment;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;

/**
 * The home page's recommended favourites: a tap unticks or ticks a pair; only the ticked pairs are
 * added, and with none ticked nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteRecommendTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void onlyTheTickedPairsAreAddedAndNoneTickedSendsNothing() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User user = TestServer.user();
        List<String> saved = new ArrayList<>(user.favorites);
        user.favorites.clear();
        try {
            MainActivity main = TestServer.loggedInMain().get();

            Fragment home = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home_tab));
            // Around a login the page loads the recommendation more than once, each load ticking
            // every pair: the taps start once no load has come for a while.
            View[] page = new View[1];
            int[] loads = {-1};
            long[] lastLoad = {0};
            TestServer.waitFor(() -> {
                TestServer.layout(main);
                for (Fragment child : home.getChildFragmentManager().getFragments()) {
                    if (child instanceof HomeOptionalFragment && child.getView() != null) {
                        page[0] = child.getView();
                    }
                }
                int n = server.received("mapi/basic/favorite_recommend").size();
                if (n != loads[0]) {
                    loads[0] = n;
                    lastLoad[0] = System.currentTimeMillis();
                }
                return page[0] != null && rows(page[0]).size() == server.state.recommendSymbols.size()
                        && System.currentTimeMillis() - lastLoad[0] > 500;
            });
            List<String> names = new ArrayList<>();
            for (String symbolId : server.state.recommendSymbols) {
                State.Symbol symbol = server.state.symbol(symbolId);
                names.add(symbol.baseTokenId + "/" + symbol.quoteTokenId);
            }
            // Rows are bound anew after each tap, so each is looked up again by its name.
            for (String name : names) {
                tap(main, page[0], name);
            }
            page[0].findViewById(R.id.btn_add_favorite).performClick();
            TestServer.idle();
            assertEquals(0, server.received("mapi/user/favorite/batch_create").size());

            tap(main, page[0], names.get(0));
            page[0].findViewById(R.id.btn_add_favorite).performClick();
            String first = server.state.recommendSymbols.get(0);
            TestServer.waitFor(() -> user.favorites.equals(Collections.singletonList(first)));
            assertEquals(1, server.received("mapi/user/favorite/batch_create").size());
        } finally {
            user.favorites.clear();
            user.favorites.addAll(saved);
        }
    }

    private static void tap(MainActivity main, View page, String name) {
        for (View row : rows(page)) {
            if (name.equals(((TextView) row.findViewById(R.id.item_coinpair)).getText().toString())) {
                row.performClick();
                TestServer.layout(main);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The rows of the recommendation, in order. */
    private static List<View> rows(View page) {
        ViewGroup list = page.findViewById(R.id.rv_recommend);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.item_coinpair) instanceof TextView) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}
