package io.bhex.app.push;

import android.provider.Settings;

import com.ralvevio.pushlib.PushManager;
import com.ralvevio.pushlib.google.FCMPushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.baselib.utils.DevicesUtil;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The device's push token: the token a push service hands to PushManager reaches the exchange with
 * its type and the device id, and is sent again for the user who logs in. (Play services are
 * missing under Robolectric, so MainActivity's PushManager.init gets no FCM token itself.)
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @After
    public void forgetToken() {
        TestServer.settle();
        // PushManager keeps the last token in statics; none is left for the next test to resend.
        PushManager.sendRegTokenToServer(null, null);
    }

    @Test
    public void tokenReachesTheServerAndIsSentAgainForTheUserWhoLogsIn() throws Exception {
        ExchangeServer server = TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A phone has an ANDROID_ID, the device id the token is kept under; Robolectric has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + UUID.randomUUID());
        String deviceId = DevicesUtil.getDeviceID(RuntimeEnvironment.getApplication());
        String token = "fcm-" + UUID.randomUUID();

        PushManager.sendRegTokenToServer(FCMPushManager.TYPE, token);
        TestServer.waitFor(() -> server.state.pushTokens.containsKey(deviceId)
                && token.equals(server.state.pushTokens.get(deviceId).token));
        State.PushToken kept = server.state.pushTokens.get(deviceId);
        assertEquals(FCMPushManager.TYPE, kept.type);
        assertNull(kept.userId);

        main.findViewById(R.id.btn_login).performClick();
        TestServer.logIn();
        TestServer.waitFor(() -> server.state.pushTokens.get(deviceId).userId != null);
        assertEquals(token, server.state.pushTokens.get(deviceId).token);
        assertEquals(TestServer.user().userId, server.state.pushTokens.get(deviceId).userId);
    }
}
