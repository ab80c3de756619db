/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * Quotes computed from the state's prices (each symbol's price against its open of the day), the
 * top gainers, the recommended symbols and the user's favourites, which the app can add and remove.
 */
class QuoteRoutes {

    static void register(ExchangeServer server) {
        server.route("mapi/quote/v1/ticker/24hr", QuoteRoutes::tickers);
        server.route("mapi/quote/v1/top_n", QuoteRoutes::topN);
        server.route("mapi/basic/recommend_symbols", QuoteRoutes::recommendSymbols);
        server.route("mapi/basic/favorite_recommend", QuoteRoutes::favoriteRecommend);
        server.route("mapi/user/favorite/create", call -> changeFavorites(call, true));
        server.route("mapi/user/favorite/cancel", call -> changeFavorites(call, false));
        server.route("mapi/user/favorite/batch_create", call -> changeFavorites(call, true));
    }

    /** The 24 h ticker of a symbol: last = price, change rate m = (price - open) / open. */
    static JsonObject ticker(State.Symbol symbol) {
        BigDecimal close = new BigDecimal(symbol.price);
        BigDecimal open = new BigDecimal(symbol.open);
        BigDecimal volume = new BigDecimal(symbol.volume);
        JsonObject ticker = new JsonObject();
        ticker.addProperty("s", symbol.symbolId);
        ticker.addProperty("c", symbol.price);
        ticker.addProperty("o", symbol.open);
        ticker.addProperty("h", close.max(open).toPlainString());
        ticker.addProperty("l", close.min(open).toPlainString());
        ticker.addProperty("v", symbol.volume);
        ticker.addProperty("qv", volume.multiply(close).toPlainString());
        ticker.addProperty("m", close.subtract(open).divide(open, 8, RoundingMode.HALF_UP).toPlainString());
        return ticker;
    }

    /** Tickers of the symbols "exchangeId.symbolId,..." of the parameter symbol. */
    static MockResponse tickers(ExchangeServer.Call call) {
        JsonArray data = new JsonArray();
        String symbols = call.param("symbol");
        if (symbols != null) {
            for (String name : symbols.split(",")) {
                State.Symbol symbol = call.state.symbol(name.substring(name.indexOf('.') + 1));
                if (symbol != null) {
                    data.add(ticker(symbol));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    /** Tickers of the spot symbols (type 1; the state has no others), highest change first. */
    static MockResponse topN(ExchangeServer.Call call) {
        List<JsonObject> tickers = new ArrayList<>();
        if ("1".equals(call.param("type"))) {
            for (State.Symbol symbol : call.state.symbols) {
                tickers.add(ticker(symbol));
            }
        }
        tickers.sort((a, b) -> new BigDecimal(b.get("m").getAsString()).compareTo(new BigDecimal(a.get("m").getAsString())));
        JsonArray data = new JsonArray();
        tickers.forEach(data::add);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    static MockResponse recommendSymbols(ExchangeServer.Call call) {
        JsonArray array = new JsonArray();
        for (String symbolId : call.state.recommendSymbols) {
            array.add(ConfigRoutes.symbol(call.state, call.state.symbol(symbolId)));
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** The symbols recommended as first favourites, grouped by base token. */
    static MockResponse favoriteRecommend(ExchangeServer.Call call) {
        Map<String, JsonArray> byToken = new LinkedHashMap<>();
        for (String symbolId : call.state.recommendSymbols) {
            State.Symbol symbol = call.state.symbol(symbolId);
            byToken.computeIfAbsent(symbol.baseTokenId, k -> new JsonArray()).add(ConfigRoutes.symbol(call.state, symbol));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byToken.entrySet()) {
            JsonObject token = ConfigRoutes.tokenItem(call.state.token(entry.getKey()));
            token.add("baseTokenSymbols", entry.getValue());
            data.add(token);
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    /** Adds (create, batch_create: symbol_id or symbol_ids) or removes (cancel) favourites. */
    static MockResponse changeFavorites(ExchangeServer.Call call, boolean add) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String ids = call.param("symbol_ids") != null ? call.param("symbol_ids") : call.param("symbol_id");
        if (ids == null || ids.isEmpty()) {
            return ExchangeServer.error(400, "40001", "No symbol");
        }
        for (String symbolId : ids.split(",")) {
            if (call.state.symbol(symbolId) == null) {
                return ExchangeServer.error(400, "40002", "Unknown symbol " + symbolId);
            }
        }
        synchronized (user.favorites) {
            for (String symbolId : ids.split(",")) {
                user.favorites.remove(symbolId);
                if (add) {
                    user.favorites.add(symbolId);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return ExchangeServer.json(body);
    }
}
