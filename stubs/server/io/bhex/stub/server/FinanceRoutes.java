/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * Staking products (State.stakingProducts, from data.json): their details, purchases paid from
 * the wallet into the finance account, each purchase's order with its repayment schedule (simple
 * interest from the annual rate over the term), and the user's orders. Answers are
 * {"code":"200","data":...}; refusals are HTTP 400 {"code","msg"}.
 */
public class FinanceRoutes {

    /** A staking product: lots of perLotAmount tokenId, bought for termDays at rate (annual, a fraction). */
    public static class Product {
        public String id, productName, tokenId, perLotAmount, rate, tradeScale, protocolUrl;
        public int type, termDays, dividendTimes, perUsrLowLots, perUsrUpLots, upLimitLots, soldLots;
    }

    /** A purchase: its order, transfer, lots and amount, the day interest starts. */
    public static class Order {
        public String orderId, transferId, productId, amount;
        int lots, status;
        long createdAt;
        String startDate;
    }

    /** A coin-plus record: type 0 purchase, 1 redemption, 2 interest; updatedAt in ms. */
    public static class Record {
        public String id, tokenId, amount;
        public int type;
        public long updatedAt;
    }

    static void register(ExchangeServer server) {
        server.route("mapi/financing/product/list", FinanceRoutes::financeList);
        server.route("mapi/financing/product/get", FinanceRoutes::financeDetail);
        server.route("mapi/staking/product/get", FinanceRoutes::stakingDetail);
        server.route("mapi/staking/purchase", FinanceRoutes::purchase);
        server.route("mapi/staking/subscribe/result", FinanceRoutes::subscribeResult);
        server.route("mapi/staking/repayment/schedule", FinanceRoutes::repaymentSchedule);
        server.route("mapi/staking/order/list", FinanceRoutes::orders);
        server.route("mapi/financing/record/list", FinanceRoutes::records);
    }

    static Product product(State state, String id) {
        for (Product product : state.stakingProducts) {
            if (product.id.equals(id)) {
                return product;
            }
        }
        return null;
    }

    static int userLots(State.User user, String productId) {
        int lots = 0;
        for (Order order : user.stakingOrders) {
            if (order.productId.equals(productId)) {
                lots += order.lots;
            }
        }
        return lots;
    }

    static String percent(String rate) {
        return MiningRoutes.plain(new BigDecimal(rate).multiply(BigDecimal.valueOf(100)));
    }

