package io.bhex.app.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.ChooseGeneralChainActivity;
import io.bhex.sdk.trade.bean.GeneralAddressListResponse;
import io.bhex.stub.server.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the chain of a general address (a screen nothing opens, started as Android would): the
 * chains are listed, and the one tapped is handed back as "address".
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralChainTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void listsTheChainsAndHandsBackThePickedOne() throws Exception {
        ExchangeServer server = TestServer.start();
        List<String> chains = server.state.chainRules.stream().map(rule -> rule.chainType).distinct().collect(Collectors.toList());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseGeneralChainActivity.class);
        ChooseGeneralChainActivity screen = Robolectric.buildActivity(ChooseGeneralChainActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> {
            TestServer.layout(screen);
            return rows.getChildCount() == chains.size();
        });
        int last = chains.size() - 1;
        assertEquals(chains.get(last), ((TextView) rows.getChildAt(last).findViewById(R.id.item_tv)).getText().toString());

        rows.getChildAt(last).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        GeneralAddressListResponse.GeneralAddressBean picked = (GeneralAddressListResponse.GeneralAddressBean)
                shadowOf(screen).getResultIntent().getSerializableExtra("address");
        assertEquals(chains.get(last), picked.getChainName());
    }
}
