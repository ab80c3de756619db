package io.bhex.app.me;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.BindMobileActivity;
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

    private static void type(android.app.Activity screen, int id, String text) {
        ((InputView) screen.findViewById(id)).setInputString(text);
    }

    /** Asks for the codes to the new mobile (after the human check) and to the email; returns them. */
    private String[] sendBindMobileCodes(BindMobileActivity bind, String mobile) {
        String target = bind.getString(R.string.default_mobile_code) + " " + mobile;
        type(bind, R.id.moble_input, mobile);
        bind.findViewById(R.id.get_mobile_verify_code).performClick();
        bind.findViewById(R.id.get_email_verify_code).performClick();
        TestServer.waitFor(() -> server.state.lastCode("5", target) != null && server.state.lastCode("5", member.email) != null);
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
}
