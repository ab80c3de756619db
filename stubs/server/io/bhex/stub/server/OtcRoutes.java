/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * The OTC service: the user's orders (State.User.otcOrders, from data.json). An order's status is
 * 10 waiting for payment, 20 paid, 30 under appeal, 40 cancelled, 50 finished; the list's
 * order_status "0" holds the orders in progress (below 40), "1" the others. Each order keeps its
 * chat (sending appends a message; images are uploaded first and sent as their URL), and an appeal
 * moves an order in progress to status 30.
 */
public class OtcRoutes {

    /** An OTC order of the user with its counterparty; side 0 buys. */
    public static class Order {
        public String id, tokenId, currencyId, price, quantity, targetNickName, targetConnectInfomation;
        public int side, status, recentOrderNum, recentExecuteRate;
        public long createDate;
        public int appealType;
        public String appealContent;
        public List<Message> messages = new ArrayList<>();
    }

    /** A message of an order's chat, from an account (the user's or the counterparty's); msgType 1 text, 2 image URL. */
    public static class Message {
        public String id, accountId, message;
        public int msgType;
        public long createDate;
    }

    static void register(ExchangeServer server) {
        server.route("mapi/otc/order/list", OtcRoutes::orderList);
        server.route("mapi/otc/new/order/info", OtcRoutes::orderInfo);
        server.route("mapi/otc/order/appeal", OtcRoutes::orderAppeal);
        server.route("mapi/otc/message/list", OtcRoutes::messageList);
        server.route("mapi/otc/message/send", OtcRoutes::messageSend);
        server.route("mapi/user/upload_image", call -> ResetRoutes.uploadImage(server, call));
    }

    /** Whether an order belongs to a list's status group. */
    public static boolean inGroup(Order order, String orderStatus) {
        return "1".equals(orderStatus) == (order.status >= 40);
    }

    /** The order as the app reads it, with its total (price times quantity). */
    static JsonObject order(Order order) {
        JsonObject item = new Gson().toJsonTree(order).getAsJsonObject();
        item.remove("messages");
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

    /** The user's order of order_id, or null. */
    static Order find(State.User user, String orderId) {
        for (Order o : user.otcOrders) {
            if (o.id.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    static MockResponse orderInfo(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        Order order = find(user, call.param("order_id"));
        return order == null ? ExchangeServer.error(400, "40001", "No such order") : ExchangeServer.json(order(order));
    }

    /** An order waiting for payment or paid goes under appeal (30), keeping the appeal's type and reason. */
    static MockResponse orderAppeal(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        Order order = find(user, call.param("order_id"));
        if (order == null || (order.status != 10 && order.status != 20)) {
            return ExchangeServer.error(400, "40002", "This order cannot be appealed");
        }
        order.status = 30;
        order.appealType = Integer.parseInt(call.param("appeal_type"));
        order.appealContent = call.param("appeal_content");
        return success();
    }

    /** The order's chat, oldest first. */
    static MockResponse messageList(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        Order order = find(user, call.param("order_id"));
        if (order == null) {
            return ExchangeServer.error(400, "40001", "No such order");
        }
        JsonObject body = new JsonObject();
        body.add("array", new Gson().toJsonTree(order.messages));
        return ExchangeServer.json(body);
    }

    /** Appends the user's message (message, msg_type) to the order's chat. */
    static MockResponse messageSend(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        Order order = find(user, call.param("order_id"));
        String text = call.param("message");
        if (order == null || text == null || text.isEmpty()) {
            return ExchangeServer.error(400, "40003", "The message cannot be sent");
        }
        Message message = new Message();
        message.id = order.id + "-" + (order.messages.size() + 1);
        message.accountId = user.userId;
        message.message = text;
        message.msgType = Integer.parseInt(call.param("msg_type"));
        message.createDate = System.currentTimeMillis();
        order.messages.add(message);
        return success();
    }

    static MockResponse success() {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return ExchangeServer.json(body);
    }
}
