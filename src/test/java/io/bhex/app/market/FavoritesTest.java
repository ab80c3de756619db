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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.market.ui.HomeOptionalFragment;
import io.bhex.app.market.ui.OptionalMarketFragment;
import io.bhex.sdk.account.UserInfo;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;

/**
 * A user with no favourites: the home page's favourites tab offers the server's recommended pairs;
 * adding them makes them the user's favourites on the server, and the markets tab's favourites
 * page lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void addsTheRecommendedPairsAsFavoritesShownInTheMarketsTab() throws Exception {
        ExchangeServer server = TestServer.start();
        State state = server.state;
        State.User newcomer = null;
        for (State.User user : state.users) {
            if (user.favorites.isEmpty()) {
                newcomer = user;
            }
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btn_login).performClick();
        controller.pause().stop();
        LoginActivity login = TestServer.nextStarted(LoginActivity.class);
        TestServer.submit(login, newcomer.email, newcomer.password);
        TestServer.waitFor(() -> login.isFinishing() && UserInfo.isLogin());
        controller.restart().resume();

        List<String> recommended = new ArrayList<>();
        List<String> baseNames = new ArrayList<>();
        for (String symbolId : state.recommendSymbols) {
            State.Symbol symbol = state.symbol(symbolId);
            recommended.add(symbol.baseTokenId + "/" + symbol.quoteTokenId);
            baseNames.add(symbol.baseTokenId);
        }
        View optional = page(main, main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_home_tab)),
                HomeOptionalFragment.class).getView();
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            return names(optional.findViewById(R.id.rv_recommend)).equals(recommended);
        });

        optional.findViewById(R.id.btn_add_favorite).performClick();
        State.User user = newcomer;
        TestServer.waitFor(() -> user.favorites.equals(state.recommendSymbols));
        assertEquals(1, server.received("mapi/user/favorite/batch_create").size());

        main.findViewById(R.id.main_market_tab).performClick();
        TestServer.idle();
        Fragment markets = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_market_tab));
        ((ViewPager) markets.getView().findViewById(R.id.viewPager)).setCurrentItem(0);
        View favorites = page(main, markets, OptionalMarketFragment.class).getView();
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            return names(favorites.findViewById(R.id.recyclerView)).equals(baseNames);
        });
    }

    /** The pair names of the rows of a list, in order. */
    private static List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_coinpair);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static Fragment page(MainActivity main, Fragment host, Class<?> cls) {
        Fragment[] found = new Fragment[1];
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                if (page.getClass() == cls && page.getView() != null) {
                    found[0] = page;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
