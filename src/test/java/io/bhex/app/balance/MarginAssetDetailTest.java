package io.bhex.app.balance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.MarginAssetDetailActivity;
import io.bhex.app.balance.ui.fragment.BalanceFragment;
import io.bhex.app.balance.ui.fragment.MarginBalanceFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A token's row on the margin page opens its detail: the token's margin amounts and its loans not
 * yet repaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MarginAssetDetailTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void showsTheTokensMarginAmountsAndOpenLoans() throws Exception {
        TestServer.start();
        State.User user = TestServer.user();
        ActivityController<MainActivity> controller = TestServer.loggedInMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_asset).performClick();
        TestServer.idle();
        View marginPage = AssetsTabTest.page(main, BalanceFragment.TAB_MARGIN, MarginBalanceFragment.class);
        TestServer.waitFor(() -> AssetsTabTest.row(main, marginPage, "USDT") != null);
        AssetsTabTest.row(main, marginPage, "USDT").performClick();
        controller.pause().stop();
        MarginAssetDetailActivity detail = TestServer.nextStarted(MarginAssetDetailActivity.class);

        List<State.Loan> open = new ArrayList<>();
        BigDecimal owed = BigDecimal.ZERO;
        for (State.Loan loan : user.loans) {
            if (loan.status == 1 && loan.tokenId.equals("USDT")) {
                open.add(loan);
                owed = owed.add(new BigDecimal(loan.unpaid));
            }
        }
        BigDecimal loaned = owed;
        ViewGroup records = detail.findViewById(R.id.rv_loan_records);
        TestServer.waitFor(() -> {
            TestServer.layout(detail);
            return records.getChildCount() == open.size() && records.getChildAt(0).findViewById(R.id.tv_unpaid) != null
                    && AssetsTabTest.sameNumber(text(detail, R.id.tv_loaned), loaned);
        });
        assertEquals("USDT", text(detail, R.id.tv_token_name));
        assertTrue(AssetsTabTest.sameNumber(text(detail, R.id.tv_total), AssetsTabTest.amount(user, State.MARGIN, "USDT")));
        assertTrue(AssetsTabTest.sameNumber(text(detail, R.id.tv_available), user.free(State.MARGIN, "USDT")));
        assertTrue(AssetsTabTest.sameNumber(text(detail, R.id.tv_frozen), user.locked(State.MARGIN, "USDT")));
        for (int i = 0; i < open.size(); i++) {
            State.Loan loan = open.get(open.size() - 1 - i);
            TextView unpaid = records.getChildAt(i).findViewById(R.id.tv_unpaid);
            assertTrue(AssetsTabTest.sameNumber(unpaid.getText().toString(), new BigDecimal(loan.unpaid)));
        }
    }

    private static String text(MarginAssetDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
