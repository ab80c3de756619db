/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

/**
 * The logged-in user's accounts: their balances (free, locked, valued in the first quote token),
 * the total of all of them, and the margin account's safety, risk lines and loans.
 */
class AssetRoutes {

    static void register(ExchangeServer server) {
        server.route("mapi/asset/total", AssetRoutes::totalAsset);
        server.route("mapi/asset/get", AssetRoutes::spotBalances);
        server.route("mapi/asset/account", AssetRoutes::accountBalances);
        server.route("mapi/financing/assets/list", AssetRoutes::stakingAssets);
        server.route("mapi/margin/asset/get", AssetRoutes::marginBalances);
        server.route("mapi/margin/all_position", AssetRoutes::marginPosition);
        server.route("mapi/margin/profit", AssetRoutes::marginProfit);
        server.route("mapi/margin/safety", AssetRoutes::marginSafety);
        server.route("mapi/margin/risk/config", AssetRoutes::marginRiskConfig);
        server.route("mapi/margin/open", AssetRoutes::openMargin);
        server.route("mapi/margin/avail_withdraw", AssetRoutes::marginAvailWithdraw);
        server.route("mapi/account/sub_account/list", AssetRoutes::subAccounts);
        server.route("mapi/account/base_coin_tokens", AssetRoutes::baseCoinTokens);
        server.route("mapi/account/sub_account/transferable", AssetRoutes::transferable);
        server.route("mapi/account/sub_account/transfer", AssetRoutes::transfer);
        server.route("mapi/margin/loan/history", AssetRoutes::loanHistory);
        server.route("mapi/margin/cross_loan_position", AssetRoutes::crossLoanPosition);
        server.route("mapi/contract/balance_flow", AssetRoutes::futuresBalanceFlow);
    }

    /** The ACCOUNT_TYPE numbers of the user's accounts, wallet first. */
    static final String[] ACCOUNT_TYPES = {"1", "3", "27", "29", "30"};

    /** The account of an ACCOUNT_TYPE number the app sends, or null for one the stand-in has not. */
    static String accountOfType(String type) {
        switch (type == null ? "" : type) {
            case "1": return State.SPOT;
            case "3": return State.FUTURES;
            case "27": return State.MARGIN;
            case "29": return State.MINING;
            case "30": return State.GAME;
            default: return null;
        }
    }

    static String unit(State state) {
        return state.quoteTokens.get(0);
    }

    /** Tokens of an account with a free or locked amount, in the state's token order. */
    static Set<String> tokensOf(State state, State.User user, String account) {
        Set<String> ids = new LinkedHashSet<>();
        Map<String, String> locked = user.locked.get(account);
        for (State.Token token : state.tokens) {
            if (user.account(account).containsKey(token.tokenId) || (locked != null && locked.containsKey(token.tokenId))) {
                ids.add(token.tokenId);
            }
        }
        return ids;
    }

    static BigDecimal total(State.User user, String account, String tokenId) {
        return user.free(account, tokenId).add(user.locked(account, tokenId));
    }

    /** An account's value in the unit: each token's total at its price. */
    static BigDecimal value(State state, State.User user, String account) {
        BigDecimal value = BigDecimal.ZERO;
        for (String tokenId : tokensOf(state, user, account)) {
            value = value.add(total(user, account, tokenId).multiply(state.priceIn(tokenId, unit(state))));
        }
        return value;
    }

