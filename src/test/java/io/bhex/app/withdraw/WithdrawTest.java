package io.bhex.app.withdraw;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.ChooseChainActivity;
import io.bhex.app.account.ui.NewWithdrawCoinActivity;
import io.bhex.app.account.ui.WithDrawResultActivity;
import io.bhex.app.account.ui.WithDrawSecurityActivity;
import io.bhex.app.account.ui.WithDrawTypeActivity;
import io.bhex.app.account.ui.dialog.WithDrawAuthenticationDialog;
import io.bhex.app.account.ui.dialog.WithDrawConfirmDialog;
import io.bhex.app.balance.ui.dialog.WithDrawMethodDialog;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.LoginInputView;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing USDT on a chain to an address: method, security, type, chain, confirm, the form
 * (whose own checks refuse an amount below the minimum or above the balance), the two codes (a
 * wrong one refused with the server's message) and the result; the server records it and the spot
 * balance drops by the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void withdrawsThroughEachStepWithTheCodesTheUserReceived() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User user = TestServer.user();
        String tokenId = "USDT";
        String chain = server.state.token(tokenId).chains.get(1);
        State.ChainRule rule = server.state.chainRule(tokenId, chain);
        BigDecimal before = user.free(State.SPOT, tokenId);

        MainActivity main = TestServer.loggedInMain().get();

        // The web bridge's assetsAction names the token.
        IntentUtils.goNewWithdraw(main, main.getSupportFragmentManager(), tokenId);
        TestServer.idle();
        DialogFragment method = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(WithDrawMethodDialog.class.getName());
        method.getView().findViewById(R.id.rv_withdraw).performClick();
        WithDrawSecurityActivity security = TestServer.nextStarted(WithDrawSecurityActivity.class);
        TestServer.waitFor(() -> security.findViewById(R.id.btnWithdraw).isEnabled());
        security.findViewById(R.id.btnWithdraw).performClick();
        WithDrawTypeActivity type = TestServer.nextStarted(WithDrawTypeActivity.class);
        type.findViewById(R.id.rv_withdraw).performClick();
        ActivityController<ChooseChainActivity> chainsController = TestServer.nextStartedController(ChooseChainActivity.class);
        clickChain(chainsController.get(), chain);
        // Turned with the confirm sheet open, the screen is made again with the sheet of that chain;
        // its slide's listener was the old screen's, so the sheet is closed and the chain tapped again.
        ChooseChainActivity chains = chainsController.recreate().get();
        TestServer.idle();
        View restored = ((DialogFragment) chains.getSupportFragmentManager().findFragmentByTag(WithDrawConfirmDialog.class.getName())).getView();
        assertEquals(chain, ((TextView) restored.findViewById(R.id.tv_token)).getText().toString());
        restored.findViewById(R.id.iv_close).performClick();
        TestServer.idle();
        clickChain(chains, chain);
        DialogFragment confirm = (DialogFragment) chains.getSupportFragmentManager().findFragmentByTag(WithDrawConfirmDialog.class.getName());
        slide(confirm.getDialog(), confirm.getView().findViewById(R.id.slider_confirm));

        NewWithdrawCoinActivity form = TestServer.nextStarted(NewWithdrawCoinActivity.class);
        TextView available = form.findViewById(R.id.token_avaliable_amount);
        TestServer.waitFor(() -> available.getText().length() > 0);
        String address = "T" + "Withdraw2Address9Stand1nTest00000";
        ((EditText) form.findViewById(R.id.token_withdraw_address_et)).setText(address);
        EditText amount = form.findViewById(R.id.token_withdraw_amount_et);

        // The form's own checks: nothing is asked of the server.
        server.clearReceived();
        amount.setText(new BigDecimal(rule.minWithdraw).subtract(BigDecimal.ONE).toPlainString());
        form.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(form.getString(R.string.string_hint_min_withdraw_amount, rule.minWithdraw), ShadowToast.getTextOfLatestToast());
        amount.setText(before.add(BigDecimal.ONE).toPlainString());
        form.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(form.getString(R.string.string_insufficient_balance_not), ShadowToast.getTextOfLatestToast());
        TestServer.idle();
        assertTrue(server.received("mapi/asset/withdraw/check").isEmpty());
        assertTrue(server.received("mapi/asset/withdraw/create").isEmpty());

        String withdrawn = "10";
        amount.setText(withdrawn);
        form.findViewById(R.id.btn_withdraw).performClick();
        TestServer.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag(WithDrawAuthenticationDialog.class.getName()) != null);
        DialogFragment codes = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(WithDrawAuthenticationDialog.class.getName());
        TestServer.idle();
        View sheet = codes.getView();
        // Each code button counts down once the app has the code's order.
        TextView phoneButton = sheet.findViewById(R.id.get_phone_verify_code);
        String idle = phoneButton.getText().toString();
        phoneButton.performClick();
        TestServer.waitFor(() -> !idle.equals(phoneButton.getText().toString()));
        TextView emailButton = sheet.findViewById(R.id.get_email_verify_code);
        emailButton.performClick();
        TestServer.waitFor(() -> !idle.equals(emailButton.getText().toString()));
        String mobileTarget = user.nationalCode + " " + user.mobile;
        String mobileCode = server.state.lastCode("14", mobileTarget).code;
        String emailCode = server.state.lastCode("14", user.email).code;

        ((LoginInputView) sheet.findViewById(R.id.et_phone)).setText(mobileCode.equals("000000") ? "111111" : "000000");
        ((LoginInputView) sheet.findViewById(R.id.et_email)).setText(emailCode);
        sheet.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, user.free(State.SPOT, tokenId));

        ((LoginInputView) sheet.findViewById(R.id.et_phone)).setText(mobileCode);
        sheet.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitFor(() -> !server.state.withdrawals.isEmpty());
        State.Withdrawal record = server.state.withdrawals.get(server.state.withdrawals.size() - 1);
        assertEquals(address, record.address);
        assertEquals(0, new BigDecimal(withdrawn).compareTo(new BigDecimal(record.amount)));
        assertEquals(0, before.subtract(new BigDecimal(withdrawn)).compareTo(user.free(State.SPOT, tokenId)));
        TestServer.waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WithDrawResultActivity result = TestServer.nextStarted(WithDrawResultActivity.class);
        assertEquals(address, ((TextView) result.findViewById(R.id.wd_b_address)).getText().toString());
    }

    /** Waits for the chain's row in the chain list and taps it. */
    static void clickChain(ChooseChainActivity chains, String chain) {
        androidx.recyclerview.widget.RecyclerView list = chains.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        TestServer.waitFor(() -> {
            TestServer.layout(chains);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (chain.equals(((TextView) list.getChildAt(i).findViewById(R.id.item_tv)).getText().toString())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        TestServer.idle();
    }

    /** Drags the slider of the confirm sheet to its end. */
    private static void slide(Dialog dialog, View track) {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        View slider = ((ViewGroup) track).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, track.getWidth(), 0, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, track.getWidth(), 0, 0));
        TestServer.idle();
    }
}
