package io.bhex.app.finance;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.math.RoundingMode;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.balance.AssetsTabTest;
import io.bhex.app.balance.ui.fragment.BalanceFragment;
import io.bhex.app.balance.ui.fragment.StakingBalanceFragment;
import io.bhex.app.finance.ui.AllStakingOrdersActivity;
import io.bhex.app.finance.ui.FinanceDetailActivity;
import io.bhex.app.finance.ui.StakingPurchaseActivity;
import io.bhex.app.finance.ui.StakingPurchaseResultActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.FinanceRoutes;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Staking from the assets tab's staking page: a product's rules, buying it (the waiting dialog,
 * the result with its repayment schedule), and the screen's own refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class StakingPurchaseTest {

    static final BigDecimal SPEND = new BigDecimal("100");

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void buyingShowsTheResultAndRepaymentScheduleTakesTheWalletAmountAndListsTheOrder() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User user = TestServer.user();
        FinanceRoutes.Product product = server.state.stakingProducts.get(0);
        BigDecimal perLot = new BigDecimal(product.perLotAmount);

        View page = stakingPage();
        FinanceDetailActivity detail = openProduct(page, product.tokenId);
        String rules = ((TextView) detail.findViewById(R.id.finance_trade_tips_content)).getText().toString();
        String userLimit = perLot.multiply(BigDecimal.valueOf(product.perUsrUpLots)).stripTrailingZeros().toPlainString();
        assertTrue(rules, rules.contains(userLimit + " " + product.tokenId));
        String rate = new BigDecimal(product.rate).movePointRight(2).setScale(2, RoundingMode.DOWN).toPlainString() + "%";
        TestServer.waitFor(() -> rate.equals(((TextView) detail.findViewById(R.id.returnRate)).getText().toString()));

        StakingPurchaseActivity purchase = openPurchase(detail);
        BigDecimal spotBefore = user.free(State.SPOT, product.tokenId);
        String lots = SPEND.divide(perLot).toPlainString();
        ((EditText) purchase.findViewById(R.id.purchase_amount_et)).setText(lots);
        ((CheckBox) purchase.findViewById(R.id.agreement)).setChecked(true);
        purchase.findViewById(R.id.btn_purchase).performClick();

        Application app = RuntimeEnvironment.getApplication();
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        StakingPurchaseResultActivity result = TestServer.nextStarted(StakingPurchaseResultActivity.class);
        RecyclerView schedule = result.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> {
            TestServer.layout(result);
            return schedule.getChildCount() == product.dividendTimes;
        });
        assertEquals(0, spotBefore.subtract(SPEND).compareTo(user.free(State.SPOT, product.tokenId)));
        String shown = ((TextView) result.findViewById(R.id.tv_purchase_amount)).getText().toString();
        assertTrue(shown, shown.contains(SPEND.toPlainString() + " " + product.tokenId));

        BigDecimal interest = SPEND.multiply(new BigDecimal(product.rate)).multiply(BigDecimal.valueOf(product.termDays))
                .divide(BigDecimal.valueOf(365L * product.dividendTimes), 8, RoundingMode.DOWN);
        for (int i = 0; i < product.dividendTimes; i++) {
            String row = ((TextView) schedule.getChildAt(i).findViewById(R.id.item_interest)).getText().toString();
            assertEquals(0, interest.compareTo(new BigDecimal(row.split(" ")[0])));
        }
        String principal = ((TextView) schedule.getChildAt(product.dividendTimes - 1).findViewById(R.id.item_principal)).getText().toString();
        assertEquals(0, SPEND.compareTo(new BigDecimal(principal.split(" ")[0])));

        // The staking page's orders button: the new order is among the current ones.
        page.findViewById(R.id.btn_transfer).performClick();
        AllStakingOrdersActivity orders = TestServer.nextStarted(AllStakingOrdersActivity.class);
        ViewPager pages = orders.findViewById(R.id.viewPager);
        assertEquals(0, pages.getCurrentItem());
        String order = user.stakingOrders.get(user.stakingOrders.size() - 1).amount + " " + product.tokenId;
        TestServer.waitFor(() -> {
            TestServer.layout(orders);
            RecyclerView list = pages.getChildAt(0).findViewById(R.id.recyclerView);
            TextView first = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.item_amount);
            return first != null && order.equals(first.getText().toString());
        });
    }

    @Test
    public void withoutTheAgreementOrAnAmountNothingIsSent() throws Exception {
        ExchangeServer server = TestServer.start();
        StakingPurchaseActivity purchase = openPurchase(openProduct(stakingPage(), server.state.stakingProducts.get(0).tokenId));
        EditText amount = purchase.findViewById(R.id.purchase_amount_et);
        amount.setText("1");
        purchase.findViewById(R.id.btn_purchase).performClick();
        TestServer.idle();
        assertEquals(purchase.getString(R.string.string_read_agree_staking_agreement_please) + purchase.getString(R.string.string_staking_purchase_agreement),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((CheckBox) purchase.findViewById(R.id.agreement)).setChecked(true);
        amount.setText("");
        purchase.findViewById(R.id.btn_purchase).setEnabled(true);
        purchase.findViewById(R.id.btn_purchase).performClick();
        TestServer.idle();
        TextView error = purchase.findViewById(R.id.error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(purchase.getString(R.string.string_input_please) + purchase.getString(R.string.string_subscription_amount), error.getText().toString());
        assertTrue(server.received("mapi/staking/purchase").isEmpty());
    }

    /** The assets tab's staking page, logged in through the home page's login prompt. */
    static View stakingPage() {
        MainActivity main = TestServer.loggedInMain().get();
        main.findViewById(R.id.main_asset).performClick();
        TestServer.idle();
        return AssetsTabTest.page(main, BalanceFragment.TAB_FINANCE, StakingBalanceFragment.class);
    }

    /** The product's detail, reached from its token's row on the assets tab's staking page. */
    static FinanceDetailActivity openProduct(View page, String token) {
        MainActivity main = (MainActivity) page.getContext();
        ViewGroup list = page.findViewById(R.id.rcv_wallet);
        View[] row = new View[1];
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView coin = list.getChildAt(i).findViewById(R.id.item_asset_coin_name);
                if (coin != null && token.equals(coin.getText().toString())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        Application app = RuntimeEnvironment.getApplication();
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return TestServer.nextStarted(FinanceDetailActivity.class);
    }

    /** The purchase form of the product, from its detail's buy button, with the wallet amount loaded. */
    static StakingPurchaseActivity openPurchase(FinanceDetailActivity detail) {
        detail.findViewById(R.id.btn_purchase).performClick();
        StakingPurchaseActivity purchase = TestServer.nextStarted(StakingPurchaseActivity.class);
        TextView available = purchase.findViewById(R.id.avaliable_amount);
        TestServer.waitFor(() -> available.getText().length() > 0);
        return purchase;
    }
}
