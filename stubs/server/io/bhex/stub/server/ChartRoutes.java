/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;

/**
 * What the chart screen reads: candles, the depth book and the recent trades of a symbol, made
 * from its price and open of the day in the state, and a token's introduction.
 */
class ChartRoutes {

    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final int DEPTH_LEVELS = 20;
    private static final int TRADES = 20;

    static void register(ExchangeServer server) {
        server.route("mapi/quote/v1/klines", ChartRoutes::klines);
        server.route("mapi/quote/v1/depth", ChartRoutes::depth);
        server.route("mapi/quote/v1/trades", ChartRoutes::trades);
        server.route("mapi/basic/token_info", ChartRoutes::tokenInfo);
    }

    /** The symbol of a parameter "exchangeId.symbolId" (or a bare symbolId). */
    private static State.Symbol symbol(ExchangeServer.Call call) {
        String name = call.param("symbol");
        return name == null ? null : call.state.symbol(name.substring(name.indexOf('.') + 1));
    }

    /** Length of an interval (1m ... 12h, 1d, 1w, 1M as 30 days) in ms, or 0 when unknown. */
    static long intervalMillis(String interval) {
        if (interval == null || interval.length() < 2) {
            return 0;
        }
        long count;
        try {
            count = Long.parseLong(interval.substring(0, interval.length() - 1));
        } catch (NumberFormatException e) {
            return 0;
        }
        switch (interval.charAt(interval.length() - 1)) {
            case 'm':
                return count * MINUTE;
            case 'h':
                return count * 60 * MINUTE;
            case 'd':
                return count * DAY;
            case 'w':
                return count * 7 * DAY;
            case 'M':
                return count * 30 * DAY;
            default:
                return 0;
        }
    }

