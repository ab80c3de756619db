/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

/**
 * Perpetual contracts and options: their symbols in the app config, and the user's futures
 * positions, orders and fills, margin changes, option positions and the orders that close them,
 * and opening the futures account. Answers are computed from the state; what the app sends
 * changes it.
 */
class ContractRoutes {

    static void register(ExchangeServer server) {
        server.route("mapi/contract/order/positions", call -> withUser(call, ContractRoutes::positions));
        server.route("mapi/contract/order/open_orders", call -> withUser(call, (c, u) -> orders(c, u, true)));
        server.route("mapi/contract/order/history_orders", call -> withUser(call, (c, u) -> orders(c, u, false)));
        server.route("mapi/contract/order/my_trades", call -> withUser(call, ContractRoutes::trades));
        server.route("mapi/contract/order/cancel", call -> withUser(call, ContractRoutes::cancel));
        server.route("mapi/contract/order/get_order_setting", call -> withUser(call, ContractRoutes::orderSetting));
        server.route("mapi/contract/modify_margin", call -> withUser(call, ContractRoutes::modifyMargin));
        server.route("mapi/contract/asset/available", call -> withUser(call, ContractRoutes::futuresAsset));
        server.route("mapi/contract/open", call -> withUser(call, ContractRoutes::openFutures));
        server.route("mapi/option/order/positions", call -> withUser(call, ContractRoutes::optionPositions));
        server.route("mapi/option/order/create", call -> withUser(call, ContractRoutes::optionCreateOrder));
    }

    interface UserRoute {
        MockResponse answer(ExchangeServer.Call call, State.User user) throws Exception;
    }

    static MockResponse withUser(ExchangeServer.Call call, UserRoute route) throws Exception {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        synchronized (user) {
            return route.answer(call, user);
        }
    }

    /** A perpetual (coinType 4) or option (coinType 3) symbol as the app config lists it. */
    static JsonObject symbol(State state, State.Symbol symbol, boolean futures) {
        JsonObject item = ConfigRoutes.symbol(state, symbol);
        int type = futures ? 4 : 3;
        item.addProperty("symbolName", symbol.symbolId);
        item.addProperty("category", type);
        item.addProperty("coinType", type);
        JsonObject base = new JsonObject();
        if (futures) {
            base.addProperty("tokenId", symbol.symbolId);
            base.addProperty("displayTokenId", symbol.quoteTokenId);
            base.addProperty("coinToken", symbol.quoteTokenId);
            base.addProperty("marginPrecision", symbol.marginPrecision);
            base.addProperty("contractMultiplier", symbol.contractMultiplier);
            item.add("baseTokenFutures", base);
        } else {
            base.addProperty("isCall", symbol.isCall ? 1 : 0);
            item.add("baseTokenOption", base);
            item.addProperty("firstLevelUnderlyingId", symbol.baseTokenId);
        }
        return item;
    }

    /** The option categories (optionUnderlying): one per underlying token of the option symbols. */
    static JsonArray optionUnderlying(State state) {
        JsonArray array = new JsonArray();
        Set<String> ids = new LinkedHashSet<>();
        for (State.Symbol symbol : state.optionSymbols) {
            if (ids.add(symbol.baseTokenId)) {
                JsonObject category = new JsonObject();
                category.addProperty("id", symbol.baseTokenId);
                category.addProperty("name", state.token(symbol.baseTokenId).tokenName);
                array.add(category);
            }
        }
        return array;
    }

    static JsonArray symbols(State state, List<State.Symbol> list, boolean futures) {
        JsonArray array = new JsonArray();
        for (State.Symbol symbol : list) {
            array.add(symbol(state, symbol, futures));
        }
        return array;
    }

    /** Position value in the quote token: size × multiplier × entry price. */
    static BigDecimal value(State state, State.Position position) {
        State.Symbol symbol = state.symbol(position.symbolId);
        return new BigDecimal(position.total).multiply(new BigDecimal(symbol.contractMultiplier))
            .multiply(new BigDecimal(position.avgPrice));
    }

    /** The margin above the initial margin (value / leverage): what may be taken out. */
    static BigDecimal reducible(State state, State.Position position) {
        BigDecimal initial = value(state, position).divide(new BigDecimal(position.leverage), 4, RoundingMode.UP);
        return new BigDecimal(position.margin).subtract(initial).max(BigDecimal.ZERO);
    }

