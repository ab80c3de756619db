package io.bhex.baselib.network.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.UserManager;
import io.bhex.stub.server.ExchangeServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * CookieUtils: the c_token that the login set is what getCToken gives (HttpUtils signs POSTs with
 * it), and clearCookies leaves the app with no cookie to send.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieUtilsTest {

    @Test
    public void getCTokenIsTheLoginsCTokenAndClearCookiesForgetsTheLogin() throws Exception {
        ExchangeServer server = TestServer.start();
        Set<String> sessions = new HashSet<>(server.state.sessions.keySet());
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_login).performClick();
        TestServer.logIn();
        String session = server.state.sessions.keySet().stream().filter(s -> !sessions.contains(s)).findFirst().get();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(session.getBytes(StandardCharsets.UTF_8));
        // The stand-in's c_token is the MD5 of the login's session.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), CookieUtils.getInstance().getCToken());

        CookieUtils.getInstance().clearCookies(RuntimeEnvironment.getApplication());
        assertEquals("", CookieUtils.getInstance().getCToken());
        boolean[] replied = {false};
        HttpUtils.getInstance().request(BParamsBuilder.get().url(Urls.API_RATES_URL).addParam("probe", session).build(),
            BaseResponse.class, new SimpleResponseListener<BaseResponse>() {
                @Override
                public void onAfter() {
                    replied[0] = true;
                }
            });
        TestServer.waitFor(() -> replied[0]);
        List<RecordedRequest> received = server.received("mapi/quote/v1/rates");
        RecordedRequest probe = received.stream().filter(r -> session.equals(r.getRequestUrl().queryParameter("probe"))).findFirst().get();
        assertNull(probe.getHeader("Cookie"));
    }

    /** The next test's app starts as no one, not as a user without cookies. */
    @After
    public void logOut() {
        TestServer.settle();
        UserManager.getInstance().clearUserInfo();
    }
}
