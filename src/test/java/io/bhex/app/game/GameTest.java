package io.bhex.app.game;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.balance.AssetsTabTest;
import io.bhex.app.balance.ui.fragment.BalanceFragment;
import io.bhex.app.balance.ui.fragment.GameBalanceFragment;
import io.bhex.app.game.ui.GameActivity;
import io.bhex.app.game.ui.GameBetDetailsActivity;
import io.bhex.app.game.ui.GameOverViewAchievementActivity;
import io.bhex.app.game.ui.GameRecordActivity;
import io.bhex.app.game.ui.dialog.GameBetDetailShareDialog;
import io.bhex.app.game.ui.dialog.GameBetDialog;
import io.bhex.app.game.ui.dialog.GameBetResultDialog;
import io.bhex.app.game.ui.dialog.GameShareDialog;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.GameRoutes;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hash game, reached from the assets page's game account after logging in: the balance and
 * round history from the game socket, a quick bet and its round's result, the bet's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    static final String TOKEN = "USDT";

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void opensWithTheGameBalanceAndTheRoundHistory() throws Exception {
        ExchangeServer server = TestServer.start();
        GameActivity game = openGame(gamePage());

        List<Integer> history = server.game.results("1");
        long odd = history.stream().filter(side -> side == 1).count();
        TextView oddCount = game.findViewById(R.id.tv_bell_sig_num);
        TextView evenCount = game.findViewById(R.id.tv_bell_dou_num);
        TestServer.waitFor(() -> String.valueOf(odd).equals(oddCount.getText().toString()));
        assertEquals(String.valueOf(history.size() - odd), evenCount.getText().toString());
        RecyclerView board = game.findViewById(R.id.rec_game_h);
        assertTrue(board.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aQuickBetIsPlacedOverTheSocketAndPaidWhenItsRoundCloses() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User user = TestServer.user();
        GameActivity game = openGame(gamePage());
        BigDecimal before = user.free(State.GAME, TOKEN);
        RecyclerView orders = game.findViewById(R.id.rv_bet_record);
        int ordersBefore = orders.getAdapter().getItemCount();

        // the side this round's hash decides, so the bet wins
        long block = server.game.openBlock("1");
        String hash = hashOf(block);
        int side = GameRoutes.side(hash);
        game.findViewById(side == 1 ? R.id.tv_bet_on_single : R.id.tv_bet_on_double).performClick();
        TextView quick = game.findViewById(R.id.tv_money_setting_2);
        TestServer.waitFor(() -> !quick.getText().toString().isEmpty());
        quick.performClick();
        int amount = Integer.parseInt(((EditText) game.findViewById(R.id.et_money)).getText().toString());
        Map<String, String> shown = shownTexts(game);
        game.findViewById(R.id.tv_bet).performClick();

        BigDecimal afterBet = before.subtract(BigDecimal.valueOf(amount));
        TextView balance = game.findViewById(R.id.tv_my_balance);
        TestServer.waitFor(() -> same(balance.getText().toString(), afterBet));
        assertEquals(game.getString(R.string.string_betting_block) + ":" + block, shown.get("tv_bet_on"));

        server.game.closeRound("1");
        BigDecimal payout = BigDecimal.valueOf(amount).multiply(new BigDecimal("1.95"));
        TestServer.waitFor(() -> shown.containsKey("tv_status"));
        assertEquals(game.getString(R.string.string_you_won), shown.get("tv_status"));
        assertEquals("+" + payout.stripTrailingZeros().toPlainString() + " " + TOKEN, shown.get("tv_value"));
        TestServer.waitFor(() -> same(balance.getText().toString(), afterBet.add(payout)));
        assertEquals(afterBet.add(payout).compareTo(user.free(State.GAME, TOKEN)), 0);

        TestServer.waitFor(() -> orders.getAdapter().getItemCount() == Math.min(ordersBefore + 1, 10));
        TestServer.layout(game);
        View newest = orders.getChildAt(0);
        assertEquals(hash.substring(hash.length() - 6), ((TextView) newest.findViewById(R.id.tv_bet_record)).getText().toString());
        assertEquals(String.valueOf(amount), ((TextView) newest.findViewById(R.id.tv_id_1)).getText().toString());

        // the bet's detail: its round's block and hash, and its result
        newest.findViewById(R.id.itemView).performClick();
        ActivityController<GameBetDetailsActivity> detailsController = TestServer.nextStartedController(GameBetDetailsActivity.class);
        GameBetDetailsActivity details = detailsController.get();
        TextView shownHash = details.findViewById(R.id.tv_hash);
        TestServer.waitFor(() -> !shownHash.getText().toString().isEmpty());
        assertEquals(hash.substring(0, 4) + "..." + hash.substring(hash.length() - 6), shownHash.getText().toString());
        assertEquals(String.valueOf(block), ((TextView) details.findViewById(R.id.tv_block)).getText().toString());
        assertEquals(game.getString(side == 1 ? R.string.string_single : R.string.string_double),
            ((TextView) details.findViewById(R.id.tv_text_1)).getText().toString());
        assertEquals(payout.stripTrailingZeros().toPlainString() + TOKEN, ((TextView) details.findViewById(R.id.tv_monet2)).getText().toString());

        // its share card (once the share link came), kept when the screen is turned and made again
        TestServer.waitFor(() -> {
            details.findViewById(R.id.iv_right).performClick();
            TestServer.idle();
            return details.getSupportFragmentManager().findFragmentByTag(GameBetDetailShareDialog.class.getName()) != null;
        });
        GameBetDetailsActivity turned = detailsController.recreate().get();
        TestServer.idle();
        View card = turned.getSupportFragmentManager().findFragmentByTag(GameBetDetailShareDialog.class.getName()).getView();
        assertEquals(String.valueOf(block), ((TextView) card.findViewById(R.id.tv_block)).getText().toString());
    }

    @Test
    public void aBetsPopupClosesByItselfWhileTheAppIsAway() throws Exception {
        TestServer.start();
        ActivityController<GameActivity> controller = openGameController(gamePage());
        GameActivity game = controller.get();
        game.findViewById(R.id.tv_bet_on_double).performClick();
        ((EditText) game.findViewById(R.id.et_money)).setText("1");
        game.findViewById(R.id.tv_bet).performClick();
        TestServer.waitFor(() -> game.getSupportFragmentManager().findFragmentByTag(GameBetDialog.class.getName()) != null);

        // the user leaves before its 1.5 s are over; back again, it is gone
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.restart().resume();
        TestServer.idle();
        assertNull(game.getSupportFragmentManager().findFragmentByTag(GameBetDialog.class.getName()));
    }

    @Test
    public void aBetAboveTheBalanceIsRefused() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User user = TestServer.user();
        GameActivity game = openGame(gamePage());
        BigDecimal before = user.free(State.GAME, TOKEN);
        int bets = server.game.bets.size();

        game.findViewById(R.id.tv_bet_on_double).performClick();
        ((EditText) game.findViewById(R.id.et_money)).setText(before.add(BigDecimal.ONE).toBigInteger().toString());
        game.findViewById(R.id.tv_bet).performClick();
        TestServer.idle();

        assertEquals(game.getString(R.string.string_otc_not_enough_balance), ShadowToast.getTextOfLatestToast());
        assertEquals(bets, server.game.bets.size());
        assertEquals(0, before.compareTo(user.free(State.GAME, TOKEN)));
        assertFalse(game.isFinishing());
    }

    @Test
    public void theRecordsListTheGameAccountsFlowAndTheAchievementsTheDaysFigures() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User user = TestServer.user();
        View page = gamePage();
        GameActivity game = openGame(page);
        int bets = server.game.bets.size();
        long block = server.game.openBlock("1");
        boolean win = GameRoutes.side(hashOf(block)) == 2;
        game.findViewById(R.id.tv_bet_on_double).performClick();
        ((EditText) game.findViewById(R.id.et_money)).setText("2");
        game.findViewById(R.id.tv_bet).performClick();
        TestServer.waitFor(() -> server.game.bets.size() == bets + 1);
        server.game.closeRound("1");
        game.finish();

        // the records: the payout of a win on top, then the bet
        page.findViewById(R.id.btn_asset_token).performClick();
        GameRecordActivity records = TestServer.nextStarted(GameRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rec_cmc_flow);
        TestServer.waitFor(() -> records.minerRecordAdapter.getData().size() > (win ? 1 : 0));
        TestServer.layout(records);
        String payout = new BigDecimal(2).multiply(new BigDecimal("1.95")).stripTrailingZeros().toPlainString();
        assertEquals(win ? "+" + payout + TOKEN : "-2" + TOKEN, ((TextView) list.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("-2" + TOKEN, ((TextView) list.getChildAt(win ? 1 : 0).findViewById(R.id.tv_type)).getText().toString());
        records.finish();

        // the achievements: today's total and count of the user's closed bets of the first game
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (GameRoutes.Bet bet : server.game.bets) {
            if (bet.userId.equals(user.userId) && bet.gameType.equals("1") && bet.settlementType != 0) {
                total = total.add(BigDecimal.valueOf(bet.num));
                count++;
            }
        }
        page.findViewById(R.id.btn_overview_achieve).performClick();
        ActivityController<GameOverViewAchievementActivity> achievementsController = TestServer.nextStartedController(GameOverViewAchievementActivity.class);
        GameOverViewAchievementActivity achievements = achievementsController.get();
        TestServer.layout(achievements);
        TextView shownTotal = achievements.findViewById(R.id.tv_order_total_value);
        BigDecimal expectedTotal = total;
        TestServer.waitFor(() -> same(shownTotal.getText().toString(), expectedTotal));
        assertEquals(String.valueOf(count), ((TextView) achievements.findViewById(R.id.tv_order_num_value)).getText().toString());

        // the day's share card, kept when the screen is turned and made again
        achievements.findViewById(R.id.tv_share).performClick();
        TestServer.idle();
        GameOverViewAchievementActivity turned = achievementsController.recreate().get();
        TestServer.idle();
        View card = null;
        for (Fragment tab : turned.getSupportFragmentManager().getFragments()) {
            Fragment share = tab.getChildFragmentManager().findFragmentByTag(GameShareDialog.class.getName());
            card = share != null ? share.getView() : card;
        }
        assertTrue(same(((TextView) card.findViewById(R.id.tv_order_total_value)).getText().toString(), expectedTotal));
    }

    /** Logs in from the home page and opens the assets tab's game page. */
    static View gamePage() {
        MainActivity main = TestServer.loggedInMain().get();
        main.findViewById(R.id.main_asset).performClick();
        TestServer.idle();
        View page = AssetsTabTest.page(main, BalanceFragment.TAB_GAME, GameBalanceFragment.class);
        TestServer.layout(main);
        return page;
    }

    /** The game page's first game, once it shows the user's game balance. */
    static GameActivity openGame(View page) {
        return openGameController(page).get();
    }

    /** As openGame, with the screen's controller. */
    static ActivityController<GameActivity> openGameController(View page) {
        page.findViewById(R.id.ll_go_game).performClick();
        ActivityController<GameActivity> controller = TestServer.nextStartedController(GameActivity.class);
        State.User user = TestServer.user();
        TextView shownBalance = controller.get().findViewById(R.id.tv_my_balance);
        TestServer.waitFor(() -> same(shownBalance.getText().toString(), user.free(State.GAME, TOKEN)));
        return controller;
    }

    static String hashOf(long block) throws Exception {
        byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(("1:" + block).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The texts the bet and result popups show, by view id name, taken when each popup starts
     * (they close themselves after 1.5 s).
     */
    static Map<String, String> shownTexts(GameActivity game) {
        Map<String, String> texts = new HashMap<>();
        game.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                if (f instanceof GameBetDialog || f instanceof GameBetResultDialog) {
                    for (int id : new int[]{R.id.tv_bet_on, R.id.tv_status, R.id.tv_value}) {
                        TextView text = f.getView().findViewById(id);
                        if (text != null) {
                            texts.put(game.getResources().getResourceEntryName(id), text.getText().toString());
                        }
                    }
                }
            }
        }, false);
        return texts;
    }

    static boolean same(String text, BigDecimal expected) {
        try {
            return new BigDecimal(text).compareTo(expected) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
