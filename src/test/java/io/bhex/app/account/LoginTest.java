package io.bhex.app.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.base.SimplePresenter;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in: the home page's login prompt and the login gate of screens open the login screen,
 * which logs in against the stand-in exchange and goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ExchangeServer server;
    private State.User user;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.user();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idle();
    }

    @After
    public void settle() {
        TestServer.settle();
    }

    private LoginActivity openLogin() {
        main.findViewById(R.id.btn_login).performClick();
        return TestServer.nextStarted(LoginActivity.class);
    }

    @Test
    public void logsInAndGoesBackToTheScreenThatAsked() {
        LoginActivity login = openLogin();
        TestServer.submit(login, user.email, user.password);
        TestServer.waitFor(login::isFinishing);

        assertTrue(UserInfo.isLogin());
        assertEquals(user.userId, UserManager.getInstance().getUserId());
        assertFalse(CookieUtils.getInstance().getCToken().isEmpty());
        String cookie = server.received("mapi/user/get_base_info").get(0).getHeader("Cookie");
        assertTrue(cookie, cookie.contains(ExchangeServer.LOGIN_COOKIE + "="));
        // Back on the home page, the login prompt gave way to the assets.
        assertEquals(View.GONE, main.findViewById(R.id.layout_home_login).getVisibility());
    }

    @Test
    public void refusesAWrongPasswordWithTheServersMessageAndAnEmptyFieldBeforeAnyRequest() {
        LoginActivity login = openLogin();

        TestServer.submit(login, "", user.password);
        TextView accountError = login.findViewById(R.id.account_input).findViewById(R.id.error_text);
        assertEquals(login.getString(R.string.string_hint_input_mobile_or_email), accountError.getText().toString());
        assertTrue(server.received("mapi/basic/geev3/register").isEmpty());
        assertTrue(server.received("mapi/user/login").isEmpty());

        TestServer.submit(login, user.email, user.password + "x");
        TestServer.waitFor(() -> server.received("mapi/user/login").size() == 1 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.isLogin());
        assertFalse(login.isFinishing());
    }

    /**
     * A screen that needs a login (BaseActivity's gate). None of the app's own such screens is in
     * the build yet (each needs parts of later issues), so this one stands for them.
     */
    public static class NeedsLoginScreen extends BaseActivity<SimplePresenter, SimplePresenter.SimpleUI> implements SimplePresenter.SimpleUI {
        @Override
        protected boolean isNeedLogin() {
            return true;
        }

        @Override
        protected int getContentView() {
            return R.layout.activity_main;
        }

        @Override
        protected SimplePresenter createPresenter() {
            return new SimplePresenter();
        }

        @Override
        protected SimplePresenter.SimpleUI getUI() {
            return this;
        }
    }

    @Test
    public void aScreenThatNeedsALoginOpensTheLoginScreenFirst() {
        Intent asked = new Intent(main, NeedsLoginScreen.class).putExtra("symbol", "BTCUSDT");
        NeedsLoginScreen screen = Robolectric.buildActivity(NeedsLoginScreen.class, asked).setup().get();
        assertTrue(screen.isFinishing());

        TestServer.logIn();

        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NeedsLoginScreen.class.getName(), again.getComponent().getClassName());
        assertEquals("BTCUSDT", again.getStringExtra("symbol"));
    }
}
