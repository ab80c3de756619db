/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;

/**
 * The user's spot orders (ordinary and trigger), fills and margin orders, kept per user in the
 * state: the order history lists the finished ones (filled or cancelled) that match the request's
 * pair, side and price mode, newest first, a page of "limit" after the order "fromOrderId".
 */
public class TradeRoutes {

    /** An order; baseToken/quoteToken and the filled amount are computed from its symbol. */
    public static class Order {
        public String orderId;
        public String symbolId;
        public String side;
        public String type;
        public String price;
        public String origQty;
        public String executedQty = "0";
        public String avgPrice = "0";
        public String status;
        public long time;
        /** Trigger orders only: the price that places the order. */
        public String triggerPrice;
    }

    public static class Fill {
        public String tradeId;
        public String orderId;
        public String symbolId;
        public String side;
        public String type;
        public String price;
        public String quantity;
        public String fee;
        public String feeTokenId;
        public long time;
    }

    /** A user's orders and fills, newest first. */
    public static class Trades {
        public List<Order> orders = new ArrayList<>();
        public List<Order> planOrders = new ArrayList<>();
        public List<Order> marginOrders = new ArrayList<>();
        public List<Fill> fills = new ArrayList<>();
    }

    static void register(ExchangeServer server) {
        server.route("mapi/order/history_orders", call -> orders(call, t -> t.orders));
        server.route("mapi/plan_order/history_orders", call -> orders(call, t -> t.planOrders));
        server.route("mapi/margin/order/history_orders", call -> orders(call, t -> t.marginOrders));
        server.route("mapi/order/trade_list", TradeRoutes::fills);
    }

    static boolean finished(Order order) {
        return !"NEW".equals(order.status) && !"PARTIALLY_FILLED".equals(order.status);
    }

    static MockResponse orders(ExchangeServer.Call call, Function<Trades, List<Order>> list) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        List<JsonObject> matching = new ArrayList<>();
        synchronized (user.trades) {
            for (Order order : list.apply(user.trades)) {
                State.Symbol symbol = call.state.symbol(order.symbolId);
                if (finished(order) && matches(call.param("baseTokenId"), symbol.baseTokenId)
                        && matches(call.param("quoteTokenId"), symbol.quoteTokenId)
                        && matches(call.param("side"), order.side) && matches(call.param("type"), order.type)) {
                    matching.add(order(order, symbol, call.state));
                }
            }
        }
        return page(call, matching, "orderId");
    }

    static MockResponse fills(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        List<JsonObject> matching = new ArrayList<>();
        synchronized (user.trades) {
            for (Fill fill : user.trades.fills) {
                if (matches(call.param("symbolId"), fill.symbolId)) {
                    matching.add(fill(fill, call.state.symbol(fill.symbolId), call.state));
                }
            }
        }
        return page(call, matching, "orderId");
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(value);
    }

    /** The rows after the last one whose idField is fromOrderId (all when it is absent), at most limit. */
    private static MockResponse page(ExchangeServer.Call call, List<JsonObject> rows, String idField) {
        String from = call.param("fromOrderId");
        int start = 0;
        if (from != null && !from.isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                if (from.equals(rows.get(i).get(idField).getAsString())) {
                    start = i + 1;
                }
            }
        }
        int limit = call.param("limit") == null ? 20 : Integer.parseInt(call.param("limit"));
        JsonArray array = new JsonArray();
        for (int i = start; i < rows.size() && i < start + limit; i++) {
            array.add(rows.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    static JsonObject order(Order order, State.Symbol symbol, State state) {
        JsonObject json = pair(symbol, state);
        json.addProperty("orderId", order.orderId);
        json.addProperty("side", order.side);
        json.addProperty("type", order.type);
        json.addProperty("price", order.price);
        json.addProperty("origQty", order.origQty);
        json.addProperty("executedQty", order.executedQty);
        json.addProperty("avgPrice", order.avgPrice);
        json.addProperty("executedAmount", new BigDecimal(order.executedQty).multiply(new BigDecimal(order.avgPrice))
                .stripTrailingZeros().toPlainString());
        json.addProperty("status", order.status);
        json.addProperty("time", String.valueOf(order.time));
        if (order.triggerPrice != null) {
            json.addProperty("triggerPrice", order.triggerPrice);
        }
        return json;
    }

    static JsonObject fill(Fill fill, State.Symbol symbol, State state) {
        JsonObject json = pair(symbol, state);
        json.addProperty("tradeId", fill.tradeId);
        json.addProperty("orderId", fill.orderId);
        json.addProperty("side", fill.side);
        json.addProperty("type", fill.type);
        json.addProperty("price", fill.price);
        json.addProperty("quantity", fill.quantity);
        json.addProperty("fee", fill.fee);
        json.addProperty("feeTokenId", fill.feeTokenId);
        json.addProperty("feeTokenName", state.token(fill.feeTokenId).tokenName);
        json.addProperty("time", String.valueOf(fill.time));
        return json;
    }

    private static JsonObject pair(State.Symbol symbol, State state) {
        JsonObject json = new JsonObject();
        json.addProperty("symbolId", symbol.symbolId);
        json.addProperty("symbolName", symbol.baseTokenId + "/" + symbol.quoteTokenId);
        json.addProperty("baseTokenId", symbol.baseTokenId);
        json.addProperty("baseTokenName", state.token(symbol.baseTokenId).tokenName);
        json.addProperty("quoteTokenId", symbol.quoteTokenId);
        json.addProperty("quoteTokenName", state.token(symbol.quoteTokenId).tokenName);
        return json;
    }
}
