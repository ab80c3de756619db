package io.bhex.app.withdraw;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.AccountTwoActivity;
import io.bhex.app.account.ui.ChooseChainActivity;
import io.bhex.app.account.ui.CoinAddressActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me page's address entry: the tokens with the user's address count of each, then a token's
 * chains, then the book of that token and chain.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressEntryTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void theMePageLeadsThroughTokenAndChainToTheBook() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User user = TestServer.user();
        MainActivity main = TestServer.loggedInMain().get();

        main.findViewById(R.id.iv_home_account).performClick();
        AccountTwoActivity me = TestServer.nextStarted(AccountTwoActivity.class);
        TestServer.idle();
        TestServer.layout(me);
        RecyclerView grid = me.findViewById(R.id.rcv_commom_service);
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        TestServer.idle();
        CoinAddressActivity tokens = TestServer.nextStarted(CoinAddressActivity.class);

        String tokenId = "USDT";
        List<State.BookAddress> book = server.state.addressBooks.get(user.userId);
        long count = book == null ? 0 : book.stream().filter(entry -> entry.tokenId.equals(tokenId)).count();
        RecyclerView rows = tokens.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        TestServer.waitFor(() -> {
            TestServer.layout(tokens);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (tokenId.equals(((TextView) rows.getChildAt(i).findViewById(R.id.token_name)).getText().toString())) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        assertEquals(String.valueOf(count), ((TextView) row[0].findViewById(R.id.account_auth_status)).getText().toString());
        row[0].performClick();

        ChooseChainActivity chains = TestServer.nextStarted(ChooseChainActivity.class);
        String chain = server.state.token(tokenId).chains.get(0);
        WithdrawTest.clickChain(chains, chain);
        Intent bookIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("io.bhex.app.account.ui.AddressListActivity", bookIntent.getComponent().getClassName());
        assertEquals(tokenId, bookIntent.getStringExtra("tokenId"));
        assertEquals(chain, bookIntent.getStringExtra("chainType"));
    }
}
