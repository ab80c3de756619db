package io.bhex.baselib.network;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.IParams;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.UrlsConfig;
import io.bhex.stub.server.ExchangeServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The requests that BParamsBuilder's GetParams and PostParams make, as the stand-in receives them:
 * GET values arrive as given, POST files that don't exist are left out, and every request names
 * the user and the app's language.
 */
@RunWith(RobolectricTestRunner.class)
public class BParamsBuilderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ExchangeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void settle() {
        TestServer.settle();
    }

    /** Sends the params and gives the request the stand-in received on the path. */
    private RecordedRequest sent(IParams params, String path) {
        boolean[] replied = {false};
        HttpUtils.getInstance().request(params, BaseResponse.class, new SimpleResponseListener<BaseResponse>() {
            @Override
            public void onAfter() {
                replied[0] = true;
            }
        });
        TestServer.waitFor(() -> replied[0]);
        return server.received(path).get(server.received(path).size() - 1);
    }

    @Test
    public void getValuesArriveAsGivenWithTheirSpecialCharacters() {
        String query = "a b&c=d/é+%";
        RecordedRequest request = sent(BParamsBuilder.get().url(UrlsConfig.API_SERVER_URL + "probe/get").addParam("q", query).build(), "probe/get");
        assertEquals(query, request.getRequestUrl().queryParameter("q"));
    }

    @Test
    public void postLeavesOutFilesThatDontExist() throws Exception {
        File photo = folder.newFile("photo.jpg");
        Files.write(photo.toPath(), "photo bytes".getBytes(StandardCharsets.UTF_8));
        RecordedRequest request = sent(BParamsBuilder.post().url(UrlsConfig.API_SERVER_URL + "probe/post").addParam("type", "1")
            .addFile("front", photo).addFile("back", new File(folder.getRoot(), "missing.jpg")).addFile("hand", folder.getRoot())
            .build(), "probe/post");
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"front\"; filename=\"photo.jpg\"") && body.contains("photo bytes"));
        assertTrue(body, body.contains("name=\"type\""));
        assertFalse(body, body.contains("name=\"back\"") || body.contains("name=\"hand\""));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void requestsNameTheLoggedInUserAndTheAppsLanguage() {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_login).performClick();
        TestServer.logIn();
        RecordedRequest request = sent(BParamsBuilder.get().url(UrlsConfig.API_SERVER_URL + "probe/headers").build(), "probe/headers");
        assertEquals(TestServer.user().userId, request.getHeader("userId"));
        assertEquals("ko-kr", request.getHeader("Accept-Language"));
    }
}
