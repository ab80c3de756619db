package io.bhex.app.withdraw;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.account.ui.WithDrawSecurityActivity;
import io.bhex.app.account.ui.WithDrawTypeActivity;
import io.bhex.app.market.ui.WithDrawTokenListActivity;
import io.bhex.app.balance.ui.dialog.WithDrawMethodDialog;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.sdk.account.UserInfo;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assets page's Withdraw: the method sheet, then the security step, which shows what the user
 * has bound (from the user info) and links a bound credential to its details, an unbound one to
 * its binding.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawSecurityTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void showsTheBoundCredentialsAndLinksEachToItsScreen() throws Exception {
        ExchangeServer server = TestServer.start();
        State.User user = null;
        for (State.User candidate : server.state.users) {
            if (TextUtils.isEmpty(candidate.mobile) && !TextUtils.isEmpty(candidate.email) && candidate.password != null) {
                user = candidate;
            }
        }
        WithDrawSecurityActivity security = securityStep(user);
        TextView email = security.findViewById(R.id.auth_email_status);
        TestServer.waitFor(() -> email.getText().length() > 0);
        assertEquals(security.getString(R.string.string_completed), email.getText().toString());
        assertEquals(security.getString(R.string.string_not_bind),
                ((TextView) security.findViewById(R.id.auth_msm_status)).getText().toString());
        assertEquals(user.bindGA ? View.GONE : View.VISIBLE, security.findViewById(R.id.btnGaGo).getVisibility());
        // Two of mobile, email and GA are needed to go on.
        assertEquals(user.bindGA, security.findViewById(R.id.btnWithdraw).isEnabled());

        security.findViewById(R.id.btnEmailGo).performClick();
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("io.bhex.app.resetaccount.ui.activity.AccountVerifyActivity", info.getComponent().getClassName());
        assertEquals("email", info.getStringExtra("verifyType"));
        assertEquals(user.email, info.getStringExtra("bindInfo"));

        security.findViewById(R.id.btnPhoneGo).performClick();
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("io.bhex.app.account.ui.BindMobileActivity", bind.getComponent().getClassName());
    }

    @Test
    public void withoutATokenTheTypeStepPicksOneFromTheBalances() throws Exception {
        ExchangeServer server = TestServer.start();
        WithDrawSecurityActivity security = securityStep(TestServer.user());
        TestServer.waitFor(() -> security.findViewById(R.id.btnWithdraw).isEnabled());
        security.findViewById(R.id.btnWithdraw).performClick();
        WithDrawTypeActivity type = TestServer.nextStarted(WithDrawTypeActivity.class);
        type.findViewById(R.id.rv_withdraw).performClick();
        WithDrawTokenListActivity tokens = TestServer.nextStarted(WithDrawTokenListActivity.class);
        RecyclerView rows = tokens.findViewById(R.id.recyclerView);
        String tokenId = "USDT";
        String free = TestServer.user().free(State.SPOT, tokenId).toPlainString();
        View[] row = new View[1];
        TestServer.waitFor(() -> {
            TestServer.layout(tokens);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View child = rows.getChildAt(i);
                if (tokenId.equals(((TextView) child.findViewById(R.id.item_name)).getText().toString())) {
                    row[0] = child;
                }
            }
            return row[0] != null;
        });
        assertEquals(0, new java.math.BigDecimal(free).compareTo(
                new java.math.BigDecimal(((TextView) row[0].findViewById(R.id.item_amount)).getText().toString())));
        row[0].performClick();
        Intent chains = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("io.bhex.app.account.ui.ChooseChainActivity", chains.getComponent().getClassName());
        assertEquals(tokenId, chains.getStringExtra("choose_chain_token"));
        assertEquals("withdraw", chains.getStringExtra("isDeposit"));
    }

    /** Logs the user in from the home page, then the assets page's Withdraw and the on-chain method. */
    static WithDrawSecurityActivity securityStep(State.User user) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        io.bhex.app.utils.IntentUtils.goLogin(main, null);
        controller.pause().stop();
        LoginActivity login = TestServer.nextStarted(LoginActivity.class);
        TestServer.submit(login, user.email, user.password);
        TestServer.waitFor(() -> login.isFinishing() && UserInfo.isLogin());
        controller.restart().resume();

        main.findViewById(R.id.main_asset).performClick();
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            View withdraw = main.findViewById(R.id.btn_withdraw);
            return withdraw != null && withdraw.isShown();
        });
        main.findViewById(R.id.btn_withdraw).performClick();
        TestServer.idle();
        DialogFragment method = find(main.getSupportFragmentManager(), WithDrawMethodDialog.class.getName());
        method.getView().findViewById(R.id.rv_withdraw).performClick();
        TestServer.idle();
        assertTrue(method.isRemoving() || !method.isAdded());
        return TestServer.nextStarted(WithDrawSecurityActivity.class);
    }

    /** The dialog with that tag in the fragment manager or one of its fragments' managers. */
    static DialogFragment find(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        if (found != null) {
            return (DialogFragment) found;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded()) {
                DialogFragment inner = find(fragment.getChildFragmentManager(), tag);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
