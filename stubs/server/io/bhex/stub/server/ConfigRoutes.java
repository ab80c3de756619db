/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * What the app fetches at start: the app config (tokens and symbols of the state), the tokens'
 * rates in legal money, and the logged-in user's favourite symbols.
 */
class ConfigRoutes {

    static void register(ExchangeServer server) {
        server.route("mapi/basic/config_v2", ConfigRoutes::appConfig);
        server.route("mapi/user/favorite/list", ConfigRoutes::favorites);
        server.route("mapi/quote/v1/rates", ConfigRoutes::rates);
    }

    /**
     * Each token's price in the legal coins asked for (USD taken as USDT): a quote token is 1, any
     * other token the price of its symbol against USDT.
     */
    static MockResponse rates(ExchangeServer.Call call) {
        String legalCoins = call.param("legalCoins") == null ? "USD" : call.param("legalCoins");
        JsonArray data = new JsonArray();
        for (State.Token token : call.state.tokens) {
            String price = call.state.quoteTokens.contains(token.tokenId) ? "1" : null;
            for (State.Symbol symbol : call.state.symbols) {
                if (symbol.baseTokenId.equals(token.tokenId) && symbol.quoteTokenId.equals("USDT")) {
                    price = symbol.price;
                }
            }
            if (price == null) {
                continue;
            }
            JsonObject rates = new JsonObject();
            for (String legal : legalCoins.split(",")) {
                rates.addProperty(legal, price);
            }
            JsonObject item = new JsonObject();
            item.addProperty("token", token.tokenId);
            item.add("rates", rates);
            data.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    static MockResponse appConfig(ExchangeServer.Call call) {
        State state = call.state;
        JsonArray tokens = new JsonArray();
        JsonArray quoteTokens = new JsonArray();
        for (State.Token token : state.tokens) {
            JsonObject item = tokenItem(token);
            tokens.add(item);
            if (state.quoteTokens.contains(token.tokenId)) {
                // A quote token's tab of the pair lists: its symbols.
                JsonObject quote = item.deepCopy();
                JsonArray quoteSymbols = new JsonArray();
                for (State.Symbol symbol : state.symbols) {
                    if (symbol.quoteTokenId.equals(token.tokenId)) {
                        quoteSymbols.add(symbol(state, symbol));
                    }
                }
                quote.add("quoteTokenSymbols", quoteSymbols);
                quoteTokens.add(quote);
            }
        }
        JsonArray symbols = new JsonArray();
        for (State.Symbol symbol : state.symbols) {
            symbols.add(symbol(state, symbol));
        }
        JsonObject body = new JsonObject();
        body.addProperty("orgId", state.orgId);
        body.add("token", tokens);
        body.add("customQuoteToken", quoteTokens);
        body.add("symbol", symbols);
        body.add("futuresSymbol", ContractRoutes.symbols(state, state.futuresSymbols, true));
        body.add("optionSymbol", ContractRoutes.symbols(state, state.optionSymbols, false));
        body.add("optionUnderlying", ContractRoutes.optionUnderlying(state));
        JsonObject functions = new JsonObject();
        for (String function : new String[]{"margin", "futures", "miner", "game"}) {
            functions.addProperty(function, true);
        }
        body.add("functions", functions);
        // The app's valuation unit (keyS): the token mapi/asset/total values in.
        JsonObject appJsonData = new JsonObject();
        appJsonData.addProperty("keyS", AssetRoutes.unit(state));
        body.add("appJsonData", appJsonData);
        return ExchangeServer.json(body);
    }

    static MockResponse favorites(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonArray data = new JsonArray();
        for (String symbolId : user.favorites) {
            JsonObject favorite = new JsonObject();
            favorite.addProperty("exchangeId", call.state.exchangeId);
            favorite.addProperty("symbolId", symbolId);
            data.add(favorite);
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    static JsonObject tokenItem(State.Token token) {
        JsonObject item = new JsonObject();
        item.addProperty("tokenId", token.tokenId);
        item.addProperty("tokenName", token.tokenName);
        item.addProperty("tokenFullName", token.tokenFullName);
        item.addProperty("allowDeposit", true);
        item.addProperty("allowWithdraw", true);
        JsonArray chains = new JsonArray();
        for (String chain : token.chains) {
            JsonObject chainType = new JsonObject();
            chainType.addProperty("chainType", chain);
            chainType.addProperty("allowDeposit", true);
            chainType.addProperty("allowWithdraw", true);
            chains.add(chainType);
        }
        item.add("chainTypes", chains);
        return item;
    }

    static JsonObject symbol(State state, State.Symbol symbol) {
        State.Token base = state.token(symbol.baseTokenId);
        State.Token quote = state.token(symbol.quoteTokenId);
        JsonObject item = new JsonObject();
        item.addProperty("exchangeId", state.exchangeId);
        item.addProperty("symbolId", symbol.symbolId);
        item.addProperty("symbolName", base.tokenName + "/" + quote.tokenName);
        item.addProperty("baseTokenId", base.tokenId);
        item.addProperty("baseTokenName", base.tokenName);
        item.addProperty("quoteTokenId", quote.tokenId);
        item.addProperty("quoteTokenName", quote.tokenName);
        item.addProperty("basePrecision", symbol.basePrecision);
        item.addProperty("quotePrecision", symbol.quotePrecision);
        item.addProperty("minPricePrecision", symbol.minPricePrecision);
        item.addProperty("minTradeQuantity", symbol.minTradeQuantity);
        item.addProperty("minTradeAmount", symbol.minTradeAmount);
        item.addProperty("digitMerge", symbol.digitMerge);
        item.addProperty("category", 1);
        item.addProperty("coinType", 1);
        item.addProperty("showStatus", true);
        return item;
    }
}
