package io.bhex.app.cmc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.AccountTwoActivity;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.cmc.ui.BrokerCenterActivity;
import io.bhex.app.cmc.ui.CmcIndexActivity;
import io.bhex.app.cmc.ui.CommissionDetailsActivity;
import io.bhex.app.cmc.ui.NewIdConfigurationActivity;
import io.bhex.app.cmc.ui.dialog.CmcConfigDialog;
import io.bhex.app.cmc.ui.fragment.CmcTeamFragment;
import io.bhex.app.cmc.ui.fragment.brokercenter.IdConfigurationFragment;
import io.bhex.app.cmc.ui.fragment.brokercenter.YesterdayCommissionRebateFragment;
import io.bhex.app.cmc.ui.fragment.newbroker.NewBrokerDashTwoFragment;
import io.bhex.app.cmc.ui.fragment.newbroker.NewBrokerMinerQueryFragment;
import io.bhex.app.cmc.ui.fragment.newbroker.NewBrokerMiningPoolManagerFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.sdk.account.UserInfo;
import io.bhex.stub.server.BrokerState;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static io.bhex.app.cmc.MiningHubTest.dialog;
import static io.bhex.app.cmc.MiningHubTest.started;
import static io.bhex.app.cmc.MiningHubTest.text;
import static io.bhex.app.cmc.MiningHubTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The broker's side, logged in as the stand-in's level-3 broker: the team tab of the mining hub
 * and the broker centre of the me page's banner.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokerTest {

    /** Logs the broker in from the home page's prompt and taps the me page banner's page at position. */
    static Activity fromBanner(State.User broker, int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = TestServer.nextStarted(LoginActivity.class);
        TestServer.submit(login, broker.email, broker.password);
        TestServer.waitFor(() -> login.isFinishing() && UserInfo.isLogin());
        main.findViewById(R.id.iv_home_account).performClick();
        AccountTwoActivity me = TestServer.nextStarted(AccountTwoActivity.class);
        TestServer.waitFor(() -> io.bhex.sdk.cmc.BrokerUserManager.getInstance().getCmcLevel() == broker.brokerLevel);
        ViewGroup banner = me.findViewById(R.id.banner);
        ViewPager2 bannerPager = (ViewPager2) banner.getChildAt(0);
        RecyclerView pages = (RecyclerView) bannerPager.getChildAt(0);
        TestServer.waitFor(() -> {
            bannerPager.setCurrentItem(position, false);
            TestServer.layout(me);
            return pages.findViewHolderForAdapterPosition(position) != null;
        });
        pages.findViewHolderForAdapterPosition(position).itemView.performClick();
        return me;
    }

    static State.User broker(ExchangeServer server) {
        return server.state.userById("100010");
    }

    static <T extends Fragment> View page(List<Fragment> fragments, Class<T> cls) {
        for (Fragment fragment : fragments) {
            if (cls.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    static BigDecimal sum(State.User broker, String tokenId, int daysAgo) {
        BigDecimal sum = BigDecimal.ZERO;
        for (BrokerState.Commission c : broker.broker.commissions) {
            if ((tokenId == null || c.tokenId.equals(tokenId)) && (daysAgo < 0 || c.daysAgo == daysAgo)) {
                sum = sum.add(new BigDecimal(c.amount));
            }
        }
        return sum;
    }

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void theTeamTabShowsTheDashboardThePoolsMembersAndAMinerQueryByUserId() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User broker = broker(server);
        List<State.User> direct = new java.util.ArrayList<>();
        int team = 0;
        for (State.User u : server.state.users) {
            if (broker.userId.equals(u.inviteUserId)) {
                direct.add(u);
            }
        }
        for (State.User u : server.state.users) {
            for (State.User d : direct) {
                team += d.userId.equals(u.inviteUserId) ? 1 : 0;
            }
        }
        int teamSize = team + direct.size();
        Activity me = fromBanner(broker, 0);
        CmcIndexActivity hub = started(me, CmcIndexActivity.class);
        hub.findViewById(R.id.tab_cmc_team).performClick();
        TestServer.idle();
        CmcTeamFragment teamTab = (CmcTeamFragment) hub.getSupportFragmentManager().findFragmentByTag(CmcTeamFragment.class.getName());
        TestServer.waitFor(() -> page(teamTab.getChildFragmentManager().getFragments(), NewBrokerDashTwoFragment.class) != null);
        View dash = page(teamTab.getChildFragmentManager().getFragments(), NewBrokerDashTwoFragment.class);
        String people = hub.getString(R.string.string_new_cmc_people);
        TestServer.waitFor(() -> (teamSize + people).equals(text(dash, R.id.tv_invite_sum_count)));
        assertEquals(0, sum(broker, "CMC", -1).compareTo(new BigDecimal(text(dash, R.id.tv_history_comm))));

        ViewPager pager = hub.findViewById(R.id.vp_broker);
        pager.setCurrentItem(CmcTeamFragment.TAB_MPM, false);
        TestServer.idle();
        TestServer.waitFor(() -> page(teamTab.getChildFragmentManager().getFragments(), NewBrokerMiningPoolManagerFragment.class) != null);
        View pool = page(teamTab.getChildFragmentManager().getFragments(), NewBrokerMiningPoolManagerFragment.class);
        TestServer.waitFor(() -> { TestServer.layout(hub); return texts(pool).contains(direct.get(0).userId); });

        pager.setCurrentItem(CmcTeamFragment.TAB_MQ, false);
        TestServer.idle();
        TestServer.waitFor(() -> page(teamTab.getChildFragmentManager().getFragments(), NewBrokerMinerQueryFragment.class) != null);
        View query = page(teamTab.getChildFragmentManager().getFragments(), NewBrokerMinerQueryFragment.class);
        State.User member = direct.get(0);
        ((EditText) query.findViewById(R.id.et_new_broker_input)).setText(member.userId);
        query.findViewById(R.id.iv_search).performClick();
        TestServer.waitFor(() -> String.valueOf(member.mining.miners.size()).equals(text(query, R.id.miner_count)));
        assertEquals(member.userId, text(query, R.id.item_broker_user_id));
    }

    @Test
    public void theBrokerCentreKeepsAUserIdsCommissionListsItAndRefusesARateAboveTheMaximum() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User broker = broker(server);
        String memberId = "100012";
        Activity me = fromBanner(broker, 1);
        BrokerCenterActivity centre = started(me, BrokerCenterActivity.class);
        ViewPager pager = centre.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        TestServer.idle();
        TestServer.waitFor(() -> page(centre.getSupportFragmentManager().getFragments(), IdConfigurationFragment.class) != null);
        View ids = page(centre.getSupportFragmentManager().getFragments(), IdConfigurationFragment.class);
        ids.findViewById(R.id.ll_new_add).performClick();

        NewIdConfigurationActivity add = started(centre, NewIdConfigurationActivity.class);
        BigDecimal tooHigh = new BigDecimal(broker.broker.maxCoinRate).add(BigDecimal.ONE);
        ((EditText) add.findViewById(R.id.et_user_id)).setText(memberId);
        ((EditText) add.findViewById(R.id.et_bb)).setText(tooHigh.toPlainString());
        add.findViewById(R.id.ll_sub).performClick();
        CmcConfigDialog refused = dialog(add.getSupportFragmentManager(), CmcConfigDialog.class);
        assertTrue(text(refused.getView(), R.id.tv_status_2).contains(broker.broker.maxCoinRate));
        refused.dismiss();
        TestServer.idle();

        String coin = new BigDecimal(broker.broker.maxCoinRate).subtract(BigDecimal.ONE).toPlainString();
        String contract = broker.broker.maxContractRate;
        ((EditText) add.findViewById(R.id.et_user_id)).setText(memberId);
        ((EditText) add.findViewById(R.id.et_bb)).setText(coin);
        ((EditText) add.findViewById(R.id.et_en)).setText(contract);
        add.findViewById(R.id.ll_sub).performClick();
        TestServer.waitFor(() -> {
            for (BrokerState.Rate rate : broker.broker.userRates) {
                if (memberId.equals(rate.userId) && coin.equals(rate.coinRate) && contract.equals(rate.contractRate)) {
                    return true;
                }
            }
            return false;
        });
        TestServer.waitFor(() -> { TestServer.layout(centre); return texts(ids).contains(memberId) && texts(ids).contains(coin + "%"); });
    }

    @Test
    public void yesterdaysRebatesListEachTokenAndATokensRowOpensItsDetails() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User broker = broker(server);
        Activity me = fromBanner(broker, 1);
        BrokerCenterActivity centre = started(me, BrokerCenterActivity.class);
        ViewPager pager = centre.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        TestServer.idle();
        TestServer.waitFor(() -> page(centre.getSupportFragmentManager().getFragments(), YesterdayCommissionRebateFragment.class) != null);
        View rebates = page(centre.getSupportFragmentManager().getFragments(), YesterdayCommissionRebateFragment.class);
        String usdt = sum(broker, "USDT", 1).stripTrailingZeros().toPlainString();
        String cmc = sum(broker, "CMC", 1).stripTrailingZeros().toPlainString();
        TestServer.waitFor(() -> { TestServer.layout(centre); List<String> t = texts(rebates); return t.contains(usdt) && t.contains(cmc); });

        RecyclerView list = rebates.findViewById(R.id.recyclerView);
        View usdtRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("USDT")) {
                usdtRow = list.getChildAt(i);
            }
        }
        usdtRow.performClick();
        CommissionDetailsActivity details = started(centre, CommissionDetailsActivity.class);
        for (BrokerState.Commission c : broker.broker.commissions) {
            if (c.tokenId.equals("USDT") && c.daysAgo == 1) {
                String amount = new BigDecimal(c.amount).stripTrailingZeros().toPlainString();
                TestServer.waitFor(() -> { TestServer.layout(details); return texts(details.getWindow().getDecorView()).contains(amount); });
                assertTrue(texts(details.getWindow().getDecorView()).contains(c.userId));
            }
        }
    }
}
