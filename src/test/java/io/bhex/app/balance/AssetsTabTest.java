package io.bhex.app.balance;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.function.Function;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.balance.ui.fragment.BalanceFragment;
import io.bhex.app.balance.ui.fragment.FutureBalanceFragment;
import io.bhex.app.balance.ui.fragment.GameBalanceFragment;
import io.bhex.app.balance.ui.fragment.MarginBalanceFragment;
import io.bhex.app.balance.ui.fragment.MiningBalanceFragment;
import io.bhex.app.balance.ui.fragment.SpotBalanceFragment;
import io.bhex.app.bottom.LottieTabView;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Assets tab of the main screen, logged in: the total of every account on the overview, each
 * account's tokens with their amounts on its page, and the way other screens bring it to a page.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTabTest {

    static final String[] ACCOUNTS = {State.SPOT, State.MARGIN, State.FUTURES, State.FINANCE, State.MINING, State.GAME};

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void showsTheOverviewTotalAndEachAccountsTokens() throws Exception {
        ExchangeServer server = TestServer.start();
        State state = server.state;
        State.User user = TestServer.user();
        MainActivity main = TestServer.loggedInMain().get();
        main.findViewById(R.id.main_asset).performClick();
        TestServer.idle();

        BigDecimal total = BigDecimal.ZERO;
        for (String account : ACCOUNTS) {
            for (State.Token token : state.tokens) {
                total = total.add(amount(user, account, token.tokenId).multiply(state.priceIn(token.tokenId, state.quoteTokens.get(0))));
            }
        }
        TextView shownTotal = main.findViewById(R.id.tv_asset_total);
        BigDecimal expectedTotal = total;
        TestServer.waitFor(() -> sameNumber(shownTotal.getText().toString(), expectedTotal));

        showsAccount(main, BalanceFragment.TAB_WALLET, SpotBalanceFragment.class, state, user, State.SPOT, false);
        // The spot page's valuation: in the config's unit (the first quote token), the spot tokens' value.
        String unit = state.quoteTokens.get(0);
        BigDecimal spotValue = BigDecimal.ZERO;
        for (State.Token token : state.tokens) {
            spotValue = spotValue.add(amount(user, State.SPOT, token.tokenId).multiply(state.priceIn(token.tokenId, unit)));
        }
        View spot = page(main, BalanceFragment.TAB_WALLET, SpotBalanceFragment.class);
        TextView spotTotal = spot.findViewById(R.id.tv_asset_total);
        BigDecimal expectedSpot = spotValue;
        TestServer.waitFor(() -> sameNumber(spotTotal.getText().toString(), expectedSpot));
        assertEquals(main.getString(R.string.string_spot_account_valuation, unit),
                ((TextView) spot.findViewById(R.id.tv_asset_total_label)).getText().toString());
        showsAccount(main, BalanceFragment.TAB_MARGIN, MarginBalanceFragment.class, state, user, State.MARGIN, false);
        showsAccount(main, BalanceFragment.TAB_FUTURES, FutureBalanceFragment.class, state, user, State.FUTURES, false);
        showsAccount(main, BalanceFragment.TAB_MINING, MiningBalanceFragment.class, state, user, State.MINING, true);
        showsAccount(main, BalanceFragment.TAB_GAME, GameBalanceFragment.class, state, user, State.GAME, true);
    }

    @Test
    public void goMiningAssetsBringsTheMainScreenToTheMiningPageOfTheAssetsTab() throws Exception {
        TestServer.start();
        ActivityController<MainActivity> controller = TestServer.loggedInMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_asset).performClick();
        main.findViewById(R.id.main_home_tab).performClick();
        TestServer.idle();

        IntentUtils.goMiningAssets(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause().newIntent(intent).resume();
        TestServer.idle();

        assertTrue(((LottieTabView) main.findViewById(R.id.main_asset)).isChecked());
        ViewPager pager = main.findViewById(R.id.vp_assets);
        assertTrue(pager.isShown());
        assertEquals(main.getString(R.string.string_new_cmc_mining), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    static BigDecimal amount(State.User user, String account, String tokenId) {
        return user.free(account, tokenId).add(user.locked(account, tokenId));
    }

    static boolean sameNumber(String text, BigDecimal expected) {
        try {
            return new BigDecimal(text.replace(",", "")).compareTo(expected) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The page of the assets tab at index, once shown (the pager's current page). */
    public static View page(MainActivity main, int index, Class<? extends Fragment> type) {
        ViewPager pager = main.findViewById(R.id.vp_assets);
        pager.setCurrentItem(index, false);
        TestServer.idle();
        BalanceFragment balance = (BalanceFragment) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_asset));
        for (Fragment fragment : balance.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The row of the token named name in a page's list, or null while it is not shown. */
    static View row(MainActivity main, View page, String name) {
        TestServer.layout(main);
        ViewGroup list = page.findViewById(R.id.rcv_wallet);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView coin = list.getChildAt(i).findViewById(R.id.item_asset_coin_name);
            if (coin != null && name.equals(coin.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Each token of the account shows its available amount (the total on the mining and game
     * pages, which show it in that column) and its frozen amount.
     */
    static void showsAccount(MainActivity main, int tab, Class<? extends Fragment> type, State state, State.User user,
                             String account, boolean totalAsAvailable) {
        View page = page(main, tab, type);
        for (State.Token token : state.tokens) {
            BigDecimal free = user.free(account, token.tokenId);
            BigDecimal locked = user.locked(account, token.tokenId);
            if (free.signum() == 0 && locked.signum() == 0) {
                continue;
            }
            BigDecimal available = totalAsAvailable ? free.add(locked) : free;
            Function<Integer, String> text = id -> {
                View row = row(main, page, token.tokenName);
                return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
            };
            TestServer.waitFor(() -> sameNumber(text.apply(R.id.item_asset_available), available));
            assertTrue(account + " " + token.tokenId, sameNumber(text.apply(R.id.item_asset_frozen), locked));
        }
    }
}
