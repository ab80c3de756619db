package io.bhex.app.otc;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.otc.ui.ReceiptChannelActivity;
import io.bhex.stub.server.OtcPaymentRoutes;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;

/**
 * The receipt accounts screen: a shown account switched off, and still off when the screen opens
 * again; the title bar's add icon.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptChannelTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void switchingAChannelOffIsKeptByTheServer() throws Exception {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptChannelActivity.class);
        // Nothing in the app opens the screen: it is started as Android would, behind the login gate.
        Robolectric.buildActivity(ReceiptChannelActivity.class, intent).setup();
        TestServer.logIn();
        ReceiptChannelActivity screen = TestServer.nextStarted(ReceiptChannelActivity.class);
        State.User user = TestServer.user();
        int shown = 0;
        while (user.otcPayments.get(shown).visible != 1) {
            shown++;
        }
        final int index = shown;
        OtcPaymentRoutes.Payment payment = user.otcPayments.get(index);
        String off = screen.getString(R.string.string_otc_channel_off);

        TextView toggle = toggle(screen, index);
        assertEquals(payment.accountNo, ((TextView) ((android.view.View) toggle.getParent())
                .findViewById(R.id.channel_account)).getText().toString());
        assertEquals(screen.getString(R.string.string_otc_channel_on), toggle.getText().toString());
        toggle.performClick();
        TestServer.waitFor(() -> {
            TestServer.layout(screen);
            return off.equals(toggle(screen, index).getText().toString());
        });
        assertEquals(0, payment.visible);

        ReceiptChannelActivity again = Robolectric.buildActivity(ReceiptChannelActivity.class, intent).setup().get();
        assertEquals(off, toggle(again, index).getText().toString());
    }

    @Test
    public void theTitleBarsAddIconGoesToAddingAnAccount() throws Exception {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptChannelActivity.class);
        Robolectric.buildActivity(ReceiptChannelActivity.class, intent).setup();
        TestServer.logIn();
        ReceiptChannelActivity screen = TestServer.nextStarted(ReceiptChannelActivity.class);
        toggle(screen, 0);

        screen.findViewById(R.id.title_bar_right_image).performClick();
        // Adding an account is a screen this app does not hold: its method says so.
        assertEquals(screen.getString(R.string.string_screen_not_included), ShadowToast.getTextOfLatestToast());
    }

    /** The on/off switch of the account at that row, once the list shows it. */
    private static TextView toggle(ReceiptChannelActivity screen, int index) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> {
            TestServer.layout(screen);
            return list.getChildCount() > index && list.getChildAt(index).findViewById(R.id.toggleButton) != null;
        });
        return list.getChildAt(index).findViewById(R.id.toggleButton);
    }
}
