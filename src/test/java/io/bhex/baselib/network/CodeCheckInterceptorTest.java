package io.bhex.baselib.network;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.baselib.network.Utils.CookieUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.EventLogin;
import io.bhex.sdk.account.UserInfo;
import io.bhex.stub.server.ExchangeServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CodeCheckInterceptor, as the app registers it: a reply whose code says the login is gone logs
 * the user out (user, cookies, EventLogin) and opens the login screen, not again for another such
 * reply within a second; a refusal with another code leaves the login alone.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeCheckInterceptorTest {

    private ExchangeServer server;

    @Before
    public void logIn() throws Exception {
        server = TestServer.start();
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_login).performClick();
        TestServer.logIn();
        // Login screens that replies to the app's start asked for are not this test's.
        loginScreensStarted();
    }

    @After
    public void settle() {
        TestServer.settle();
    }

    /** The code of the reply to a GET of the url. */
    private static String send(String url) {
        List<BaseResponse> replies = new ArrayList<>();
        HttpUtils.getInstance().request(BParamsBuilder.get().url(url).build(), BaseResponse.class,
            new SimpleResponseListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    replies.add(response);
                }
            });
        TestServer.waitFor(() -> !replies.isEmpty());
        return replies.get(0).getCode();
    }

    private static int loginScreensStarted() {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            count += LoginActivity.class.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    /** Counts EventLogin where it is posted. */
    public static class LoginEvents {
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void on(EventLogin event) {
            count.incrementAndGet();
        }
    }

    @Test
    public void aReplyThatTheLoginIsGoneLogsOutAndOpensTheLoginScreenOnceInASecond() {
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        try {
            server.state.sessions.values().removeIf(TestServer.user().userId::equals);
            assertEquals(ExchangeServer.NO_LOGIN, send(Urls.API_USER_INFO));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertFalse(UserInfo.isLogin());
        assertEquals("", CookieUtils.getInstance().getCToken());
        assertTrue(events.count.get() > 0);
        // One per check registered on the one HttpUtils: each app this JVM's tests started added its own.
        assertTrue(loginScreensStarted() > 0);

        // Another such reply right after opens no second login screen.
        assertEquals(ExchangeServer.NO_LOGIN, send(Urls.API_USER_INFO));
        assertEquals(0, loginScreensStarted());
    }

    @Test
    public void aRefusalWithAnotherCodeKeepsTheLogin() {
        // The login check without its human check: refused with the code 30002.
        assertEquals("30002", send(Urls.API_USER_LOGIN_VERIFY));
        assertTrue(UserInfo.isLogin());
        assertFalse(CookieUtils.getInstance().getCToken().isEmpty());
        assertEquals(0, loginScreensStarted());
    }
}
