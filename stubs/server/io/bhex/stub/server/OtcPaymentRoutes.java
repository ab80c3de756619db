/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * The OTC service's settings (its banks, State.otcBanks) and the user's receipt accounts
 * (State.User.otcPayments, from data.json), each shown to counterparties (visible 1) or hidden (0).
 */
public class OtcPaymentRoutes {

    /** A receipt account: paymentType 0 bank card at bankCode, 1 Alipay, 2 WeChat. */
    public static class Payment {
        public String id, realName, accountNo, bankCode, qrcode;
        public int paymentType, visible;
    }

    /** A bank a receipt account can be at. */
    public static class Bank {
        public String bankId, name;
    }

    static void register(ExchangeServer server) {
        server.route("mapi/otc/config", OtcPaymentRoutes::config);
        server.route("mapi/otc/payment/list", OtcPaymentRoutes::list);
        server.route("mapi/otc/payment/switch", OtcPaymentRoutes::switchPayment);
    }

    static MockResponse config(ExchangeServer.Call call) {
        JsonObject body = new JsonObject();
        body.add("bank", new Gson().toJsonTree(call.state.otcBanks));
        return ExchangeServer.json(body);
    }

    static MockResponse list(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonObject body = new JsonObject();
        synchronized (user.otcPayments) {
            body.add("array", new Gson().toJsonTree(user.otcPayments));
        }
        return ExchangeServer.json(body);
    }

    /** Sets the visibility (visible, 0 or 1) of the user's account payment_id. */
    static MockResponse switchPayment(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String visible = call.param("visible");
        if (!"0".equals(visible) && !"1".equals(visible)) {
            return ExchangeServer.error(400, "40002", "visible must be 0 or 1");
        }
        synchronized (user.otcPayments) {
            for (Payment payment : user.otcPayments) {
                if (payment.id.equals(call.param("payment_id"))) {
                    payment.visible = Integer.parseInt(visible);
                    JsonObject body = new JsonObject();
                    body.addProperty("success", true);
                    return ExchangeServer.json(body);
                }
            }
        }
        return ExchangeServer.error(400, "40001", "No such receipt account");
    }
}
