package io.bhex.app.finance;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.finance.ui.CoinPlusOrdersActivity;
import io.bhex.stub.server.FinanceRoutes;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;

/** The coin-plus orders screen: the user's purchases, redemptions and interest from the server. */
@RunWith(RobolectricTestRunner.class)
public class CoinPlusOrdersTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void theOrdersListShowsTheUsersCoinPlusRecords() throws Exception {
        TestServer.start();
        // Nothing in the app opens the screen: it is started as Android would, behind the login gate.
        Robolectric.buildActivity(CoinPlusOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoinPlusOrdersActivity.class)).setup();
        TestServer.logIn();
        CoinPlusOrdersActivity orders = TestServer.nextStarted(CoinPlusOrdersActivity.class);
        State.User user = TestServer.user();

        int[] labels = {R.string.string_asset_coinplus_buy, R.string.string_asset_coinplus_sell, R.string.string_asset_coinplus_get};
        List<String> expected = new ArrayList<>();
        for (FinanceRoutes.Record record : user.financeRecords) {
            expected.add(record.tokenId + " " + record.amount + " " + orders.getString(labels[record.type]) + " "
                    + new SimpleDateFormat("HH:mm:ss yyyy/MM/dd", Locale.getDefault()).format(new Date(record.updatedAt)));
        }
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        TestServer.waitFor(() -> {
            TestServer.layout(orders);
            shown.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.item_record_name);
                if (name != null) {
                    shown.add(name.getText() + " " + text(list, i, R.id.item_record_amount) + " "
                            + text(list, i, R.id.item_record_status) + " " + text(list, i, R.id.item_record_time));
                }
            }
            return shown.size() == expected.size();
        });
        assertEquals(expected, shown);
        // Shorter than the screen, the list asks for the next page at once; the empty page ends it.
        TestServer.waitFor(() -> {
            TestServer.layout(orders);
            View footer = list.getChildAt(list.getChildCount() - 1);
            return footer instanceof TextView && "No more data".contentEquals(((TextView) footer).getText());
        });
    }

    static CharSequence text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText();
    }
}
