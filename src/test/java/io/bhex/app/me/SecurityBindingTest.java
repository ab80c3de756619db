package io.bhex.app.me;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.BindMobileActivity;
import io.bhex.app.account.ui.ChangeEmailActivity;
import io.bhex.app.account.ui.GABindHelpActivity;
import io.bhex.app.resetaccount.ui.activity.AccountUnbindActivity;
import io.bhex.app.resetaccount.ui.activity.AccountVerifyActivity;
import io.bhex.app.view.LoginInputView;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.view.InputView;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Binding and changing the security credentials with the codes the stand-in sends.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityBindingTest {

    private ExchangeServer server;
    private State.User member;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        member = server.state.userById("100003");
        member.email = "member@example.com";
        member.mobile = null;
        member.nationalCode = null;
        member.bindGA = false;
        member.gaSecret = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idle();
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = TestServer.nextStarted(LoginActivity.class);
        TestServer.submit(login, member.email, member.password);
        TestServer.waitFor(() -> login.isFinishing() && UserInfo.isLogin());
    }

    @After
    public void settle() {
        TestServer.settle();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((InputView) screen.findViewById(id)).setInputString(text);
    }

    /** Asks for the codes to the new mobile (after the human check) and to the email; returns them. */
    private String[] sendBindMobileCodes(BindMobileActivity bind, String mobile) {
        String target = bind.getString(R.string.default_mobile_code) + " " + mobile;
        type(bind, R.id.moble_input, mobile);
        bind.findViewById(R.id.get_mobile_verify_code).performClick();
        bind.findViewById(R.id.get_email_verify_code).performClick();
        TestServer.waitFor(() -> server.state.lastCode("5", target) != null && server.state.lastCode("5", member.email) != null
                && !bind.findViewById(R.id.get_mobile_verify_code).isEnabled() && !bind.findViewById(R.id.get_email_verify_code).isEnabled());
        return new String[]{server.state.lastCode("5", target).code, server.state.lastCode("5", member.email).code};
    }

    @Test
    public void bindingAMobileWithItsCodesMakesItBoundAndAWrongCodeIsRefused() {
        String mobile = "13711112222";
        IntentUtils.goBindMobile(main);
        BindMobileActivity bind = TestServer.nextStarted(BindMobileActivity.class);

        String[] codes = sendBindMobileCodes(bind, mobile);
        String wrong = String.format("%06d", (Integer.parseInt(codes[0]) + 1) % 1000000);
        type(bind, R.id.mobile_verify_code_et, wrong);
        type(bind, R.id.email_verify_code_et, codes[1]);
        int toasts = ShadowToast.shownToastCount();
        bind.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(member.mobile);
        assertFalse(bind.isFinishing());

        type(bind, R.id.mobile_verify_code_et, codes[0]);
        assertEquals(true, bind.findViewById(R.id.btn_sure).isEnabled());
        bind.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(bind::isFinishing);

        assertEquals(mobile, member.mobile);
        assertEquals(mobile, UserManager.getInstance().getUserInfo().getMobile());
    }

    /** The bound-credential screen of the kind, as the withdraw security step opens it. */
    private AccountVerifyActivity openBindInfo(String verifyType, String bindInfo) {
        int infos = server.received("mapi/user/get_base_info").size();
        IntentUtils.goBindInfo(main, verifyType, bindInfo);
        AccountVerifyActivity verify = TestServer.nextStarted(AccountVerifyActivity.class);
        TestServer.waitFor(() -> server.received("mapi/user/get_base_info").size() > infos
                && java.util.Objects.equals(UserManager.getInstance().getUserInfo().getMobile(), member.mobile)
                && UserManager.getInstance().getUserInfo().isBindGA() == member.bindGA);
        return verify;
    }

    /** The code the target received, once the app has its order id (the screen shows it was sent). */
    private String codeTo(String type, String target, java.util.function.BooleanSupplier shownAsSent) {
        TestServer.waitFor(() -> server.state.lastCode(type, target) != null && shownAsSent.getAsBoolean());
        return server.state.lastCode(type, target).code;
    }

    private static java.util.function.BooleanSupplier disabled(android.app.Activity screen, int id) {
        return () -> !screen.findViewById(id).isEnabled();
    }

    private static java.util.function.BooleanSupplier shown(android.app.Activity screen, int id) {
        return () -> screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void changingTheEmailWithBothCodesMakesTheNewEmailTheBoundOne() {
        member.nationalCode = "86";
        member.mobile = "13733334444";
        String oldEmail = member.email;
        String newEmail = "renamed." + oldEmail;
        AccountVerifyActivity verify = openBindInfo("email", oldEmail);
        verify.findViewById(R.id.ll_account_change).performClick();
        ChangeEmailActivity change = TestServer.nextStarted(ChangeEmailActivity.class);

        change.findViewById(R.id.get_old_email_verify_code).performClick();
        type(change, R.id.email_input, newEmail);
        change.findViewById(R.id.get_email_verify_code).performClick();
        change.findViewById(R.id.get_mobile_verify_code).performClick();
        type(change, R.id.old_email_verify_code_et, codeTo("25", oldEmail, disabled(change, R.id.get_old_email_verify_code)));
        type(change, R.id.email_verify_code_et, codeTo("25", newEmail, disabled(change, R.id.get_email_verify_code)));
        type(change, R.id.mobile_verify_code_et, codeTo("25", member.nationalCode + " " + member.mobile, disabled(change, R.id.get_mobile_verify_code)));
        change.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(change::isFinishing);

        assertEquals(newEmail, member.email);
        assertEquals(newEmail, UserManager.getInstance().getUserInfo().getEmail());
    }

    /** Email, mobile and GA bound on the stand-in: what unbinding one needs. */
    private void bindAllThree() {
        member.nationalCode = "86";
        member.mobile = "13755556666";
        member.bindGA = true;
        member.gaSecret = State.newGaSecret();
    }

    private static void typeCode(android.app.Activity screen, int id, String code) {
        ((LoginInputView) screen.findViewById(id)).setText(code);
    }

    @Test
    public void unbindingGaWithTheMobileAndEmailCodesUnbindsIt() {
        bindAllThree();
        AccountVerifyActivity verify = openBindInfo("ga", "");
        verify.findViewById(R.id.ll_account_unbind).performClick();
        AccountUnbindActivity unbind = TestServer.nextStarted(AccountUnbindActivity.class);

        unbind.findViewById(R.id.tv_mobile_verify_send).performClick();
        typeCode(unbind, R.id.et_mobile_verify, codeTo("19", member.nationalCode + " " + member.mobile, shown(unbind, R.id.tv_mobile_verify_send_finish)));
        unbind.findViewById(R.id.tv_email_verify_send).performClick();
        typeCode(unbind, R.id.et_email_verify, codeTo("19", member.email, shown(unbind, R.id.tv_email_verify_send_finish)));
        unbind.findViewById(R.id.btn_nextstep).performClick();
        TestServer.waitFor(unbind::isFinishing);

        // The presenter ends the session only after unbinding the mobile.
        assertFalse(member.bindGA);
        assertTrue(UserInfo.isLogin());
    }

    @Test
    public void unbindingTheMobileWithTheGaAndEmailCodesUnbindsItAndLogsOut() throws Exception {
        bindAllThree();
        AccountVerifyActivity verify = openBindInfo("mobile", member.mobile);
        verify.findViewById(R.id.ll_account_unbind).performClick();
        AccountUnbindActivity unbind = TestServer.nextStarted(AccountUnbindActivity.class);

        unbind.findViewById(R.id.tv_email_verify_send).performClick();
        typeCode(unbind, R.id.et_email_verify, codeTo("18", member.email, shown(unbind, R.id.tv_email_verify_send_finish)));
        typeCode(unbind, R.id.et_google, State.gaCode(member.gaSecret, System.currentTimeMillis()));
        unbind.findViewById(R.id.btn_nextstep).performClick();
        TestServer.waitFor(unbind::isFinishing);

        assertNull(member.mobile);
        // The presenter logs out after it: back on the home page, the login prompt shows again.
        assertFalse(UserInfo.isLogin());
        assertFalse(server.received("mapi/user/logout").isEmpty());
        TestServer.waitFor(() -> main.findViewById(R.id.layout_home_login).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theGaHelpShowsTheKeyMadeForTheUser() {
        IntentUtils.goBindGAHelp(main);
        GABindHelpActivity help = TestServer.nextStarted(GABindHelpActivity.class);
        TextView key = help.findViewById(R.id.ga_keystore);
        TestServer.waitFor(() -> member.gaSecret != null && member.gaSecret.equals(key.getText().toString()));
    }
}
