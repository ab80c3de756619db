package io.bhex.app.balance;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.AssetTransferActivity;
import io.bhex.app.balance.ui.fragment.BalanceFragment;
import io.bhex.app.balance.ui.fragment.MiningBalanceFragment;
import io.bhex.app.balance.ui.fragment.SpotBalanceFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/**
 * Transferring between the wallet and the mining account, from the mining page's transfer button:
 * the amount moves and both pages show it; an amount above the available one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetTransferTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void transfersOneUsdtFromTheWalletToTheMiningAccount() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User user = TestServer.user();
        ActivityController<MainActivity> controller = TestServer.loggedInMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_asset).performClick();
        TestServer.idle();
        View miningPage = AssetsTabTest.page(main, BalanceFragment.TAB_MINING, MiningBalanceFragment.class);
        BigDecimal spotBefore = user.free(State.SPOT, "USDT");
        BigDecimal miningBefore = user.free(State.MINING, "USDT");

        miningPage.findViewById(R.id.btn_transfer).performClick();
        controller.pause().stop();
        AssetTransferActivity transfer = TestServer.nextStarted(AssetTransferActivity.class);
        TextView from = transfer.findViewById(R.id.asset_transfer_from);
        TextView to = transfer.findViewById(R.id.asset_transfer_to);
        TestServer.waitFor(() -> transfer.getString(R.string.string_asset_spot).equals(from.getText().toString())
                && to.getText().length() > 0);

        // The target account is picked from the list of the user's other accounts.
        to.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        rowWithText(picker.getWindow().getDecorView(), transfer.getString(R.string.string_new_cmc_mining)).performClick();
        TextView token = transfer.findViewById(R.id.item_asset_coin_name);
        TextView available = transfer.findViewById(R.id.asset_available);
        TestServer.waitFor(() -> transfer.getString(R.string.string_new_cmc_mining).equals(to.getText().toString())
                && "USDT".equals(token.getText().toString())
                && available.getText().toString().startsWith(transfer.getString(R.string.string_available)));

        // More than the wallet holds: the server refuses it and nothing moves.
        EditText amount = transfer.findViewById(R.id.token_withdraw_amount_et);
        amount.setText(spotBefore.add(BigDecimal.ONE).toPlainString());
        transfer.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> server.received("mapi/account/sub_account/transfer").size() == 1 && ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals(transfer.getString(R.string.string_asset_transfer_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, spotBefore.compareTo(user.free(State.SPOT, "USDT")));
        assertFalse(transfer.isFinishing());

        amount.setText("1");
        transfer.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(transfer::isFinishing);
        assertEquals(transfer.getString(R.string.string_asset_transfer_success), ShadowToast.getTextOfLatestToast());

        // Back on the assets tab, the mining and spot pages show the new amounts.
        controller.restart().resume();
        View mining = AssetsTabTest.page(main, BalanceFragment.TAB_MINING, MiningBalanceFragment.class);
        TestServer.waitFor(() -> AssetsTabTest.sameNumber(cell(main, mining, R.id.item_asset_available), miningBefore.add(BigDecimal.ONE)));
        View spot = AssetsTabTest.page(main, BalanceFragment.TAB_WALLET, SpotBalanceFragment.class);
        TestServer.waitFor(() -> AssetsTabTest.sameNumber(cell(main, spot, R.id.item_asset_available), spotBefore.subtract(BigDecimal.ONE)));
    }

    private static String cell(MainActivity main, View page, int id) {
        View row = AssetsTabTest.row(main, page, "USDT");
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View rowWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
