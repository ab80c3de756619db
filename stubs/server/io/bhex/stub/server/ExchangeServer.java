/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in exchange: HTTPS on 127.0.0.1 (certificate stubs/server/server.p12), state from
 * stubs/server/data.json, a route per path. Answers follow the app's shapes: exchange fields at
 * the top level, errors as HTTP 400 {"code","msg"}.
 */
public class ExchangeServer {

    /** The code the app reads as "the login is gone" (ERROR_CODE.NO_LOGIN). */
    public static final String NO_LOGIN = "30000";
    public static final String LOGIN_COOKIE = "au_token";
    public static final String C_TOKEN = "c_token";

    /** What a route answers for one request. */
    public interface Route {
        MockResponse answer(Call call) throws Exception;
    }

    /** One request: its parameters (query and form), cookies and the state. */
    public static class Call {
        public final RecordedRequest request;
        public final Map<String, String> params;
        public final State state;

        Call(RecordedRequest request, Map<String, String> params, State state) {
            this.request = request;
            this.params = params;
            this.state = state;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String cookie(String name) {
            String header = request.getHeader("Cookie");
            if (header != null) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
            return null;
        }

        /** The logged-in user of this request's login cookie, or null. */
        public State.User user() {
            String session = cookie(LOGIN_COOKIE);
            String userId = session == null ? null : state.sessions.get(session);
            return userId == null ? null : state.userById(userId);
        }
    }

    /** Kept, so that its level (no line per request) stays set. */
    private static final java.util.logging.Logger MOCK_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    static {
        MOCK_LOG.setLevel(java.util.logging.Level.WARNING);
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<RecordedRequest> received = new ArrayList<>();
    public final State state;
    /** The hash game's rounds and bets (closeRound advances a game). */
    public final GameRoutes game;

    public ExchangeServer(Path dataFile) throws IOException {
        state = State.load(dataFile);
        LoginRoutes.register(this);
        ConfigRoutes.register(this);
        QuoteRoutes.register(this);
        ChartRoutes.register(this);
        HomeRoutes.register(this);
        ContractRoutes.register(this);
        DepositRoutes.register(this);
        TradeRoutes.register(this);
        WithdrawRoutes.register(this);
        SecurityRoutes.register(this);
        AssetRoutes.register(this);
        WebRoutes.register(this);
        MeRoutes.register(this);
        MiningRoutes.register(this);
        FinanceRoutes.register(this);
        game = GameRoutes.register(this);
        ResetRoutes.register(this);
        OtcRoutes.register(this);
        OtcAdsRoutes.register(this);
        OtcPaymentRoutes.register(this);
        QBRoutes.register(this);
        BrokerRoutes.register(this);
        PushRoutes.register(this);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return ExchangeServer.this.dispatch(request);
            }
        });
    }

    /** Adds the route of a path, e.g. "mapi/user/login". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route of a path. */
    public Route route(String path) {
        return routes.get(path);
    }

    public void start(int port) throws Exception {
        server.useHttps(sslContext().getSocketFactory(), false);
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Requests received on a path so far. */
    public List<RecordedRequest> received(String path) {
        List<RecordedRequest> list = new ArrayList<>();
        synchronized (received) {
            for (RecordedRequest request : received) {
                if (path(request).equals(path)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    /** Forgets the requests received so far. */
    public void clearReceived() {
        synchronized (received) {
            received.clear();
        }
    }

    private MockResponse dispatch(RecordedRequest request) {
        synchronized (received) {
            received.add(request);
        }
        Route route = routes.get(path(request));
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return route.answer(new Call(request, params(request), state));
        } catch (Exception e) {
            return error(500, "500", String.valueOf(e));
        }
    }

    private static String path(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** Query parameters and, for a form body, its fields. */
    public static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            String body = request.getBody().clone().readUtf8();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(decode(kv[0]), decode(kv[1]));
                }
            }
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static MockResponse json(JsonElement body) {
        return new MockResponse().setResponseCode(200)
            .setHeader("Content-Type", "application/json; charset=utf-8").setHeader("Cache-Control", "no-store")
            .setBody(body.toString());
    }

    /** An error as the exchange sends it: HTTP status and {"code","msg"}. */
    public static MockResponse error(int status, String code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return json(body).setResponseCode(status);
    }

    public static MockResponse noLogin() {
        return error(400, NO_LOGIN, "Please log in first");
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(stubDir().resolve("server.p12").toFile())) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** stubs/server of the project (the working directory is the project's). */
    public static Path stubDir() {
        return Paths.get("stubs", "server").toAbsolutePath();
    }

    /** The port of the app's setting only_domain ("host:port") in src/main/res/values/config.xml. */
    public static int portOfAppSetting() throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/config.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"only_domain\"[^>]*>[^<:]*:(\\d+)<").matcher(xml);
        if (!m.find()) {
            throw new IOException("no port in only_domain of config.xml");
        }
        return Integer.parseInt(m.group(1));
    }

    /** Runs the stand-in until killed: port from the argument or the app's setting. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portOfAppSetting();
        ExchangeServer exchange = new ExchangeServer(stubDir().resolve("data.json"));
        exchange.start(port);
        exchange.game.startTimer();
        System.out.println("Stand-in exchange on https://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }
}
