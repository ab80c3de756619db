/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import okhttp3.mockwebserver.MockResponse;

/**
 * The OTC service: the user's orders (State.User.otcOrders, from data.json). An order's status is
 * 10 waiting for payment, 20 paid, 30 under appeal, 40 cancelled, 50 finished; the list's
 * order_status "0" holds the orders in progress (below 40), "1" the others.
 */
public class OtcRoutes {

    /** An OTC order of the user with its counterparty; side 0 buys. */
    public static class Order {
        public String id, tokenId, currencyId, price, quantity, targetNickName, targetConnectInfomation;
        public int side, status, recentOrderNum, recentExecuteRate;
        public long createDate;
    }

    static void register(ExchangeServer server) {
        server.route("mapi/otc/order/list", OtcRoutes::orderList);
    }

    /** Whether an order belongs to a list's status group. */
    public static boolean inGroup(Order order, String orderStatus) {
        return "1".equals(orderStatus) == (order.status >= 40);
    }

    /** The order as the app reads it, with its total (price times quantity). */
    static JsonObject order(Order order) {
        JsonObject item = new Gson().toJsonTree(order).getAsJsonObject();
        item.addProperty("amount", MiningRoutes.plain(new BigDecimal(order.price).multiply(new BigDecimal(order.quantity))));
        return item;
    }

    /** A page (limit) of the user's orders of a status group, after the order from_id. */
    static MockResponse orderList(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String status = call.param("order_status");
        String fromId = call.param("from_id");
        String limitParam = call.param("limit");
        int limit = limitParam == null || limitParam.isEmpty() ? 20 : Integer.parseInt(limitParam);
        boolean started = fromId == null || fromId.isEmpty();
        JsonArray array = new JsonArray();
        for (Order o : user.otcOrders) {
            if (!started) {
                started = o.id.equals(fromId);
                continue;
            }
            if (inGroup(o, status) && array.size() < limit) {
                array.add(order(o));
            }
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }
}
