package io.bhex.baselib.network;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.baselib.network.exception.NetException;
import io.bhex.baselib.network.listener.BParseListener;
import io.bhex.baselib.network.params.IParams;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.stub.server.ExchangeServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * HttpUtils as the app's calls go through it: which statuses reach onSuccess, the order and thread
 * of the callbacks, the reshaping of bodies (JsonLevelChangeInterceptor), parse failures
 * (BParseListener) and the signed POST fields. Replies come from a server of the test's own,
 * HTTPS with the stand-in's certificate, on localhost as the app's only_domain.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private final MockWebServer web = new MockWebServer();
    private ExchangeServer exchange;

    public static class Names {
        public List<String> array;
    }

    public static class Item extends BaseResponse {
        public String name;
        public Object data;
    }

    /** Records each callback, and whether it ran on the main thread. */
    static class Recorder<T> extends BParseListener<T> {
        final List<String> events = new ArrayList<>();
        T result;

        private void add(String event) {
            events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off the main thread");
        }

        @Override public void onBefore() { add("before"); }
        @Override public void onFinish() { add("finish"); }
        @Override public void onSuccess(T t) { result = t; add("success"); }
        @Override public void onAfter() { add("after"); }

        @Override
        public void onError(Throwable error) {
            add("error " + (error instanceof NetException ? ((NetException) error).getCode() : error.getClass().getSimpleName()));
        }
    }

    @Before
    public void setUp() throws Exception {
        exchange = TestServer.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ExchangeServer.stubDir().resolve("server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        web.useHttps(ssl.getSocketFactory(), false);
        web.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        TestServer.settle();
        web.shutdown();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private String url(String path) {
        return "https://localhost:" + web.getPort() + "/" + path;
    }

    private <T> Recorder<T> send(IParams params, Class<T> type) {
        Recorder<T> recorder = new Recorder<>();
        HttpUtils.getInstance().request(params, type, recorder);
        TestServer.waitFor(() -> recorder.events.contains("after"));
        return recorder;
    }

    private <T> Recorder<T> reply(MockResponse response, Class<T> type) {
        web.enqueue(response);
        return send(BParamsBuilder.get().url(url("q")).build(), type);
    }

    @Test
    public void status400And500AreParsedForOnSuccessAnyOtherGoesToOnErrorInOrderOnTheMainThread() throws Exception {
        Recorder<BaseResponse> refused = reply(ExchangeServer.error(400, "30001", "Wrong account"), BaseResponse.class);
        assertEquals(Arrays.asList("before", "finish", "success", "after"), refused.events);
        assertEquals("30001", refused.result.getCode());
        assertEquals("Wrong account", refused.result.getMsg());

        Recorder<BaseResponse> failed = reply(ExchangeServer.error(500, "500", "Server error"), BaseResponse.class);
        assertEquals(Arrays.asList("before", "finish", "success", "after"), failed.events);
        assertEquals("500", failed.result.getCode());

        Recorder<BaseResponse> missing = reply(new MockResponse().setResponseCode(404).setBody("{\"code\":\"404\"}"), BaseResponse.class);
        assertEquals(Arrays.asList("before", "finish", "error 404", "after"), missing.events);

        web.shutdown();
        Recorder<BaseResponse> unreachable = send(BParamsBuilder.get().url(url("q")).build(), BaseResponse.class);
        String events = unreachable.events.toString();
        assertTrue(events, events.matches("\\[before, finish, error \\w+Exception, after]"));
    }

    @Test
    public void aTopLevelArrayArrivesAsArrayAndAnObjectDataIsMergedToTheTopLevel() {
        Recorder<Names> list = reply(new MockResponse().setBody("[\"BTC\",\"ETH\"]"), Names.class);
        assertEquals(Arrays.asList("BTC", "ETH"), list.result.array);

        Recorder<Item> wrapped = reply(new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"name\":\"miner\"}}"), Item.class);
        assertEquals("200", wrapped.result.getCode());
        assertEquals("miner", wrapped.result.name);

        Recorder<Item> listed = reply(new MockResponse().setBody("{\"code\":\"200\",\"data\":[3,4]}"), Item.class);
        assertEquals(Arrays.asList("before", "finish", "success", "after"), listed.events);
        assertEquals("[3,4]", String.valueOf(listed.result.data));
    }

    @Test
    public void aBodyThatDoesNotParseReachesOnErrorAndNoResult() {
        Recorder<Item> broken = reply(new MockResponse().setBody("{\"name\":"), Item.class);
        assertTrue(broken.events.toString(), broken.events.contains("error JSONException"));
        assertNull(broken.result);
    }

    @Test
    public void postFieldsCarryTheTimeTheLoginsCTokenAndTheSignatureOverThemAll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Set<String> sessions = new HashSet<>(exchange.state.sessions.keySet());
        main.findViewById(R.id.btn_login).performClick();
        TestServer.logIn();
        String session = exchange.state.sessions.keySet().stream().filter(s -> !sessions.contains(s)).findFirst().get();

        web.enqueue(new MockResponse().setBody("{}"));
        long before = System.currentTimeMillis();
        send(BParamsBuilder.post().url(url("p")).addParam("amount", "1.5").addParam("tokenId", "BTC").build(), BaseResponse.class);
        RecordedRequest request = web.takeRequest();

        Map<String, String> fields = new TreeMap<>(ExchangeServer.params(request));
        assertEquals("1.5", fields.get("amount"));
        assertEquals(md5(session), fields.get("c_token"));
        long time = Long.parseLong(fields.get("time"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
        String sig = fields.remove("sig");
        StringBuilder signed = new StringBuilder();
        fields.forEach((key, value) -> signed.append(key).append('=').append(value));
        assertEquals(md5(signed.toString()), sig);
    }
}