    /**
     * The close of the candle starting at t: the day's open a day or more before now, moving
     * towards the price, with a small swing fixed by symbol, interval and t; the current candle
     * closes at the price.
     */
    static BigDecimal close(State.Symbol symbol, long interval, long t, long current) {
        BigDecimal price = new BigDecimal(symbol.price);
        int scale = new BigDecimal(symbol.minPricePrecision).stripTrailingZeros().scale();
        if (t >= current) {
            return price.setScale(scale, RoundingMode.HALF_UP);
        }
        BigDecimal open = new BigDecimal(symbol.open);
        double share = Math.min(1, (current - t) / (double) DAY);
        double base = price.doubleValue() + (open.doubleValue() - price.doubleValue()) * share;
        double swing = new Random((symbol.symbolId + interval).hashCode() * 31L + t).nextGaussian() * 0.004;
        return BigDecimal.valueOf(base * (1 + swing)).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * Candles (oldest first) of "symbol" and "interval": the last "limit" (default 500) of those
     * starting before "to" (ms; default: up to the current one).
     */
    static MockResponse klines(ExchangeServer.Call call) {
        State.Symbol symbol = symbol(call);
        long interval = intervalMillis(call.param("interval"));
        if (symbol == null || interval == 0) {
            return ExchangeServer.error(400, "40003", "Unknown symbol or interval");
        }
        int limit = call.param("limit") == null ? 500 : Integer.parseInt(call.param("limit"));
        long current = System.currentTimeMillis() / interval * interval;
        long last = call.param("to") == null ? current : (Long.parseLong(call.param("to")) - 1) / interval * interval;
        last = Math.min(last, current);
        int scale = new BigDecimal(symbol.minPricePrecision).stripTrailingZeros().scale();
        double volume = new BigDecimal(symbol.volume).doubleValue() * interval / DAY;
        JsonArray data = new JsonArray();
        for (long t = last - (limit - 1) * interval; t <= last; t += interval) {
            BigDecimal close = close(symbol, interval, t, current);
            BigDecimal open = close(symbol, interval, t - interval, current);
            Random random = new Random((symbol.symbolId + interval).hashCode() * 17L + t);
            BigDecimal high = close.max(open).multiply(BigDecimal.valueOf(1 + random.nextDouble() * 0.002))
                    .setScale(scale, RoundingMode.HALF_UP);
            BigDecimal low = close.min(open).multiply(BigDecimal.valueOf(1 - random.nextDouble() * 0.002))
                    .setScale(scale, RoundingMode.HALF_UP);
            JsonObject candle = new JsonObject();
            candle.addProperty("t", t);
            candle.addProperty("o", open.toPlainString());
            candle.addProperty("h", high.toPlainString());
            candle.addProperty("l", low.toPlainString());
            candle.addProperty("c", close.toPlainString());
            candle.addProperty("v", BigDecimal.valueOf(volume * (0.5 + random.nextDouble()))
                    .setScale(4, RoundingMode.HALF_UP).toPlainString());
            data.add(candle);
        }
        JsonObject body = new JsonObject();
        body.addProperty("symbol", symbol.symbolId);
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    /** The step between two price levels of the book: 0.05% of the price, at least one tick. */
    static BigDecimal depthStep(State.Symbol symbol) {
        BigDecimal tick = new BigDecimal(symbol.minPricePrecision);
        BigDecimal step = new BigDecimal(symbol.price).multiply(new BigDecimal("0.0005"))
                .divide(tick, 0, RoundingMode.DOWN).multiply(tick);
        return step.compareTo(tick) < 0 ? tick : step;
    }

    /** Asks above and bids below the price, DEPTH_LEVELS each, nearest first: a full snapshot. */
    static MockResponse depth(ExchangeServer.Call call) {
        State.Symbol symbol = symbol(call);
        if (symbol == null) {
            return ExchangeServer.error(400, "40003", "Unknown symbol");
        }
        BigDecimal price = new BigDecimal(symbol.price);
        BigDecimal step = depthStep(symbol);
        BigDecimal lot = new BigDecimal(symbol.minTradeQuantity);
        JsonArray asks = new JsonArray();
        JsonArray bids = new JsonArray();
        for (int k = 1; k <= DEPTH_LEVELS; k++) {
            BigDecimal quantity = lot.multiply(BigDecimal.valueOf(100L * (k % 7 + 1)));
            asks.add(level(price.add(step.multiply(BigDecimal.valueOf(k))), quantity));
            bids.add(level(price.subtract(step.multiply(BigDecimal.valueOf(k))), quantity.add(lot.multiply(BigDecimal.valueOf(50)))));
        }
        JsonObject book = new JsonObject();
        book.add("a", asks);
        book.add("b", bids);
        JsonArray data = new JsonArray();
        data.add(book);
        JsonObject body = new JsonObject();
        body.addProperty("f", true);
        body.addProperty("symbol", symbol.symbolId);
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    private static JsonArray level(BigDecimal price, BigDecimal quantity) {
        JsonArray level = new JsonArray();
        level.add(price.toPlainString());
        level.add(quantity.stripTrailingZeros().toPlainString());
        return level;
    }

    /**
     * The recent trades of the symbol, oldest first: made around its price on the first request and
     * kept in the state (a new trade arrives only when the state gets one).
     */
    static MockResponse trades(ExchangeServer.Call call) {
        State.Symbol symbol = symbol(call);
        if (symbol == null) {
            return ExchangeServer.error(400, "40003", "Unknown symbol");
        }
        List<State.Trade> trades = call.state.trades.computeIfAbsent(symbol.symbolId, id -> {
            List<State.Trade> made = new ArrayList<>();
            BigDecimal step = depthStep(symbol);
            BigDecimal lot = new BigDecimal(symbol.minTradeQuantity);
            long now = System.currentTimeMillis();
            for (int i = TRADES - 1; i >= 0; i--) {
                State.Trade trade = new State.Trade();
                trade.price = new BigDecimal(symbol.price).add(step.multiply(BigDecimal.valueOf(i % 5 - 2))).toPlainString();
                trade.quantity = lot.multiply(BigDecimal.valueOf(10L * (i % 4 + 1))).stripTrailingZeros().toPlainString();
                trade.time = now - i * 7000L;
                trade.buyerMaker = i % 2 == 0;
                made.add(trade);
            }
            return made;
        });
        JsonArray data = new JsonArray();
        synchronized (trades) {
            for (State.Trade trade : trades) {
                JsonObject item = new JsonObject();
                item.addProperty("p", trade.price);
                item.addProperty("q", trade.quantity);
                item.addProperty("t", String.valueOf(trade.time));
                item.addProperty("m", trade.buyerMaker);
                data.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("symbol", symbol.symbolId);
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    /** A token's introduction (parameter token_id): its name and the fields of its introduction in the state. */
    static MockResponse tokenInfo(ExchangeServer.Call call) {
        State.Token token = call.state.token(call.param("token_id"));
        if (token == null) {
            return ExchangeServer.error(400, "40004", "Unknown token");
        }
        JsonObject body = new JsonObject();
        body.addProperty("tokenId", token.tokenId);
        body.addProperty("tokenName", token.tokenFullName);
        for (Map.Entry<String, String> field : token.introduction.entrySet()) {
            body.addProperty(field.getKey(), field.getValue());
        }
        return ExchangeServer.json(body);
    }
}
