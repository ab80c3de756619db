package io.bhex.app.contract;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.trade.ui.OpenFuturesActivity;
import io.bhex.baselib.utils.SP;
import io.bhex.stub.server.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening futures trading in OpenFuturesActivity, started as Android would (nothing in the app
 * opens it): the request goes out only with both agreements checked.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenFuturesTest {

    static final String OPEN = "mapi/contract/open";

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void opensFuturesOnlyWithBothAgreementsChecked() throws Exception {
        ExchangeServer server = TestServer.start();
        TestServer.loggedInMain();
        TestServer.user().contracts.futuresOpened = false;
        OpenFuturesActivity screen = Robolectric.buildActivity(OpenFuturesActivity.class, new Intent()).setup().get();

        ((CheckBox) screen.findViewById(R.id.open_futures_agreement_one_checkbox)).setChecked(true);
        screen.findViewById(R.id.btn_confirm).performClick();
        TestServer.idle();
        assertTrue(server.received(OPEN).isEmpty());
        assertFalse(screen.isFinishing());

        ((CheckBox) screen.findViewById(R.id.open_futures_agreement_two_checkbox)).setChecked(true);
        screen.findViewById(R.id.ll_check_two).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();
        TestServer.waitFor(screen::isFinishing);
        assertEquals(1, server.received(OPEN).size());
        assertTrue(TestServer.user().contracts.futuresOpened);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(20, SP.get("OpenFuturesMultiple", 0));
    }
}
