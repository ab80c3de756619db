package io.bhex.app.otc;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.otc.ui.QBActivity;
import io.bhex.app.otc.ui.QBOrderActivity;
import io.bhex.app.otc.ui.QBOrderFragment;
import io.bhex.app.otc.ui.dialog.QBPayWayDialog;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.QBRoutes;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick buy: the amount's USDT at the chosen channel's rate, the order, its pay page and the orders screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickBuyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void buyingThroughAChosenChannelCreatesTheOrderOpensItsPayPageAndListsIt() throws Exception {
        ExchangeServer server = TestServer.start();
        // Nothing in the app opens the screen: it is started as Android would, behind the login gate.
        Robolectric.buildActivity(QBActivity.class, new Intent(app, QBActivity.class)).setup();
        TestServer.logIn();
        QBActivity qb = TestServer.nextStarted(QBActivity.class);
        State.User user = TestServer.user();
        int ordersBefore = user.qbOrders.size();
        QBRoutes.Config config = server.state.quickPayment;
        QBRoutes.Channel channel = config.payChannels.get(1);
        TextView payWay = qb.findViewById(R.id.payWayTx);
        TestServer.waitFor(() -> config.payChannels.get(0).name.equals(payWay.getText().toString()));

        qb.findViewById(R.id.payWayRela).performClick();
        TestServer.idle();
        QBPayWayDialog payWays = (QBPayWayDialog) qb.getSupportFragmentManager().findFragmentByTag(QBPayWayDialog.class.getName());
        RecyclerView rows = payWays.mRootView.findViewById(R.id.payWayRV);
        layout(payWays.getDialog().getWindow().getDecorView());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestServer.idle();
        assertEquals(channel.name, payWay.getText().toString());

        String amount = new BigDecimal(channel.minValue).multiply(new BigDecimal(3)).add(new BigDecimal("0.5")).toPlainString();
        String quantity = new BigDecimal(amount).divide(new BigDecimal(channel.rate), 2, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
        ((EditText) qb.findViewById(R.id.payAmount)).setText(amount);
        assertEquals(quantity, ((EditText) qb.findViewById(R.id.receiveQuantity)).getText().toString());

        qb.findViewById(R.id.btnConfirmPay).performClick();
        String realName = user.kyc.firstName + " " + user.kyc.secondName;
        String goPay = app.getString(R.string.string_qb_go_pay_tips, channel.name, realName);
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && goPay.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(ordersBefore + 1, user.qbOrders.size());
        QBRoutes.Order order = user.qbOrders.get(0);
        assertEquals(amount, order.amount);
        assertEquals(quantity, order.quantity);
        assertEquals(channel.name, order.channelName);
        WebActivity web = TestServer.nextStarted(WebActivity.class);
        String loaded = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://" + app.getString(R.string.only_domain) + "/")
                && loaded.startsWith(order.payUrl + "&"));

        qb.findViewById(R.id.title_bar_right_image).performClick();
        QBOrderActivity orders = TestServer.nextStarted(QBOrderActivity.class);
        RecyclerView list = allOrders(orders).getView().findViewById(R.id.recyclerView);
        String title = app.getString(R.string.string_qb_order_title_format, quantity, order.tokenId);
        String paid = app.getString(R.string.string_qb_order_amount_format, amount, config.quoteCurrency, channel.name);
        TestServer.waitFor(() -> {
            TestServer.layout(orders);
            View row = list.getChildAt(0);
            return row != null && row.findViewById(R.id.qb_order_title) != null
                    && title.equals(((TextView) row.findViewById(R.id.qb_order_title)).getText().toString())
                    && paid.equals(((TextView) row.findViewById(R.id.qb_order_amount)).getText().toString())
                    && app.getString(R.string.string_qb_wait_payment).equals(
                    ((TextView) row.findViewById(R.id.qb_order_status)).getText().toString());
        });
    }

    private static Fragment allOrders(QBOrderActivity orders) {
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QBOrderFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no orders page");
    }

    private static void layout(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
    }
}
