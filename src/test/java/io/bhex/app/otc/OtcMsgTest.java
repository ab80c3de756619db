package io.bhex.app.otc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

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
import static org.robolectric.Shadows.shadowOf;

/** An OTC order's chat: its messages, sending one and a picture, and the empty input that sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class OtcMsgTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void anOrdersChatShowsItsMessagesAndSendsANewOneTheServerKeeps() throws Exception {
        ExchangeServer server = TestServer.start();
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

        // With the input empty the button picks a picture: from the gallery, uploaded, sent as its
        // URL, and its bubble shows the picture the stand-in serves there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.attachments).performClick();
        TestServer.idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.string_gallery)).performClick();
        TestServer.idle();
        ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        File file = new File(chat.getCacheDir(), "chat-" + System.nanoTime() + ".png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366AA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestServer.waitFor(() -> order.messages.size() == before + 2);
        String url = order.messages.get(before + 1).message;
        assertTrue(url, server.state.uploads.containsKey(url));
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> {
            TestServer.layout(chat);
            View row = list.getLayoutManager().findViewByPosition(before + 1);
            ImageView bubble = row == null ? null : row.findViewById(R.id.image);
            // Shown at the bubble's width, in the picture's proportions.
            return bubble != null && bubble.isShown() && bubble.getDrawable() != null
                    && bubble.getDrawable().getIntrinsicWidth() * picture.getHeight() == bubble.getDrawable().getIntrinsicHeight() * picture.getWidth();
        });
    }

    /** The view under root that shows the text, e.g. a row of a choice list. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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

    /** The texts of the order's text messages (a picture's message, type 2, is its URL). */
    static List<String> texts(OtcRoutes.Order order) {
        List<String> texts = new ArrayList<>();
        for (OtcRoutes.Message message : new ArrayList<>(order.messages)) {
            if (message.msgType != 2) {
                texts.add(message.message);
            }
        }
        return texts;
    }

    /** The texts the chat's text bubbles show. */
    static List<String> shown(OtcMsgActivity chat) {
        TestServer.layout(chat);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content.getVisibility() == View.VISIBLE) {
                shown.add(content.getText().toString());
            }
        }
        return shown;
    }
}
