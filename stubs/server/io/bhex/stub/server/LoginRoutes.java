/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

/**
 * The human check's register call, logging in (password check, second factor), the user's info
 * and logging out. A login sets the login cookie au_token and c_token, both for 30 days.
 */
class LoginRoutes {

    private static final int COOKIE_AGE = 30 * 24 * 3600;

    static void register(ExchangeServer server) {
        server.route("mapi/basic/geev3/register", LoginRoutes::geetestRegister);
        server.route("mapi/user/login", LoginRoutes::loginVerify);
        server.route("mapi/user/login_advance", LoginRoutes::login);
        server.route("mapi/user/get_base_info", LoginRoutes::userInfo);
        server.route("mapi/user/logout", LoginRoutes::logout);
    }

    /** A new challenge for the human check; the login accepts it once. */
    static MockResponse geetestRegister(ExchangeServer.Call call) {
        String challenge = UUID.randomUUID().toString().replace("-", "");
        call.state.challenges.add(challenge);
        JsonObject body = new JsonObject();
        body.addProperty("challenge", challenge);
        body.addProperty("gt", call.param("captcha_id"));
        body.addProperty("success", 1);
        body.addProperty("new_captcha", true);
        return ExchangeServer.json(body);
    }

    /**
     * Account and MD5 password, with a passed human check. An account with a second factor gets a
     * requestId to finish with; one without is logged in now.
     */
    static MockResponse loginVerify(ExchangeServer.Call call) throws Exception {
        String challenge = call.param("challenge");
        if (challenge == null || !call.state.challenges.remove(challenge) || isEmpty(call.param("captcha_response"))) {
            return ExchangeServer.error(400, "30002", "The human check failed, please try again");
        }
        State.User user = call.state.findUser(call.param("account"));
        if (user == null || !md5(user.password).equals(call.param("password"))) {
            return ExchangeServer.error(400, "30001", "Wrong account or password");
        }
        String requestId = UUID.randomUUID().toString().replace("-", "");
        JsonObject body = new JsonObject();
        body.addProperty("requestId", requestId);
        body.addProperty("bindGA", user.bindGA);
        body.addProperty("bindMobile", user.bindMobile);
        body.addProperty("bindEmail", user.bindEmail);
        if (user.bindGA || user.bindMobile || user.bindEmail) {
            call.state.pendingLogins.put(requestId, user.userId);
            return ExchangeServer.json(body);
        }
        return withLoginCookies(ExchangeServer.json(body), call.state, user);
    }

    /** Second step: the requestId of the password check and the second factor's code. */
    static MockResponse login(ExchangeServer.Call call) throws Exception {
        String userId = call.state.pendingLogins.get(String.valueOf(call.param("request_id")));
        State.User user = userId == null ? null : call.state.userById(userId);
        if (user == null) {
            return ExchangeServer.error(400, "30003", "The login request has expired, please log in again");
        }
        if (!String.valueOf(user.secondFactorCode).equals(call.param("verify_code"))) {
            return ExchangeServer.error(400, "30004", "Wrong verification code");
        }
        call.state.pendingLogins.remove(call.param("request_id"));
        return withLoginCookies(ExchangeServer.json(call.state.userInfo(user)), call.state, user);
    }

    static MockResponse userInfo(ExchangeServer.Call call) {
        State.User user = call.user();
        return user == null ? ExchangeServer.noLogin() : ExchangeServer.json(call.state.userInfo(user));
    }

    static MockResponse logout(ExchangeServer.Call call) {
        String session = call.cookie(ExchangeServer.LOGIN_COOKIE);
        if (session != null) {
            call.state.sessions.remove(session);
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return ExchangeServer.json(body)
            .addHeader("Set-Cookie", ExchangeServer.LOGIN_COOKIE + "=; Max-Age=0; Path=/; Secure; HttpOnly")
            .addHeader("Set-Cookie", ExchangeServer.C_TOKEN + "=; Max-Age=0; Path=/; Secure");
    }

    private static MockResponse withLoginCookies(MockResponse response, State state, State.User user) throws Exception {
        String session = state.startSession(user);
        return response
            .addHeader("Set-Cookie", ExchangeServer.LOGIN_COOKIE + "=" + session + "; Max-Age=" + COOKIE_AGE + "; Path=/; Secure; HttpOnly")
            .addHeader("Set-Cookie", ExchangeServer.C_TOKEN + "=" + md5(session) + "; Max-Age=" + COOKIE_AGE + "; Path=/; Secure");
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
