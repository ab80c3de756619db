package io.bhex.app.otc;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.otc.ui.OtcMsgActivity;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.OtcRoutes;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An OTC order's chat: its messages, sending one, and the empty input that sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class OtcMsgTest {

    @Test
    public void anOrdersChatShowsItsMessagesAndSendsANewOneTheServerKeeps() throws Exception {
        TestServer.start();
        OtcRoutes.Order order = chattingOrder();
        OtcMsgActivity chat = openChat(order);
        int before = order.messages.size();

        String text = "Is " + order.price + " " + order.currencyId + " still the price?";
        ((EditText) chat.findViewById(R.id.msgInput)).setText(text);
        chat.findViewById(R.id.attachments).performClick();
        TestServer.waitFor(() -> order.messages.size() == before + 1);
        OtcRoutes.Message sent = order.messages.get(before);
        assertEquals(text, sent.message);
        assertEquals(TestServer.user().userId, sent.accountId);

        TestServer.waitFor(() -> shown(chat).equals(texts(order)));
        assertEquals("", ((EditText) chat.findViewById(R.id.msgInput)).getText().toString());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ExchangeServer server = TestServer.start();
        OtcRoutes.Order order = chattingOrder();
        OtcMsgActivity chat = openChat(order);
        int before = order.messages.size();

        EditText input = chat.findViewById(R.id.msgInput);
        input.setText("typed, then deleted");
        input.setText("");
        chat.findViewById(R.id.attachments).performClick();
        TestServer.idle();

        assertTrue(server.received("mapi/otc/message/send").isEmpty());
        assertEquals(before, order.messages.size());
    }

    /** An order of the user still in progress that has messages. */
    static OtcRoutes.Order chattingOrder() {
        for (OtcRoutes.Order order : TestServer.user().otcOrders) {
            if (order.status < 40 && !order.messages.isEmpty()) {
                return order;
            }
        }
        throw new AssertionError("no order with a chat");
    }

    /** The chat of the order, started as Android would, behind the login gate; its messages shown. */
    static OtcMsgActivity openChat(OtcRoutes.Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtcMsgActivity.class).putExtra("orderId", order.id);
        Robolectric.buildActivity(OtcMsgActivity.class, intent).setup();
        TestServer.logIn();
        OtcMsgActivity chat = TestServer.nextStarted(OtcMsgActivity.class);
        TestServer.waitFor(() -> shown(chat).equals(texts(order)));
        return chat;
    }

    static List<String> texts(OtcRoutes.Order order) {
        List<String> texts = new ArrayList<>();
        for (OtcRoutes.Message message : new ArrayList<>(order.messages)) {
            texts.add(message.message);
        }
        return texts;
    }

    /** The messages' texts the chat shows. */
    static List<String> shown(OtcMsgActivity chat) {
        TestServer.layout(chat);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.content)).getText().toString());
        }
        return shown;
    }
}
