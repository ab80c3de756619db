/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import okhttp3.mockwebserver.MockResponse;

/**
 * Withdrawing from the spot account: the user's rules of a token on a chain (data.json's
 * chainRules with the free amount), the address check, the amount check, and the withdrawal with
 * its two verification codes ("14", sent to the user's mobile and email), which moves the amount
 * out of the spot balance into a withdrawal record. Also the user's address book of a token on a
 * chain, the addresses withdrawn to lately, and the chains a general address can be kept on.
 */
class WithdrawRoutes {

    /** The purpose of a withdrawal's verification codes. */
    static final String CODE_TYPE = "14";

    static void register(ExchangeServer server) {
        server.route("mapi/asset/withdraw/quota", WithdrawRoutes::quota);
        server.route("mapi/asset/withdraw/chain_fee", WithdrawRoutes::chainFee);
        server.route("mapi/asset/withdraw/address_check", WithdrawRoutes::addressCheck);
        server.route("mapi/asset/withdraw/check", WithdrawRoutes::check);
        server.route("mapi/asset/withdraw/create", WithdrawRoutes::create);
        server.route("mapi/asset/withdraw/address_list", WithdrawRoutes::addressList);
        server.route("mapi/asset/withdraw/address/add", WithdrawRoutes::addAddress);
        server.route("mapi/asset/withdraw/address/delete", WithdrawRoutes::deleteAddress);
        server.route("mapi/asset/withdraw/address_tokens", WithdrawRoutes::addressTokens);
        server.route("mapi/asset/withdraw/address_last", WithdrawRoutes::lastAddresses);
        server.route("mapi/asset/withdraw/general_chain_types", WithdrawRoutes::generalChainTypes);
    }

    static MockResponse quota(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String tokenId = call.param("tokenId");
        State.ChainRule rule = call.state.chainRule(tokenId, String.valueOf(call.param("chainType")));
        if (rule == null) {
            return ExchangeServer.error(400, "31003", "Withdrawals of this token on this chain are not supported");
        }
        JsonObject body = new JsonObject();
        body.addProperty("available", user.free(State.SPOT, tokenId).toPlainString());
        body.addProperty("fee", rule.withdrawFee);
        body.addProperty("feeTokenId", tokenId);
        body.addProperty("minerFeeTokenId", tokenId);
        body.addProperty("minMinerFee", "0");
        body.addProperty("maxMinerFee", "0");
        body.addProperty("convertRate", "1");
        body.addProperty("convertFee", rule.withdrawFee);
        body.addProperty("minPrecision", rule.precision);
        body.addProperty("minQuantity", rule.minWithdraw);
        body.addProperty("dayQuota", "1000000");
        body.addProperty("usedQuota", "0");
        body.addProperty("needKycCheck", false);
        body.addProperty("allowWithdraw", true);
        return ExchangeServer.json(body);
    }

    static MockResponse chainFee(ExchangeServer.Call call) {
        String tokenId = call.param("tokenId");
        JsonArray fees = new JsonArray();
        for (String chain : String.valueOf(call.param("chainTypes")).split(",")) {
            State.ChainRule rule = call.state.chainRule(tokenId, chain);
            if (rule != null) {
                JsonObject fee = new JsonObject();
                fee.addProperty("chainType", rule.chainType);
                fee.addProperty("feeTokenId", tokenId);
                fee.addProperty("totalFee", rule.withdrawFee);
                fees.add(fee);
            }
        }
        JsonObject body = new JsonObject();
        body.add("feeList", fees);
        return ExchangeServer.json(body);
    }

    /** An address of this exchange (a deposit address it made) is an inner one. */
    static MockResponse addressCheck(ExchangeServer.Call call) {
        if (call.user() == null) {
            return ExchangeServer.noLogin();
        }
        String address = call.param("address");
        boolean inner = false;
        for (String[] made : call.state.depositAddresses.values()) {
            inner |= made[0].equals(address);
        }
        JsonObject body = new JsonObject();
        body.addProperty("address", address);
        body.addProperty("addressExt", call.param("addressExt"));
        body.addProperty("isInBlackList", false);
        body.addProperty("isInnerAddress", inner);
        return ExchangeServer.json(body);
    }

