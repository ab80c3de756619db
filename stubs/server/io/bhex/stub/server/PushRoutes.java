/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * The device's push token: kept by device id with its push type, and with the user whose login
 * sent it (State.pushTokens).
 */
class PushRoutes {

    static void register(ExchangeServer server) {
        server.route("mapi/push/token", PushRoutes::token);
    }

    static MockResponse token(ExchangeServer.Call call) {
        String token = call.param("push_token");
        String deviceId = call.param("device_id");
        if (token == null || token.isEmpty() || deviceId == null || deviceId.isEmpty()) {
            return ExchangeServer.error(400, "30002", "The push token or the device id is missing");
        }
        State.PushToken kept = new State.PushToken();
        kept.token = token;
        kept.type = call.param("push_type");
        State.User user = call.user();
        kept.userId = user == null ? null : user.userId;
        call.state.pushTokens.put(deviceId, kept);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return ExchangeServer.json(body);
    }
}