    /** The products on sale of a token (token_id), or all. */
    static MockResponse financeList(ExchangeServer.Call call) {
        String tokenId = call.param("token_id");
        JsonArray array = new JsonArray();
        for (Product p : call.state.stakingProducts) {
            if (tokenId == null || tokenId.isEmpty() || p.tokenId.equals(tokenId)) {
                array.add(finance(p));
            }
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    static MockResponse financeDetail(ExchangeServer.Call call) {
        Product p = product(call.state, call.param("product_id"));
        if (p == null) {
            return ExchangeServer.error(400, "53801", "No such product");
        }
        return ExchangeServer.json(finance(p));
    }

    /** The product as the finance detail screen reads it: limits in tokens, the rate as a fraction. */
    static JsonObject finance(Product p) {
        BigDecimal perLot = new BigDecimal(p.perLotAmount);
        JsonObject body = new JsonObject();
        body.addProperty("id", p.id);
        body.addProperty("productName", p.productName);
        body.addProperty("token", p.tokenId);
        body.addProperty("tradeMinAmount", MiningRoutes.plain(perLot.multiply(BigDecimal.valueOf(p.perUsrLowLots))));
        body.addProperty("tradeScale", p.perLotAmount);
        body.addProperty("userLimit", MiningRoutes.plain(perLot.multiply(BigDecimal.valueOf(p.perUsrUpLots))));
        body.addProperty("dailyLastLimit", MiningRoutes.plain(perLot.multiply(BigDecimal.valueOf(p.upLimitLots - p.soldLots))));
        body.addProperty("sevenYearRate", p.rate);
        return body;
    }

    static MockResponse stakingDetail(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        Product p = product(call.state, call.param("product_id"));
        if (p == null) {
            return MiningRoutes.refuse("53801", "No such product");
        }
        JsonObject data = new JsonObject();
        data.addProperty("productId", p.id);
        data.addProperty("productName", p.productName);
        data.addProperty("tokenId", p.tokenId);
        data.addProperty("tokenName", p.tokenId);
        data.addProperty("type", p.type);
        data.addProperty("timeLimit", p.termDays);
        data.addProperty("dividendTimes", p.dividendTimes);
        data.addProperty("referenceApr", percent(p.rate));
        data.addProperty("perUsrLowLots", String.valueOf(p.perUsrLowLots));
        data.addProperty("perUsrUpLots", String.valueOf(p.perUsrUpLots));
        data.addProperty("upLimitLots", String.valueOf(p.upLimitLots));
        data.addProperty("soldLots", String.valueOf(p.soldLots));
        data.addProperty("perLotAmount", p.perLotAmount);
        data.addProperty("usrSubscribeLots", String.valueOf(userLots(user, p.id)));
        data.addProperty("protocolUrl", p.protocolUrl);
        return MiningRoutes.data(data);
    }

    /** Buys lots: refused when outside the product's limits or above the wallet's free amount. */
    static MockResponse purchase(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        Product p = product(call.state, call.param("product_id"));
        if (p == null) {
            return MiningRoutes.refuse("53801", "No such product");
        }
        int lots = MiningRoutes.intParam(call, "lots", 0);
        synchronized (p) {
            if (lots < p.perUsrLowLots || lots < 1) {
                return MiningRoutes.refuse("53802", "Buy at least " + Math.max(1, p.perUsrLowLots) + " lots");
            }
            if (userLots(user, p.id) + lots > p.perUsrUpLots || p.soldLots + lots > p.upLimitLots) {
                return MiningRoutes.refuse("53803", "Above the product's limit");
            }
            BigDecimal amount = new BigDecimal(p.perLotAmount).multiply(BigDecimal.valueOf(lots));
            if (!user.move(p.tokenId, amount, State.SPOT, State.FINANCE)) {
                return MiningRoutes.refuse("53804", "Insufficient balance");
            }
            p.soldLots += lots;
            Order order = new Order();
            order.orderId = String.valueOf(System.nanoTime());
            order.transferId = "T" + order.orderId;
            order.productId = p.id;
            order.lots = lots;
            order.amount = MiningRoutes.plain(amount);
            order.createdAt = System.currentTimeMillis();
            order.startDate = LocalDate.now().plusDays(1).toString();
            synchronized (user) {
                user.stakingOrders.add(order);
            }
            JsonObject data = new JsonObject();
            data.addProperty("transferId", order.transferId);
            return MiningRoutes.data(data);
        }
    }

    static Order order(State.User user, String productId, String orderId, String transferId) {
        synchronized (user) {
            for (Order order : user.stakingOrders) {
                if (order.productId.equals(productId)
                        && (order.orderId.equals(orderId) || order.transferId.equals(transferId))) {
                    return order;
                }
            }
        }
        return null;
    }

    /** A purchase's result by its transfer; 53800 for a transfer that made no order. */
    static MockResponse subscribeResult(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String productId = call.param("product_id");
        Product p = product(call.state, productId);
        Order order = p == null ? null : order(user, productId, null, call.param("transfer_id"));
        if (order == null) {
            return MiningRoutes.refuse("53800", "The purchase failed");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("amount", order.amount);
        data.addProperty("tokenName", p.tokenId);
        data.addProperty("referenceApr", percent(p.rate));
        return MiningRoutes.data(data);
    }

    /** The order's payments: the term cut in dividendTimes periods, interest each, principal at the end. */
    static MockResponse repaymentSchedule(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String productId = call.param("product_id");
        Product p = product(call.state, productId);
        Order order = p == null ? null : order(user, productId, call.param("order_id"), null);
        if (order == null) {
            return MiningRoutes.refuse("53805", "No such order");
        }
        JsonObject data = new JsonObject();
        data.add("schedules", schedule(p, order));
        return MiningRoutes.data(data);
    }

    static JsonArray schedule(Product p, Order order) {
        int times = Math.max(1, p.dividendTimes);
        BigDecimal interest = new BigDecimal(order.amount).multiply(new BigDecimal(p.rate))
                .multiply(BigDecimal.valueOf(p.termDays))
                .divide(BigDecimal.valueOf(365L * times), 8, RoundingMode.DOWN);
        LocalDate start = LocalDate.parse(order.startDate);
        JsonArray rows = new JsonArray();
        for (int i = 1; i <= times; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("sort", String.valueOf(i));
            row.addProperty("rebateDate", start.plusDays((long) p.termDays * i / times).toString());
            row.addProperty("tokenName", p.tokenId);
            row.addProperty("rebateAmount", MiningRoutes.plain(interest));
            row.addProperty("principal", i == times ? order.amount : "0");
            rows.add(row);
        }
        return rows;
    }

    /** The user's orders, newest first, current (term not over today) or finished, after from_order_id. */
    static MockResponse orders(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        boolean finished = "true".equals(call.param("finished"));
        String from = call.param("from_order_id");
        List<Order> orders;
        synchronized (user) {
            orders = new ArrayList<>(user.stakingOrders);
        }
        JsonArray array = new JsonArray();
        boolean after = from == null || from.isEmpty();
        for (int i = orders.size() - 1; i >= 0 && array.size() < 20; i--) {
            Order order = orders.get(i);
            Product p = product(call.state, order.productId);
            LocalDate end = LocalDate.parse(order.startDate).plusDays(p.termDays);
            if (after && end.isAfter(LocalDate.now()) != finished) {
                JsonObject row = new JsonObject();
                row.addProperty("orderId", order.orderId);
                row.addProperty("productId", p.id);
                row.addProperty("productName", p.productName);
                row.addProperty("tokenName", p.tokenId);
                row.addProperty("amount", order.amount);
                row.addProperty("referenceApr", percent(p.rate));
                row.addProperty("interestStartDate", order.startDate);
                row.addProperty("productEndDate", end.toString());
                array.add(row);
            }
            after = after || order.orderId.equals(from);
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** The user's coin-plus records, newest first, 20 a page after from_id. */
    static MockResponse records(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String from = call.param("from_id");
        boolean after = from == null || from.isEmpty();
        JsonArray array = new JsonArray();
        for (Record record : user.financeRecords) {
            if (after && array.size() < 20) {
                JsonObject row = new JsonObject();
                row.addProperty("id", record.id);
                row.addProperty("token", record.tokenId);
                row.addProperty("type", record.type);
                row.addProperty("amount", record.amount);
                row.addProperty("updatedAt", String.valueOf(record.updatedAt));
                array.add(row);
            }
            after = after || record.id.equals(from);
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }
}