    static JsonObject position(State state, State.Position position) {
        State.Symbol symbol = state.symbol(position.symbolId);
        BigDecimal value = value(state, position);
        BigDecimal margin = new BigDecimal(position.margin);
        BigDecimal entry = new BigDecimal(position.avgPrice);
        BigDecimal last = new BigDecimal(symbol.price);
        BigDecimal size = new BigDecimal(position.total).multiply(new BigDecimal(symbol.contractMultiplier));
        BigDecimal pnl = last.subtract(entry).multiply(size);
        if (!position.isLong) {
            pnl = pnl.negate();
        }
        // The price at which the loss eats the whole margin.
        BigDecimal move = margin.divide(size, 2, RoundingMode.DOWN);
        BigDecimal liquidation = position.isLong ? entry.subtract(move).max(BigDecimal.ZERO) : entry.add(move);
        JsonObject item = new JsonObject();
        item.addProperty("positionId", position.positionId);
        item.addProperty("exchangeId", state.exchangeId);
        item.addProperty("symbolId", position.symbolId);
        item.addProperty("symbolName", position.symbolId);
        item.addProperty("isLong", position.isLong ? "1" : "0");
        item.addProperty("leverage", position.leverage);
        item.addProperty("total", position.total);
        item.addProperty("available", position.available);
        item.addProperty("positionValues", value.setScale(4, RoundingMode.DOWN).toPlainString());
        item.addProperty("margin", position.margin);
        item.addProperty("minMargin", reducible(state, position).toPlainString());
        item.addProperty("avgPrice", position.avgPrice);
        item.addProperty("liquidationPrice", liquidation.toPlainString());
        item.addProperty("marginRate", margin.divide(value, 4, RoundingMode.DOWN).toPlainString());
        item.addProperty("unrealisedPnl", pnl.setScale(4, RoundingMode.DOWN).toPlainString());
        item.addProperty("realisedPnl", "0");
        item.addProperty("profitRate", pnl.divide(margin, 4, RoundingMode.DOWN).toPlainString());
        item.addProperty("unit", symbol.quoteTokenId);
        return item;
    }

