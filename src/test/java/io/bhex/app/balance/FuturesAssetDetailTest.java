package io.bhex.app.balance;

import android.view.ViewGroup;
import android.widget.TextView;
import android.view.View;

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
import io.bhex.app.account.ui.FuturesAssetDetailActivity;
import io.bhex.app.balance.ui.fragment.BalanceFragment;
import io.bhex.app.balance.ui.fragment.FutureBalanceFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertTrue;

/**
 * A token's row on the futures page opens its futures asset records: the balance changes of the
 * token, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class FuturesAssetDetailTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void showsTheTokensFuturesBalanceChanges() throws Exception {
        TestServer.start();
        State.User user = TestServer.user();
        ActivityController<MainActivity> controller = TestServer.loggedInMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_asset).performClick();
        TestServer.idle();
        View futuresPage = AssetsTabTest.page(main, BalanceFragment.TAB_FUTURES, FutureBalanceFragment.class);
        TestServer.waitFor(() -> AssetsTabTest.row(main, futuresPage, "USDT") != null);
        AssetsTabTest.row(main, futuresPage, "USDT").performClick();
        controller.pause().stop();
        FuturesAssetDetailActivity detail = TestServer.nextStarted(FuturesAssetDetailActivity.class);

        List<State.Flow> flows = new ArrayList<>();
        for (State.Flow flow : user.futuresFlows) {
            if (flow.tokenId.equals("USDT")) {
                flows.add(0, flow);
            }
        }
        ViewGroup records = detail.findViewById(R.id.rv_records);
        TestServer.waitFor(() -> {
            TestServer.layout(detail);
            return records.getChildCount() >= flows.size() && records.getChildAt(0).findViewById(R.id.tv_change) != null;
        });
        for (int i = 0; i < flows.size(); i++) {
            TextView change = records.getChildAt(i).findViewById(R.id.tv_change);
            TextView total = records.getChildAt(i).findViewById(R.id.tv_total);
            assertTrue(AssetsTabTest.sameNumber(change.getText().toString(), new BigDecimal(flows.get(i).change)));
            assertTrue(AssetsTabTest.sameNumber(total.getText().toString(), new BigDecimal(flows.get(i).total)));
        }
    }
}
