package io.bhex.app.withdraw;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.AddAddressActivity;
import io.bhex.app.account.ui.AddressListActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;

/**
 * The address book lists the addresses the user withdrew to lately, from the server; the add icon
 * of one opens the add screen with that address.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentAddressTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void listsARecentWithdrawAddressAndAddsIt() throws Exception {
        ExchangeServer server = TestServer.start();
        String tokenId = "ETH";
        String chain = server.state.token(tokenId).chains.get(0);
        State.Withdrawal earlier = new State.Withdrawal();
        earlier.userId = TestServer.user().userId;
        earlier.tokenId = tokenId;
        earlier.chainType = chain;
        earlier.address = "0x" + Long.toHexString(System.nanoTime()) + "11111111111111111111111111";
        earlier.amount = "1";
        server.state.withdrawals.add(earlier);
        try {
            MainActivity main = TestServer.loggedInMain().get();

            IntentUtils.goNewCoinAddressList(main, tokenId, chain);
            AddressListActivity list = TestServer.nextStarted(AddressListActivity.class);
            RecyclerView recent = list.findViewById(R.id.recyclerViewNear);
            TestServer.waitFor(() -> {
                TestServer.layout(list);
                return recent.getChildCount() == 1;
            });
            assertEquals(earlier.address, ((TextView) recent.getChildAt(0).findViewById(R.id.address_conn)).getText().toString());

            recent.getChildAt(0).findViewById(R.id.iv_add).performClick();
            AddAddressActivity add = TestServer.nextStarted(AddAddressActivity.class);
            assertEquals(earlier.address, ((EditText) add.findViewById(R.id.et_address)).getText().toString());
        } finally {
            server.state.withdrawals.remove(earlier);
        }
    }
}
