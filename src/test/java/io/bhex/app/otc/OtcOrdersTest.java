package io.bhex.app.otc;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.otc.ui.OtcOrderFragment;
import io.bhex.app.otc.ui.OtcOrdersActivity;
import io.bhex.stub.server.OtcRoutes;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;

/** The OTC orders screen: the user's orders in progress and finished, on their two pages. */
@RunWith(RobolectricTestRunner.class)
public class OtcOrdersTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void theOrdersScreenListsTheUsersOrdersByStatus() throws Exception {
        TestServer.start();
        // Nothing in the app opens the screen: it is started as Android would, behind the login gate.
        Robolectric.buildActivity(OtcOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtcOrdersActivity.class)).setup();
        TestServer.logIn();
        OtcOrdersActivity orders = TestServer.nextStarted(OtcOrdersActivity.class);
        State.User user = TestServer.user();

        for (int page = 0; page < 2; page++) {
            ((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(page, false);
            TestServer.idle();
            RecyclerView list = pageList(orders, page);
            List<String> expected = new ArrayList<>();
            for (OtcRoutes.Order order : user.otcOrders) {
                if (OtcRoutes.inGroup(order, String.valueOf(page))) {
                    expected.add(orders.getString(order.side == 0 ? R.string.string_otc_order_buy_format
                            : R.string.string_otc_order_sell_format, order.tokenId) + " / " + order.targetNickName);
                }
            }
            TestServer.waitFor(() -> {
                TestServer.layout(orders);
                return rows(list).size() == expected.size();
            });
            List<String> shown = new ArrayList<>();
            for (android.view.View row : rows(list)) {
                String title = ((TextView) row.findViewById(R.id.order_title)).getText().toString();
                String target = ((TextView) row.findViewById(R.id.order_target)).getText().toString();
                shown.add(title + " / " + target.replace(orders.getString(R.string.string_otc_order_target_format, ""), ""));
            }
            assertEquals(expected, shown);
        }
    }

    /** The order rows shown (the paged list also shows its load-more footer). */
    static List<android.view.View> rows(RecyclerView list) {
        List<android.view.View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.order_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static RecyclerView pageList(OtcOrdersActivity orders, int page) {
        int found = 0;
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OtcOrderFragment && found++ == page) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + page);
    }
}