    static String plain(BigDecimal amount) {
        return amount.setScale(8, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    /** One token of an account: tokenId, tokenName, total, free, locked and usdtValue. */
    static JsonObject tokenBalance(State state, State.User user, String account, String tokenId) {
        BigDecimal total = total(user, account, tokenId);
        JsonObject item = new JsonObject();
        item.addProperty("tokenId", tokenId);
        item.addProperty("tokenName", state.token(tokenId).tokenName);
        item.addProperty("total", plain(total));
        item.addProperty("free", plain(user.free(account, tokenId)));
        item.addProperty("locked", plain(user.locked(account, tokenId)));
        item.addProperty("usdtValue", plain(total.multiply(state.priceIn(tokenId, "USDT"))));
        return item;
    }

    static JsonArray balances(State state, State.User user, String account) {
        JsonArray array = new JsonArray();
        for (String tokenId : tokensOf(state, user, account)) {
            array.add(tokenBalance(state, user, account, tokenId));
        }
        return array;
    }

    /** The value of each account and their total, in the first quote token. */
    static MockResponse totalAsset(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        State state = call.state;
        JsonObject body = new JsonObject();
        BigDecimal total = BigDecimal.ZERO;
        String[][] fields = {{State.SPOT, "coinAsset"}, {State.FUTURES, "futuresCoinAsset"}, {State.FINANCE, "stakingAsset"},
            {State.MINING, "minerCoinAsset"}, {State.GAME, "gameCoinAsset"}, {State.MARGIN, null}};
        for (String[] field : fields) {
            BigDecimal value = value(state, user, field[0]);
            total = total.add(value);
            if (field[1] != null) {
                body.addProperty(field[1], plain(value));
            }
        }
        body.addProperty("totalAsset", plain(total));
        body.addProperty("unit", unit(state));
        return ExchangeServer.json(body);
    }

    static MockResponse spotBalances(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonArray balance = balances(call.state, user, State.SPOT);
        for (int i = 0; i < balance.size(); i++) {
            JsonObject item = balance.get(i).getAsJsonObject();
            State.Token token = call.state.token(item.get("tokenId").getAsString());
            item.addProperty("tokenFullName", token.tokenFullName);
            item.addProperty("allowDeposit", true);
        }
        JsonObject body = new JsonObject();
        body.add("balance", balance);
        return ExchangeServer.json(body);
    }

    static MockResponse accountBalances(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String account = accountOfType(call.param("accountType"));
        if (account == null) {
            return ExchangeServer.error(400, "30001", "No such account");
        }
        JsonArray array = balances(call.state, user, account);
        String tokenId = call.param("tokenId");
        if (tokenId != null) {
            array = new JsonArray();
            array.add(tokenBalance(call.state, user, account, tokenId));
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** The finance (staking) account's tokens, as one kind of product (type 0), and its value. */
    static MockResponse stakingAssets(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonObject kind = new JsonObject();
        kind.addProperty("type", 0);
        kind.add("assets", balances(call.state, user, State.FINANCE));
        JsonArray kinds = new JsonArray();
        kinds.add(kind);
        JsonObject body = new JsonObject();
        body.addProperty("usdtValue", plain(value(call.state, user, State.FINANCE)));
        body.add("assetInfoList", kinds);
        return ExchangeServer.json(body);
    }

    /** What is still owed of a token (open loans' unpaid amounts). */
    static BigDecimal owed(State.User user, String tokenId) {
        BigDecimal owed = BigDecimal.ZERO;
        for (State.Loan loan : user.loans) {
            if (loan.status == 1 && (tokenId == null || loan.tokenId.equals(tokenId))) {
                owed = owed.add(new BigDecimal(loan.unpaid));
            }
        }
        return owed;
    }

    static BigDecimal owedValue(State state, State.User user) {
        BigDecimal value = BigDecimal.ZERO;
        for (State.Loan loan : user.loans) {
            if (loan.status == 1) {
                value = value.add(new BigDecimal(loan.unpaid).multiply(state.priceIn(loan.tokenId, unit(state))));
            }
        }
        return value;
    }

    /** The margin account's tokens (all, or the one of tokenId) with what is borrowed of each. */
    static MockResponse marginBalances(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String only = call.param("tokenId");
        JsonArray array = new JsonArray();
        Set<String> tokens = tokensOf(call.state, user, State.MARGIN);
        for (State.Loan loan : user.loans) {
            tokens.add(loan.tokenId);
        }
        for (String tokenId : tokens) {
            if (only == null || only.isEmpty() || only.equals(tokenId)) {
                JsonObject item = tokenBalance(call.state, user, State.MARGIN, tokenId);
                item.addProperty("loanAmount", plain(owed(user, tokenId)));
                array.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** The margin account's value, its own part (value less debt) and the margin positions hold (none). */
    static MockResponse marginPosition(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        BigDecimal value = value(call.state, user, State.MARGIN);
        JsonObject body = new JsonObject();
        body.addProperty("usdtTotal", plain(value));
        body.addProperty("usdtMarginAmount", plain(value.subtract(owedValue(call.state, user))));
        body.addProperty("usdtOccupyMargin", "0");
        return ExchangeServer.json(body);
    }

    /** The stand-in keeps no price history, so the margin account made no profit. */
    static MockResponse marginProfit(ExchangeServer.Call call) {
        if (call.user() == null) {
            return ExchangeServer.noLogin();
        }
        JsonObject body = new JsonObject();
        body.addProperty("todayProfit", "0");
        body.addProperty("todayProfitRate", "0");
        body.addProperty("broundProfit", "0");
        body.addProperty("broundProfitRate", "0");
        return ExchangeServer.json(body);
    }

    /** Safety: the margin account's value over its debt; with no debt, 100 (no limit). */
    static MockResponse marginSafety(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        BigDecimal debt = owedValue(call.state, user);
        BigDecimal safety = debt.signum() == 0 ? new BigDecimal(100)
            : value(call.state, user, State.MARGIN).divide(debt, 8, RoundingMode.DOWN);
        JsonObject body = new JsonObject();
        body.addProperty("safety", plain(safety));
        return ExchangeServer.json(body);
    }

    static MockResponse marginRiskConfig(ExchangeServer.Call call) {
        State.MarginRisk risk = call.state.marginRisk;
        JsonObject line = new JsonObject();
        line.addProperty("withdrawLine", risk.withdrawLine);
        line.addProperty("warnLine", risk.warnLine);
        line.addProperty("appendLine", risk.appendLine);
        line.addProperty("stopLine", risk.stopLine);
        JsonArray array = new JsonArray();
        array.add(line);
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    static MockResponse openMargin(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        user.openMargin = true;
        return ExchangeServer.json(new JsonObject());
    }

    /** The user's accounts: one of each type, index 0, named by its account. */
    static MockResponse subAccounts(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonArray array = new JsonArray();
        for (String type : ACCOUNT_TYPES) {
            JsonObject account = new JsonObject();
            account.addProperty("accountId", user.userId + "-" + type);
            account.addProperty("accountType", Integer.parseInt(type));
            account.addProperty("accountIndex", 0);
            account.addProperty("accountName", accountOfType(type));
            array.add(account);
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    static MockResponse baseCoinTokens(ExchangeServer.Call call) {
        if (call.user() == null) {
            return ExchangeServer.noLogin();
        }
        String[][] fields = {{State.FUTURES, "futuresCoinToken"}, {State.MARGIN, "marginCoinToken"},
            {State.MINING, "minerCoinToken"}, {State.GAME, "gameCoinToken"}};
        JsonObject body = new JsonObject();
        for (String[] field : fields) {
            JsonArray tokens = new JsonArray();
            for (String tokenId : call.state.accountTokens.getOrDefault(field[0], new java.util.ArrayList<>())) {
                tokens.add(tokenId);
            }
            body.add(field[1], tokens);
        }
        body.add("optionCoinToken", new JsonArray());
        return ExchangeServer.json(body);
    }

    /** The free amount of a token in the account (type and index 0). */
    static MockResponse transferable(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String account = accountOfType(call.param("account_type"));
        if (account == null || !"0".equals(call.param("account_index"))) {
            return ExchangeServer.error(400, "30001", "No such account");
        }
        JsonObject body = new JsonObject();
        body.addProperty("amount", plain(user.free(account, call.param("token_id"))));
        return ExchangeServer.json(body);
    }

    /**
     * Moves the amount between the two accounts; refused above the source's free amount, for a
     * token the target can't hold, or between one account and itself.
     */
    static MockResponse transfer(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String from = accountOfType(call.param("from_account_type"));
        String to = accountOfType(call.param("to_account_type"));
        String tokenId = call.param("token_id");
        if (from == null || to == null || from.equals(to)) {
            return ExchangeServer.error(400, "30001", "No such account");
        }
        if (call.state.token(tokenId) == null || (!State.SPOT.equals(to)
                && !call.state.accountTokens.getOrDefault(to, new java.util.ArrayList<>()).contains(tokenId))) {
            return ExchangeServer.error(400, "30002", "This account can't hold " + tokenId);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount"));
        } catch (RuntimeException e) {
            return ExchangeServer.error(400, "30003", "Invalid amount");
        }
        synchronized (user) {
            if (!user.move(tokenId, amount, from, to)) {
                return ExchangeServer.error(400, "30004", "Insufficient available balance");
            }
            if (State.FUTURES.equals(from) || State.FUTURES.equals(to)) {
                State.Flow flow = new State.Flow();
                flow.id = String.valueOf(5000 + user.futuresFlows.size() + 1);
                flow.tokenId = tokenId;
                flow.change = plain(State.FUTURES.equals(to) ? amount : amount.negate());
                flow.total = plain(total(user, State.FUTURES, tokenId));
                flow.flowType = State.FUTURES.equals(to) ? "Transfer in" : "Transfer out";
                flow.created = String.valueOf(System.currentTimeMillis());
                user.futuresFlows.add(flow);
            }
        }
        return ExchangeServer.json(new JsonObject());
    }

    /**
     * What of a token the margin account can transfer out: its free amount, at most the value that
     * keeps the account at its withdraw line (value - withdrawLine x debt).
     */
    static MockResponse marginAvailWithdraw(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String tokenId = call.param("tokenId");
        BigDecimal free = user.free(State.MARGIN, tokenId);
        BigDecimal debt = owedValue(call.state, user);
        BigDecimal price = call.state.priceIn(tokenId, unit(call.state));
        if (debt.signum() > 0 && price.signum() > 0) {
            BigDecimal room = value(call.state, user, State.MARGIN).subtract(new BigDecimal(call.state.marginRisk.withdrawLine).multiply(debt));
            free = free.min(room.max(BigDecimal.ZERO).divide(price, 8, RoundingMode.DOWN));
        }
        JsonObject body = new JsonObject();
        body.addProperty("availWithdrawAmount", plain(free));
        return ExchangeServer.json(body);
    }

    /** The margin loans of a token (all tokens when empty), of a status (0 any), newest first, before loan_id, at most limit. */
    static MockResponse loanHistory(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String tokenId = call.param("token_id");
        int status = call.param("status") == null ? 0 : Integer.parseInt(call.param("status"));
        int limit = call.param("limit") == null ? 20 : Integer.parseInt(call.param("limit"));
        String before = call.param("loan_id");
        JsonArray array = new JsonArray();
        for (int i = user.loans.size() - 1; i >= 0 && array.size() < limit; i--) {
            State.Loan loan = user.loans.get(i);
            if ((tokenId == null || tokenId.isEmpty() || tokenId.equals(loan.tokenId)) && (status == 0 || status == loan.status)
                    && (before == null || before.isEmpty() || Long.parseLong(loan.loanId) < Long.parseLong(before))) {
                JsonObject item = new JsonObject();
                item.addProperty("loanOrderId", loan.loanId);
                item.addProperty("tokenId", loan.tokenId);
                item.addProperty("loanAmount", loan.amount);
                item.addProperty("unpaidAmount", loan.unpaid);
                item.addProperty("interestRate", loan.interestRate);
                item.addProperty("status", loan.status);
                item.addProperty("createdAt", loan.createdAt);
                array.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** Per token with open loans: what was borrowed and what is still owed, valued in USDT. */
    static MockResponse crossLoanPosition(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonArray array = new JsonArray();
        for (State.Token token : call.state.tokens) {
            BigDecimal loaned = BigDecimal.ZERO;
            BigDecimal unpaid = BigDecimal.ZERO;
            for (State.Loan loan : user.loans) {
                if (loan.status == 1 && loan.tokenId.equals(token.tokenId)) {
                    loaned = loaned.add(new BigDecimal(loan.amount));
                    unpaid = unpaid.add(new BigDecimal(loan.unpaid));
                }
            }
            if (loaned.signum() > 0) {
                BigDecimal price = call.state.priceIn(token.tokenId, "USDT");
                JsonObject item = new JsonObject();
                item.addProperty("tokenId", token.tokenId);
                item.addProperty("loanUsdtValue", plain(loaned.multiply(price)));
                item.addProperty("unpaidUsdtValue", plain(unpaid.multiply(price)));
                array.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** The futures account's balance changes of a token, newest first, before from_id, 20 at most. */
    static MockResponse futuresBalanceFlow(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String tokenId = call.param("token_id");
        String before = call.param("from_id");
        JsonArray array = new JsonArray();
        synchronized (user) {
            for (int i = user.futuresFlows.size() - 1; i >= 0 && array.size() < 20; i--) {
                State.Flow flow = user.futuresFlows.get(i);
                if ((tokenId == null || tokenId.isEmpty() || tokenId.equals(flow.tokenId))
                        && (before == null || before.isEmpty() || Long.parseLong(flow.id) < Long.parseLong(before))) {
                    array.add(new com.google.gson.Gson().toJsonTree(flow));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }
}
