package io.bhex.app.cmc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.AccountTwoActivity;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.cmc.ui.CmcAllotActivity;
import io.bhex.app.cmc.ui.CmcIndexActivity;
import io.bhex.app.cmc.ui.CmcMinersOrderNumActivity;
import io.bhex.app.cmc.ui.MinerRecordActivity;
import io.bhex.app.cmc.ui.MyMinerNewActivity;
import io.bhex.app.cmc.ui.dialog.BuyResultDialog;
import io.bhex.app.cmc.ui.dialog.BuyResultFailDialog;
import io.bhex.app.cmc.ui.dialog.CmcDestoryNewDialog;
import io.bhex.app.cmc.ui.dialog.CmcReceiveDialog;
import io.bhex.app.cmc.ui.fragment.CmcDestoryFragment;
import io.bhex.app.cmc.ui.fragment.CmcMiningNewFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.MiningState;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mining hub, logged in: the mining tab with the user's miners, power and CMC, the level tab,
 * buying miners, destroying power and receiving the allotted CMC, each in its records.
 */
@RunWith(RobolectricTestRunner.class)
public class MiningHubTest {

    /**
     * Logs in from the home page's prompt, opens the me page from the account icon and taps the
     * mining centre's page of its banner, which opens the hub on its mining tab.
     */
    static CmcIndexActivity openHub() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_login).performClick();
        TestServer.logIn();
        main.findViewById(R.id.iv_home_account).performClick();
        AccountTwoActivity me = TestServer.nextStarted(AccountTwoActivity.class);
        TestServer.layout(me);
        ViewGroup banner = me.findViewById(R.id.banner);
        RecyclerView pages = (RecyclerView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        TestServer.waitFor(() -> { TestServer.layout(me); return pages.findViewHolderForAdapterPosition(0) != null; });
        pages.findViewHolderForAdapterPosition(0).itemView.performClick();
        CmcIndexActivity hub = started(me, CmcIndexActivity.class);
        return hub;
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Every text that the view and its children show. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The screen that the activity started last, made and shown. */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestServer.idle();
        return activity;
    }

    /** The dialog of that type that the fragment manager shows, once its view is made. */
    static <T extends DialogFragment> T dialog(FragmentManager manager, Class<T> cls) {
        List<T> shown = new ArrayList<>();
        TestServer.waitFor(() -> {
            for (Fragment fragment : manager.getFragments()) {
                if (cls.isInstance(fragment) && fragment.getView() != null) {
                    shown.add(cls.cast(fragment));
                    return true;
                }
            }
            return false;
        });
        return shown.get(0);
    }

    static <T> T fragment(FragmentActivity activity, Class<T> cls) {
        return cls.cast(activity.getSupportFragmentManager().findFragmentByTag(cls.getName()));
    }

    static BigDecimal number(String text) {
        return new BigDecimal(text.replaceAll("[^0-9.]", ""));
    }

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void opensOnTheMiningTabWithTheUsersMinersPowerAndCmcAndTheLevelTabShowsTheUsersLevel() throws Exception {
        TestServer.start();
        CmcIndexActivity hub = openHub();
        MiningState.User mining = TestServer.user().mining;
        TestServer.waitFor(() -> mining.brokerName.equals(text(hub, R.id.tv_broker_name)));
        assertEquals(mining.power, text(hub, R.id.iv_cmc_value));
        assertEquals(mining.miners.size() + hub.getString(R.string.string_new_cmc_tower), text(hub, R.id.iv_mining_value));
        assertEquals(mining.totalCmcIncrease + " CMC", text(hub, R.id.iv_money_value));

        hub.findViewById(R.id.tab_cmc_level).performClick();
        TestServer.idle();
        ViewPager levels = hub.findViewById(R.id.vp_level);
        TestServer.waitFor(() -> levels.getCurrentItem() == TestServer.user().brokerLevel);
    }

    @Test
    public void buyingTwoMinersTakesTheirPriceFromTheMiningUsdtAndTheMinersAndOrdersShowAndTooLittleUsdtShowsTheServicesMsg() throws Exception {
        ExchangeServer server = TestServer.start();
        CmcIndexActivity hub = openHub();
        State.User user = TestServer.user();
        MiningState.User mining = user.mining;
        BigDecimal price = new BigDecimal(server.state.miningConfig.minerPrice);
        user.add(State.MINING, "USDT", price.multiply(new BigDecimal(2)));
        BigDecimal usdt = user.free(State.MINING, "USDT");
        int miners = mining.miners.size();
        int orders = mining.orders.size();

        hub.findViewById(R.id.btn_view_more).performClick();
        BuyMinerActivity buy = started(hub, BuyMinerActivity.class);
        ((EditText) buy.findViewById(R.id.inp_miner_counter)).setText("2");
        TestServer.waitFor(() -> !text(buy, R.id.tv_order_cost).isEmpty());
        assertEquals(0, number(text(buy, R.id.tv_order_cost)).compareTo(price.multiply(new BigDecimal(2))));
        buy.findViewById(R.id.btn_buy).performClick();
        BuyResultDialog result = dialog(buy.getSupportFragmentManager(), BuyResultDialog.class);

        assertEquals(0, usdt.subtract(price.multiply(new BigDecimal(2))).compareTo(user.free(State.MINING, "USDT")));
        assertEquals(miners + 2, mining.miners.size());
        result.getView().findViewById(R.id.btn_confrim).performClick();
        MyMinerNewActivity myMiners = started(buy, MyMinerNewActivity.class);
        TestServer.waitFor(() -> ((miners + 2) + myMiners.getString(R.string.string_new_cmc_tower)).equals(text(myMiners, R.id.tv_broker_miner_count)));
        myMiners.findViewById(R.id.iv_right).performClick();
        CmcMinersOrderNumActivity orderList = started(myMiners, CmcMinersOrderNumActivity.class);
        TestServer.layout(orderList);
        String newest = mining.miners.get(mining.miners.size() - 1).minerNumber + " " + orderList.getString(R.string.string_new_cmc_tower);
        TestServer.waitFor(() -> { TestServer.layout(orderList); return texts(orderList.getWindow().getDecorView()).contains(newest); });
        assertEquals(orders + 2, mining.orders.size());

        int tooMany = user.free(State.MINING, "USDT").divide(price, 0, BigDecimal.ROUND_DOWN).intValue() + 1;
        ((EditText) buy.findViewById(R.id.inp_miner_counter)).setText(String.valueOf(tooMany));
        buy.findViewById(R.id.btn_buy).performClick();
        BuyResultFailDialog fail = dialog(buy.getSupportFragmentManager(), BuyResultFailDialog.class);
        String msg = text(fail.getView(), R.id.tv_description);
        assertTrue(msg, msg.contains(price.multiply(new BigDecimal(tooMany)).stripTrailingZeros().toPlainString()));
        assertEquals(miners + 2, mining.miners.size());

        // The mining USDT records (as the mining page's row opens them): the purchase, newest first.
        IntentUtils.goMinerRecordActivity(buy, "USDT");
        MinerRecordActivity records = started(buy, MinerRecordActivity.class);
        String paid = price.multiply(new BigDecimal(2)).negate().stripTrailingZeros().toPlainString() + "USDT";
        TestServer.waitFor(() -> { TestServer.layout(records); return paid.equals(text(firstRow(records.findViewById(R.id.rec_cmc_flow)), R.id.tv_type)); });
        assertEquals(records.getString(R.string.string_new_cmc_mining_machine_consumption),
                text(firstRow(records.findViewById(R.id.rec_cmc_flow)), R.id.tv_hashrate_time));
    }

    /** The first row a list shows (an empty view while it shows none). */
    static View firstRow(RecyclerView list) {
        View row = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
        return row == null ? new View(list.getContext()) : row;
    }

    @Test
    public void destroyingPowerShowsTheCmcOfTheEnteredAmountAndAnEmptyAmountIsRefused() throws Exception {
        ExchangeServer server = TestServer.start();
        CmcIndexActivity hub = openHub();
        hub.findViewById(R.id.tab_cmc_destory).performClick();
        TestServer.idle();
        MiningState.User mining = TestServer.user().mining;
        BigDecimal power = new BigDecimal(mining.power);
        TestServer.waitFor(() -> text(hub, R.id.tv_token_available).equals(mining.power));
        EditText amount = hub.findViewById(R.id.inp_power);
        amount.setText("");
        hub.findViewById(R.id.btn_submit).performClick();
        TestServer.idle();
        assertEquals(hub.getString(R.string.string_new_cmc_enter_destruction_power), ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("mapi/miner/cmc/cmc_destroy_calculate").isEmpty());

        BigDecimal destroyed = new BigDecimal(4);
        BigDecimal cmc = destroyed.multiply(new BigDecimal(server.state.miningConfig.powerRateCmc)).stripTrailingZeros();
        amount.setText(destroyed.toPlainString());
        assertEquals(0, cmc.compareTo(new BigDecimal(text(hub, R.id.tv_detory_cmc))));
        hub.findViewById(R.id.btn_submit).performClick();
        CmcDestoryFragment page = fragment(hub, CmcDestoryFragment.class);
        CmcDestoryNewDialog result = dialog(page.getChildFragmentManager(), CmcDestoryNewDialog.class);
        assertTrue(text(result.getView(), R.id.tv_description).contains(cmc.toPlainString() + " CMC"));
        assertEquals(0, power.subtract(destroyed).compareTo(new BigDecimal(mining.power)));

        // Its confirmation reloads the power log: the destroy first, as "Other".
        result.getView().findViewById(R.id.btn_confrim).performClick();
        RecyclerView log = hub.findViewById(R.id.rcv_destory_record);
        TestServer.waitFor(() -> { TestServer.layout(hub); return ("-" + destroyed).equals(text(firstRow(log), R.id.tv_hashrate)); });
        assertEquals(hub.getString(R.string.string_other), text(firstRow(log), R.id.tv_type));
    }

    @Test
    public void receivingTheAllotMovesItIntoTheMiningBalanceAndTheRecordsListTheFlow() throws Exception {
        TestServer.start();
        State.User user = TestServer.user();
        MiningState.User mining = user.mining;
        String allot = "7.25";
        mining.pendingAllot = allot;
        BigDecimal cmc = user.free(State.MINING, "CMC");
        CmcIndexActivity hub = openHub();
        View receive = hub.findViewById(R.id.ll_receive);
        TestServer.waitFor(() -> receive.isShown() && text(hub, R.id.tv_pending_cmc).equals(allot));
        receive.performClick();
        CmcMiningNewFragment page = fragment(hub, CmcMiningNewFragment.class);
        CmcReceiveDialog dialog = dialog(page.getChildFragmentManager(), CmcReceiveDialog.class);
        assertEquals("+" + allot + " CMC", text(dialog.getView(), R.id.tv_title_2));
        BigDecimal total = cmc.add(new BigDecimal(allot));
        assertEquals(0, total.compareTo(user.free(State.MINING, "CMC")));

        dialog.getView().findViewById(R.id.btn_confrim).performClick();
        MinerRecordActivity records = started(hub, MinerRecordActivity.class);
        TestServer.waitFor(() -> { TestServer.layout(records); return texts(records.findViewById(R.id.rec_cmc_flow)).contains(allot + "CMC"); });
        assertTrue(texts(records.findViewById(R.id.rec_cmc_flow)).contains(records.getString(R.string.string_new_cmc_balance) + total.stripTrailingZeros().toPlainString()));

        // The allots (the mining tab's CMC figure): the one received, credited, at the time it came.
        hub.findViewById(R.id.rl_money_value).performClick();
        CmcAllotActivity allots = started(hub, CmcAllotActivity.class);
        RecyclerView list = allots.findViewById(R.id.rec_cmc_flow);
        TestServer.waitFor(() -> { TestServer.layout(allots); return ("+" + allot).equals(text(firstRow(list), R.id.tv_money)); });
        assertEquals(allots.getString(R.string.string_new_cmc_already_credited), text(firstRow(list), R.id.tv_money_type));
        String received = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date(mining.allots.get(0).gmtUpdated));
        assertEquals(received, text(firstRow(list), R.id.tv_time).trim());
    }
}