    static MockResponse check(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String refuse = refuse(call, user);
        JsonObject body = new JsonObject();
        body.addProperty("allowWithdraw", refuse == null);
        body.addProperty("refuseReason", refuse == null ? "" : refuse);
        return ExchangeServer.json(body);
    }

    /** Why the amount can't be withdrawn, or null. */
    private static String refuse(ExchangeServer.Call call, State.User user) {
        String tokenId = call.param("tokenId");
        State.ChainRule rule = call.state.chainRule(tokenId, String.valueOf(call.param("chainType")));
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount"));
        } catch (Exception e) {
            return "Invalid amount";
        }
        if (rule == null) {
            return "Withdrawals of this token on this chain are not supported";
        }
        if (amount.compareTo(new BigDecimal(rule.minWithdraw)) < 0) {
            return "The amount is below the minimum of " + rule.minWithdraw;
        }
        if (amount.compareTo(user.free(State.SPOT, tokenId)) > 0) {
            return "Insufficient balance";
        }
        return null;
    }

    static MockResponse create(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        if (!codeMatches(call, user, "first") || !codeMatches(call, user, "second")) {
            return ExchangeServer.error(400, "30004", "Wrong verification code");
        }
        String refuse = refuse(call, user);
        if (refuse != null) {
            return ExchangeServer.error(400, "31004", refuse);
        }
        String tokenId = call.param("tokenId");
        State.ChainRule rule = call.state.chainRule(tokenId, call.param("chainType"));
        BigDecimal amount = new BigDecimal(call.param("amount"));
        if (!user.add(State.SPOT, tokenId, amount.negate())) {
            return ExchangeServer.error(400, "31004", "Insufficient balance");
        }
        State.Withdrawal withdrawal = new State.Withdrawal();
        withdrawal.userId = user.userId;
        withdrawal.tokenId = tokenId;
        withdrawal.chainType = rule.chainType;
        withdrawal.address = call.param("address");
        withdrawal.tag = call.param("addressExt");
        withdrawal.amount = amount.toPlainString();
        withdrawal.fee = rule.withdrawFee;
        call.state.withdrawals.add(withdrawal);
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("arriveQuantity", amount.subtract(new BigDecimal(rule.withdrawFee)).max(BigDecimal.ZERO).toPlainString());
        orderInfo.addProperty("fee", rule.withdrawFee);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("processIsEnd", true);
        body.add("orderInfo", orderInfo);
        return ExchangeServer.json(body);
    }

    /** The code of the first or second factor: mobile (1) or email (2), sent for a withdrawal. */
    private static boolean codeMatches(ExchangeServer.Call call, State.User user, String which) {
        String authType = call.param(which + "_auth_type");
        if (!"1".equals(authType) && !"2".equals(authType)) {
            return false;
        }
        String target = call.state.useCode(user, CODE_TYPE, call.param(which + "_order_id"), call.param(which + "_verify_code"));
        return target != null && target.equals("1".equals(authType)
            ? SecurityRoutes.mobile(user.nationalCode, user.mobile) : user.email);
    }

    static MockResponse addressList(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonArray array = new JsonArray();
        for (State.BookAddress entry : book(call.state, user)) {
            if (entry.tokenId.equals(call.param("tokenId")) && entry.chainType.equalsIgnoreCase(String.valueOf(call.param("chainType")))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", entry.id);
                item.addProperty("address", entry.address);
                item.addProperty("addressExt", entry.addressExt);
                item.addProperty("remark", entry.remark);
                item.addProperty("created", String.valueOf(entry.created));
                item.addProperty("type", 1);
                array.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    private static java.util.List<State.BookAddress> book(State state, State.User user) {
        return state.addressBooks.computeIfAbsent(user.userId, id -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** The purpose of an address book's verification codes. */
    static final String ADDRESS_CODE_TYPE = "8";

    /** Adds the address with the user's code: mobile (1) or email (2) code of purpose "8", or GA (3). */
    static MockResponse addAddress(ExchangeServer.Call call) throws Exception {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        if (!addressCodeVerified(call, user)) {
            return ExchangeServer.error(400, "30004", "Wrong verification code");
        }
        String address = call.param("address");
        if (address == null || address.isEmpty() || call.state.chainRule(call.param("tokenId"), String.valueOf(call.param("chainType"))) == null) {
            return ExchangeServer.error(400, "31005", "Invalid address");
        }
        State.BookAddress entry = new State.BookAddress();
        entry.id = String.valueOf(System.nanoTime());
        entry.tokenId = call.param("tokenId");
        entry.chainType = call.state.chainRule(entry.tokenId, call.param("chainType")).chainType;
        entry.address = address;
        entry.addressExt = call.param("addressExt");
        entry.remark = call.param("remark");
        entry.created = System.currentTimeMillis();
        book(call.state, user).add(entry);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return ExchangeServer.json(body);
    }

    static MockResponse deleteAddress(ExchangeServer.Call call) throws Exception {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        if (!addressCodeVerified(call, user)) {
            return ExchangeServer.error(400, "30004", "Wrong verification code");
        }
        boolean removed = book(call.state, user).removeIf(entry -> entry.id.equals(call.param("address_id")));
        if (!removed) {
            return ExchangeServer.error(400, "31006", "No such address");
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return ExchangeServer.json(body);
    }

    /** Whether the request's code (auth_type 3: the authenticator's, else the one of purpose "8" sent to the user's mobile or email) is right. */
    static boolean addressCodeVerified(ExchangeServer.Call call, State.User user) throws Exception {
        String authType = call.param("auth_type");
        if ("3".equals(authType)) {
            return State.checkGaCode(user, call.param("verify_code"));
        }
        String target = call.state.useCode(user, ADDRESS_CODE_TYPE, call.param("order_id"), call.param("verify_code"));
        return target != null && target.equals("1".equals(authType)
            ? SecurityRoutes.mobile(user.nationalCode, user.mobile) : user.email);
    }

    /** The tokens, each with the count of the user's addresses of it. */
    static MockResponse addressTokens(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonArray array = new JsonArray();
        for (State.Token token : call.state.tokens) {
            JsonObject item = ConfigRoutes.tokenItem(token);
            item.addProperty("addressCount", book(call.state, user).stream().filter(entry -> entry.tokenId.equals(token.tokenId)).count());
            array.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** The addresses of the user's withdrawals of a token on a chain, latest first, that the book doesn't hold. */
    static MockResponse lastAddresses(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String tokenId = call.param("tokenId");
        String chainType = String.valueOf(call.param("chainType"));
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (State.BookAddress entry : book(call.state, user)) {
            if (entry.tokenId.equals(tokenId) && entry.chainType.equalsIgnoreCase(chainType)) {
                seen.add(entry.address);
            }
        }
        JsonArray array = new JsonArray();
        for (int i = call.state.withdrawals.size() - 1; i >= 0; i--) {
            State.Withdrawal withdrawal = call.state.withdrawals.get(i);
            if (withdrawal.userId.equals(user.userId) && withdrawal.tokenId.equals(tokenId)
                && withdrawal.chainType.equalsIgnoreCase(chainType) && seen.add(withdrawal.address)) {
                JsonObject item = new JsonObject();
                item.addProperty("address", withdrawal.address);
                array.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** The chains of data.json's rules on which the address (all, for "") has the chain's form. */
    static MockResponse generalChainTypes(ExchangeServer.Call call) {
        String address = call.param("address") == null ? "" : call.param("address");
        java.util.Map<String, Boolean> chains = new java.util.LinkedHashMap<>();
        for (State.ChainRule rule : call.state.chainRules) {
            if (address.isEmpty() || DepositRoutes.isAddressOf(rule.chainType, address)) {
                chains.merge(rule.chainType, rule.needTag, Boolean::logicalOr);
            }
        }
        JsonArray array = new JsonArray();
        for (java.util.Map.Entry<String, Boolean> chain : chains.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("chainName", chain.getKey());
            item.addProperty("needTag", chain.getValue() ? 1 : 0);
            array.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }
}
