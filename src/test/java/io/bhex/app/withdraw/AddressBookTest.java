package io.bhex.app.withdraw;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.AddAddressActivity;
import io.bhex.app.account.ui.AddressListActivity;
import io.bhex.app.account.ui.NewWithdrawCoinActivity;
import io.bhex.app.account.ui.dialog.AddAddressTwoVerifyDialog;
import io.bhex.app.account.ui.dialog.DeleteAddressConfirmDialog;
import io.bhex.app.account.ui.dialog.DeleteAddressTwoVerifyDialog;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.LoginInputView;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The withdraw address book: an address added with the code sent to the user's mobile shows in
 * the list, picked there it fills the withdraw form, and it is deleted through the delete dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void addsAnAddressWithItsCodePicksItForTheFormAndDeletesIt() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User user = TestServer.user();
        String tokenId = "USDT";
        String chain = server.state.token(tokenId).chains.get(0);
        MainActivity main = TestServer.loggedInMain().get();

        IntentUtils.goWithDrawCoin(main, chain, tokenId);
        NewWithdrawCoinActivity form = TestServer.nextStarted(NewWithdrawCoinActivity.class);
        TextView available = form.findViewById(R.id.token_avaliable_amount);
        TestServer.waitFor(() -> available.getText().length() > 0);
        form.findViewById(R.id.btn_address_history).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        ActivityController<AddressListActivity> listController = Robolectric.buildActivity(AddressListActivity.class, asked.intent).setup();
        AddressListActivity list = listController.get();

        // Add, with the code the user's mobile received.
        list.findViewById(R.id.btn_add).performClick();
        AddAddressActivity add = TestServer.nextStarted(AddAddressActivity.class);
        String address = "0x" + Long.toHexString(System.nanoTime()) + "00000000000000000000000000";
        ((EditText) add.findViewById(R.id.et_address)).setText(address);
        ((EditText) add.findViewById(R.id.et_remark)).setText("Cold wallet");
        add.findViewById(R.id.btn_submit).performClick();
        TestServer.idle();
        View sheet = ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag(AddAddressTwoVerifyDialog.class.getName())).getView();
        TextView send = sheet.findViewById(R.id.get_verify_code);
        String idle = send.getText().toString();
        send.performClick();
        TestServer.waitFor(() -> !idle.equals(send.getText().toString()));
        String code = server.state.lastCode("8", user.nationalCode + " " + user.mobile).code;
        ((LoginInputView) sheet.findViewById(R.id.account_input)).setText(code);
        sheet.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(add::isFinishing);
        List<State.BookAddress> book = server.state.addressBooks.get(user.userId);
        assertEquals(1, book.size());
        assertEquals(address, book.get(0).address);

        // Back on the list: the address shows; picked, it goes back to the form.
        listController.pause().resume();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> {
            TestServer.layout(list);
            return rows.getChildCount() == 1
                    && address.equals(((TextView) rows.getChildAt(0).findViewById(R.id.address_conn)).getText().toString());
        });
        assertEquals("Cold wallet", ((TextView) rows.getChildAt(0).findViewById(R.id.address_title)).getText().toString());
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TestServer.idle();
        assertEquals(address, ((EditText) form.findViewById(R.id.token_withdraw_address_et)).getText().toString());

        // Delete it, from the address book opened again.
        Intent again = new Intent(main, AddressListActivity.class).putExtra("tokenId", tokenId).putExtra("chainType", chain);
        AddressListActivity book2 = Robolectric.buildActivity(AddressListActivity.class, again).setup().get();
        RecyclerView rows2 = book2.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> {
            TestServer.layout(book2);
            return rows2.getChildCount() == 1;
        });
        rows2.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        TestServer.idle();
        ((DialogFragment) book2.getSupportFragmentManager().findFragmentByTag(DeleteAddressConfirmDialog.class.getName()))
                .getView().findViewById(R.id.btn_sure).performClick();
        TestServer.idle();
        // The user has an email and no authenticator, so the code goes to the email.
        View verify = ((DialogFragment) book2.getSupportFragmentManager().findFragmentByTag(DeleteAddressTwoVerifyDialog.class.getName())).getView();
        TextView sendDelete = verify.findViewById(R.id.get_verify_code);
        String idleDelete = sendDelete.getText().toString();
        sendDelete.performClick();
        TestServer.waitFor(() -> !idleDelete.equals(sendDelete.getText().toString()));
        // A wrong code is refused: the address stays.
        ((LoginInputView) verify.findViewById(R.id.account_input)).setText("000000");
        verify.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state.addressBooks.get(user.userId).size());
        ((LoginInputView) verify.findViewById(R.id.account_input)).setText(server.state.lastCode("8", user.email).code);
        verify.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(() -> server.state.addressBooks.get(user.userId).isEmpty());
        TestServer.waitFor(() -> {
            TestServer.layout(book2);
            return rows2.getChildCount() == 0;
        });
    }
}
