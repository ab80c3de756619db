/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * Quick buy: USDT bought with the quote currency through a third-party pay channel at the
 * channel's rate (State.quickPayment, from data.json). An order waits for payment on its pay page
 * (served here) for payMinutes: paid there it becomes SUCCESS and the USDT reaches the spot
 * account; unpaid it becomes FAIL.
 */
public class QBRoutes {

    private static final String PATH = "mapi/v1/quick_payment/";
    private static final String TOKEN_ID = "USDT";

    /** The quote currency, the pay channels and how long an order waits for payment. */
    public static class Config {
        public String quoteCurrency;
        public long payMinutes;
        public List<Channel> payChannels = new ArrayList<>();
    }

    /** A pay channel: the price of 1 USDT and the amounts (quote currency) an order may pay. */
    public static class Channel {
        public long channelRateId;
        public String name, rate, minValue, maxValue;
    }

    /** A quick-buy order of a user; status WAITING, SUCCESS or FAIL. */
    public static class Order {
        public String orderNo, tokenId, quoteCurrency, channelName, amount, quantity, status, payUrl;
        public long createTime;
    }

    static void register(ExchangeServer server) {
        server.route(PATH + "payment_rate/get_exchange_rate", QBRoutes::exchangeRate);
        server.route(PATH + "order/create_order", QBRoutes::createOrder);
        server.route(PATH + "order/get_order_status", QBRoutes::orderStatus);
        server.route(PATH + "order/find_order_list", QBRoutes::orderList);
        server.route(PATH + "pay", QBRoutes::payPage);
    }

    /** The quantity of USDT an amount buys at a rate, rounded down to 2 decimals. */
    public static BigDecimal quantity(String amount, String rate) {
        return new BigDecimal(amount).divide(new BigDecimal(rate), 2, RoundingMode.DOWN);
    }

    static MockResponse exchangeRate(ExchangeServer.Call call) {
        if (call.user() == null) {
            return ExchangeServer.noLogin();
        }
        return ExchangeServer.json(new Gson().toJsonTree(call.state.quickPayment));
    }

    /** A new order paying amount through the channel channel_rate_id; the quantity follows from the channel's rate. */
    static MockResponse createOrder(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        Channel channel = null;
        for (Channel c : call.state.quickPayment.payChannels) {
            if (String.valueOf(c.channelRateId).equals(call.param("channel_rate_id"))) {
                channel = c;
            }
        }
        if (channel == null) {
            return ExchangeServer.error(400, "32001", "Unknown pay channel");
        }
        if (user.kyc == null) {
            return ExchangeServer.error(400, "32002", "Please verify your identity first");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount"));
        } catch (RuntimeException e) {
            return ExchangeServer.error(400, "32003", "Invalid amount");
        }
        if (amount.compareTo(new BigDecimal(channel.minValue)) < 0 || amount.compareTo(new BigDecimal(channel.maxValue)) > 0) {
            return ExchangeServer.error(400, "32003", "The amount is outside the channel's limits");
        }
        Order order = new Order();
        order.createTime = System.currentTimeMillis();
        order.orderNo = "QB" + order.createTime + user.qbOrders.size();
        order.tokenId = TOKEN_ID;
        order.quoteCurrency = call.state.quickPayment.quoteCurrency;
        order.channelName = channel.name;
        order.amount = amount.toPlainString();
        order.quantity = quantity(order.amount, channel.rate).toPlainString();
        order.status = "WAITING";
        order.payUrl = WebRoutes.url(call, "/" + PATH + "pay?order_no=" + order.orderNo);
        synchronized (user) {
            user.qbOrders.add(0, order);
        }
        return ExchangeServer.json(new Gson().toJsonTree(order));
    }

    /** The order with its status brought up to date (an unpaid order expires), or null. */
    static Order find(State state, State.User user, String orderNo) {
        for (State.User u : state.users) {
            if (user != null && u != user) {
                continue;
            }
            for (Order order : u.qbOrders) {
                if (order.orderNo.equals(orderNo)) {
                    expire(state, order);
                    return order;
                }
            }
        }
        return null;
    }

    private static void expire(State state, Order order) {
        if ("WAITING".equals(order.status)
                && System.currentTimeMillis() > order.createTime + state.quickPayment.payMinutes * 60000L) {
            order.status = "FAIL";
        }
    }

    static MockResponse orderStatus(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        Order order = find(call.state, user, call.param("order_no"));
        if (order == null) {
            return ExchangeServer.error(400, "32004", "No such order");
        }
        JsonObject body = new JsonObject();
        body.addProperty("orderNo", order.orderNo);
        body.addProperty("status", order.status);
        return ExchangeServer.json(body);
    }

    /** A page (limit) of the user's orders of a status tab (0 all, 1 WAITING, 2 SUCCESS, 3 FAIL), after from_order_no. */
    static MockResponse orderList(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String[] tabs = {null, "WAITING", "SUCCESS", "FAIL"};
        String status = tabs[MiningRoutes.intParam(call, "order_status", 0)];
        String from = call.param("from_order_no");
        int limit = MiningRoutes.intParam(call, "limit", 20);
        boolean started = from == null || from.isEmpty();
        JsonArray array = new JsonArray();
        for (Order order : user.qbOrders) {
            expire(call.state, order);
            if (!started) {
                started = order.orderNo.equals(from);
            } else if ((status == null || status.equals(order.status)) && array.size() < limit) {
                array.add(new Gson().toJsonTree(order));
            }
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** The channel's pay page of an order; "pay=1" pays it and the USDT reaches the buyer's spot account. */
    static MockResponse payPage(ExchangeServer.Call call) {
        Order order = find(call.state, null, call.param("order_no"));
        String text;
        if (order == null) {
            text = "No such order";
        } else {
            synchronized (order) {
                if ("1".equals(call.param("pay")) && "WAITING".equals(order.status)) {
                    order.status = "SUCCESS";
                    for (State.User u : call.state.users) {
                        if (u.qbOrders.contains(order)) {
                            u.add(State.SPOT, order.tokenId, new BigDecimal(order.quantity));
                        }
                    }
                }
            }
            text = "SUCCESS".equals(order.status) ? "Paid " + order.amount + " " + order.quoteCurrency
                    : "WAITING".equals(order.status) ? "<a href=\"?order_no=" + order.orderNo + "&amp;pay=1\">Pay "
                    + order.amount + " " + order.quoteCurrency + " with " + order.channelName + "</a>"
                    : "The order expired";
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Pay</title></head><body><h1>"
                        + text + "</h1></body></html>");
    }
}
