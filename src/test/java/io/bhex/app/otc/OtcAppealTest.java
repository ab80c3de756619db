package io.bhex.app.otc;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.otc.ui.OtcAppealActivity;
import io.bhex.stub.server.OtcRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Appealing an OTC order: a type chosen from the list and a reason. */
@RunWith(RobolectricTestRunner.class)
public class OtcAppealTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void appealingAnOrderWithAReasonMovesItToAppeal() throws Exception {
        TestServer.start();
        OtcRoutes.Order order = null;
        for (OtcRoutes.Order o : TestServer.user().otcOrders) {
            if (o.status == 10 || o.status == 20) {
                order = o;
                break;
            }
        }
        final OtcRoutes.Order appealed = order;
        // Nothing in the app opens the screen: it is started as Android would, behind the login gate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtcAppealActivity.class).putExtra("orderId", appealed.id);
        Robolectric.buildActivity(OtcAppealActivity.class, intent).setup();
        TestServer.logIn();
        OtcAppealActivity appeal = TestServer.nextStarted(OtcAppealActivity.class);

        appeal.findViewById(R.id.appealType).performClick();
        TestServer.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = (RecyclerView) popup.getContentView();
        types.measure(View.MeasureSpec.makeMeasureSpec(936, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 936, 600);
        int chosen = types.getChildCount() - 1;
        TextView type = types.getChildAt(chosen).findViewById(R.id.appealTheme);
        type.performClick();
        assertEquals(type.getText().toString(), ((EditText) appeal.findViewById(R.id.appealType)).getText().toString());

        String reason = "No payment arrived for order " + appealed.id;
        ((EditText) appeal.findViewById(R.id.appealReason)).setText(reason);
        appeal.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitFor(() -> appealed.status == 30 && appeal.isFinishing());
        assertEquals(reason, appealed.appealContent);
        assertEquals(chosen, appealed.appealType);
    }
}