    static MockResponse positions(ExchangeServer.Call call, State.User user) {
        JsonArray array = new JsonArray();
        for (State.Position position : user.contracts.positions) {
            if (matches(call.param("symbol_id"), position.symbolId)) {
                array.add(position(call.state, position));
            }
        }
        return list(array);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static boolean isOpen(State.FuturesOrder order) {
        return "NEW".equals(order.status) || "PARTIALLY_FILLED".equals(order.status);
    }

    static JsonObject order(State.FuturesOrder order) {
        JsonObject item = new JsonObject();
        item.addProperty("orderId", order.orderId);
        item.addProperty("symbolId", order.symbolId);
        item.addProperty("symbolName", order.symbolId);
        item.addProperty("side", order.side);
        item.addProperty("type", order.type);
        item.addProperty("price", order.price);
        item.addProperty("triggerPrice", order.triggerPrice);
        item.addProperty("origQty", order.origQty);
        item.addProperty("executedQty", order.executedQty);
        item.addProperty("status", order.status);
        item.addProperty("time", String.valueOf(order.time));
        return item;
    }

    /**
     * The user's open or finished futures orders of a kind (order_type: LIMIT, STOP or
     * STOP_PROFIT_LOSS), newest first, after from_order_id, at most limit.
     */
    static MockResponse orders(ExchangeServer.Call call, State.User user, boolean open) {
        String type = call.param("order_type") == null || call.param("order_type").isEmpty() ? "LIMIT" : call.param("order_type");
        JsonArray array = new JsonArray();
        List<State.FuturesOrder> orders = user.contracts.orders;
        boolean started = call.param("from_order_id") == null || call.param("from_order_id").isEmpty();
        int limit = call.param("limit") == null ? 20 : Integer.parseInt(call.param("limit"));
        for (int i = orders.size() - 1; i >= 0 && array.size() < limit; i--) {
            State.FuturesOrder order = orders.get(i);
            if (!started) {
                started = order.orderId.equals(call.param("from_order_id"));
                continue;
            }
            if (isOpen(order) == open && type.equals(order.type) && matches(call.param("symbol_id"), order.symbolId)) {
                array.add(order(order));
            }
        }
        return list(array);
    }

    static MockResponse trades(ExchangeServer.Call call, State.User user) {
        JsonArray array = new JsonArray();
        List<State.FuturesTrade> trades = user.contracts.trades;
        for (int i = trades.size() - 1; i >= 0; i--) {
            State.FuturesTrade trade = trades.get(i);
            if (!matches(call.param("symbol_id"), trade.symbolId)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("tradeId", trade.tradeId);
            item.addProperty("orderId", trade.orderId);
            item.addProperty("symbolId", trade.symbolId);
            item.addProperty("symbolName", trade.symbolId);
            item.addProperty("side", trade.side);
            item.addProperty("price", trade.price);
            item.addProperty("quantity", trade.quantity);
            item.addProperty("fee", trade.fee);
            item.addProperty("feeTokenName", call.state.symbol(trade.symbolId).quoteTokenId);
            item.addProperty("pnl", trade.pnl);
            item.addProperty("liquidationType", trade.liquidationType);
            item.addProperty("time", String.valueOf(trade.time));
            array.add(item);
        }
        return list(array);
    }

    /** Cancels an open order (order_id): it moves to the finished ones. */
    static MockResponse cancel(ExchangeServer.Call call, State.User user) {
        for (State.FuturesOrder order : user.contracts.orders) {
            if (order.orderId.equals(call.param("order_id")) && isOpen(order)) {
                order.status = "CANCELED";
                return ExchangeServer.json(order(order));
            }
        }
        return ExchangeServer.error(400, "31004", "No such open order");
    }

    /** The risk limits of each side of the symbols (symbol_ids). */
    static MockResponse orderSetting(ExchangeServer.Call call, State.User user) {
        JsonArray array = new JsonArray();
        String ids = call.param("symbol_ids") == null ? "" : call.param("symbol_ids");
        for (String symbolId : ids.split(",")) {
            if (call.state.symbol(symbolId) == null) {
                continue;
            }
            JsonArray limits = new JsonArray();
            for (String side : new String[]{"BUY_OPEN", "SELL_OPEN"}) {
                JsonObject limit = new JsonObject();
                limit.addProperty("side", side);
                limit.addProperty("riskLimitId", symbolId + "." + side);
                limit.addProperty("riskLimitAmount", "1000000");
                limit.addProperty("maintainMargin", "0.005");
                limit.addProperty("initialMargin", "0.01");
                limits.add(limit);
            }
            JsonObject item = new JsonObject();
            item.addProperty("symbolId", symbolId);
            item.add("riskLimit", limits);
            array.add(item);
        }
        return list(array);
    }

    /**
     * Adds (INC, taken from the futures account's free amount) or takes (DEC, at most the
     * reducible margin, back to that account) margin of the position of symbol_id and is_long.
     */
    static MockResponse modifyMargin(ExchangeServer.Call call, State.User user) {
        State.Position position = null;
        for (State.Position p : user.contracts.positions) {
            if (p.symbolId.equals(call.param("symbol_id")) && String.valueOf(p.isLong ? 1 : 0).equals(call.param("is_long"))) {
                position = p;
            }
        }
        if (position == null) {
            return ExchangeServer.error(400, "32001", "No such position");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount"));
        } catch (Exception e) {
            return ExchangeServer.error(400, "32002", "Bad amount");
        }
        if (amount.signum() <= 0) {
            return ExchangeServer.error(400, "32002", "Bad amount");
        }
        String unit = call.state.symbol(position.symbolId).quoteTokenId;
        boolean increase = "INC".equals(call.param("type"));
        if (increase) {
            if (!user.add(State.FUTURES, unit, amount.negate())) {
                return ExchangeServer.error(400, "32003", "Insufficient balance");
            }
        } else {
            if (amount.compareTo(reducible(call.state, position)) > 0) {
                return ExchangeServer.error(400, "32004", "Above the reducible margin");
            }
            user.add(State.FUTURES, unit, amount);
        }
        position.margin = new BigDecimal(position.margin).add(increase ? amount : amount.negate()).toPlainString();
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return ExchangeServer.json(body);
    }

    /** The futures account's free amount of each token of token_ids, as margin to add. */
    static MockResponse futuresAsset(ExchangeServer.Call call, State.User user) {
        JsonArray array = new JsonArray();
        String ids = call.param("token_ids") == null ? "" : call.param("token_ids");
        for (String tokenId : ids.split(",")) {
            if (tokenId.isEmpty()) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("tokenId", tokenId);
            item.addProperty("total", user.free(State.FUTURES, tokenId).add(user.locked(State.FUTURES, tokenId)).toPlainString());
            item.addProperty("availableMargin", user.free(State.FUTURES, tokenId).toPlainString());
            array.add(item);
        }
        return list(array);
    }

    /** Marks the user as having opened the futures account. */
    static MockResponse openFutures(ExchangeServer.Call call, State.User user) {
        user.contracts.futuresOpened = true;
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return ExchangeServer.json(body);
    }

    static MockResponse optionPositions(ExchangeServer.Call call, State.User user) {
        JsonArray array = new JsonArray();
        for (State.OptionPosition position : user.contracts.optionPositions) {
            State.Symbol symbol = call.state.symbol(position.symbolId);
            BigDecimal price = new BigDecimal(symbol.price);
            BigDecimal average = new BigDecimal(position.averagePrice);
            BigDecimal changed = price.subtract(average).multiply(new BigDecimal(position.position));
            JsonObject item = new JsonObject();
            item.addProperty("symbolId", position.symbolId);
            item.addProperty("symbolName", position.symbolId);
            item.addProperty("optionType", symbol.isCall ? "1" : "0");
            item.addProperty("position", position.position);
            item.addProperty("availPosition", position.availPosition);
            item.addProperty("averagePrice", position.averagePrice);
            item.addProperty("price", symbol.price);
            item.addProperty("changed", changed.toPlainString());
            item.addProperty("changedRate", price.subtract(average).multiply(BigDecimal.valueOf(100)).divide(average, 2, RoundingMode.DOWN).toPlainString());
            item.addProperty("quoteTokenId", symbol.quoteTokenId);
            item.addProperty("quoteTokenName", symbol.quoteTokenId);
            array.add(item);
        }
        return list(array);
    }

    /**
     * An option order (symbol_id, side BUY/SELL, type LIMIT/MARKET, price, quantity) against the
     * user's position: a sell reduces a long one, a buy a short one, by at most what is available.
     */
    static MockResponse optionCreateOrder(ExchangeServer.Call call, State.User user) {
        State.Symbol symbol = call.state.symbol(call.param("symbol_id"));
        if (symbol == null) {
            return ExchangeServer.error(400, "40002", "Unknown symbol");
        }
        State.OptionPosition position = null;
        for (State.OptionPosition p : user.contracts.optionPositions) {
            if (p.symbolId.equals(symbol.symbolId)) {
                position = p;
            }
        }
        BigDecimal quantity;
        try {
            quantity = new BigDecimal(call.param("quantity"));
        } catch (Exception e) {
            return ExchangeServer.error(400, "32002", "Bad quantity");
        }
        boolean buy = "BUY".equals(call.param("side"));
        BigDecimal held = position == null ? BigDecimal.ZERO : new BigDecimal(position.position);
        BigDecimal available = position == null ? BigDecimal.ZERO : new BigDecimal(position.availPosition).abs();
        if (quantity.signum() <= 0 || held.signum() == 0 || (held.signum() > 0) == buy || quantity.compareTo(available) > 0) {
            return ExchangeServer.error(400, "32005", "Above the position to close");
        }
        BigDecimal change = buy ? quantity : quantity.negate();
        position.position = held.add(change).stripTrailingZeros().toPlainString();
        position.availPosition = new BigDecimal(position.availPosition).add(change).stripTrailingZeros().toPlainString();
        State.FuturesOrder order = new State.FuturesOrder();
        order.orderId = String.valueOf(9_000_000 + user.contracts.optionOrders.size() + 1);
        order.symbolId = symbol.symbolId;
        order.side = call.param("side");
        order.type = call.param("type");
        order.price = "MARKET".equals(order.type) ? symbol.price : call.param("price");
        order.origQty = quantity.toPlainString();
        order.executedQty = order.origQty;
        order.status = "FILLED";
        order.time = System.currentTimeMillis();
        user.contracts.optionOrders.add(order);
        return ExchangeServer.json(order(order));
    }

    private static MockResponse list(JsonArray array) {
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }
}
