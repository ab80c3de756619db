/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * The broker side of the mining service (mapi/miner/...): the team dashboard, the mining pool's
 * members and a member's miners, commission rules and per-user-id rates (kept, the highest rate
 * checked), and the commission statistics and details per token. A broker's team is the users it
 * invited (direct) and the users those invited (indirect).
 */
class BrokerRoutes {

    static void register(ExchangeServer server) {
        String m = "mapi/miner/";
        server.route(m + "brokerage/find_dashboard", BrokerRoutes::dashboard);
        server.route(m + "miner_pool/mining_pool_list", BrokerRoutes::miningPool);
        server.route(m + "invite_relation/team_miner", BrokerRoutes::teamMiner);
        server.route(m + "commission_rule/query_commission_range", BrokerRoutes::commissionRange);
        server.route(m + "commission_rule/query_commission_max_rule", BrokerRoutes::maxRule);
        server.route(m + "commission_rule/query", BrokerRoutes::teamRules);
        server.route(m + "commission_rule/team_commission_rule", BrokerRoutes::setTeamRule);
        server.route(m + "commission_settings/query", BrokerRoutes::userRates);
        server.route(m + "commission_settings/user_id_commission_setting", BrokerRoutes::setUserRate);
        server.route(m + "commission_record/commission_record_statistics", call -> statistics(call, false));
        server.route(m + "commission_record/commission_record_statistics_his_list", call -> statistics(call, true));
        server.route(m + "commission_record/find_commission_details", BrokerRoutes::details);
    }

    static BrokerState.User broker(State.User user) {
        synchronized (user) {
            if (user.broker == null) {
                user.broker = new BrokerState.User();
            }
            return user.broker;
        }
    }

    static List<State.User> invitedBy(State state, String userId) {
        List<State.User> list = new ArrayList<>();
        for (State.User u : state.users) {
            if (userId.equals(u.inviteUserId)) {
                list.add(u);
            }
        }
        return list;
    }

    /** The broker's team: direct invitees, then theirs. */
    static List<State.User> team(State state, State.User broker) {
        List<State.User> team = new ArrayList<>(invitedBy(state, broker.userId));
        for (State.User direct : new ArrayList<>(team)) {
            team.addAll(invitedBy(state, direct.userId));
        }
        return team;
    }

    static String sum(List<BrokerState.Commission> list, int daysAgo) {
        BigDecimal sum = BigDecimal.ZERO;
        for (BrokerState.Commission c : list) {
            if (daysAgo < 0 || c.daysAgo == daysAgo) {
                sum = sum.add(new BigDecimal(c.amount));
            }
        }
        return MiningRoutes.plain(sum);
    }

    static MockResponse dashboard(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        int direct = invitedBy(call.state, user.userId).size();
        int all = team(call.state, user).size();
        // The dashboard's commission figures are of one token, the CMC its cmcBrokerageInfo names.
        List<BrokerState.Commission> commissions = new ArrayList<>();
        for (BrokerState.Commission c : broker(user).commissions) {
            if (MiningRoutes.CMC.equals(c.tokenId)) {
                commissions.add(c);
            }
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject invite = new JsonObject();
        invite.addProperty("inviteCount", direct);
        invite.addProperty("inviteIndirectCount", all - direct);
        invite.addProperty("inviteSumCount", all);
        BigDecimal power = BigDecimal.ZERO;
        for (State.User member : team(call.state, user)) {
            power = power.add(new BigDecimal(MiningRoutes.mining(member).power));
        }
        JsonObject hashrate = new JsonObject();
        hashrate.addProperty("totalHashrate", MiningRoutes.plain(power));
        hashrate.addProperty("todayHashrate", "0");
        hashrate.addProperty("yesterdayHashrate", "0");
        hashrate.addProperty("timestamp", now);
        JsonObject destroy = new JsonObject();
        destroy.addProperty("totalCmcDestroy", "0");
        destroy.addProperty("todayCmcDestroy", "0");
        destroy.addProperty("yesterdayCmcDestroy", "0");
        destroy.addProperty("timestamp", now);
        JsonObject brokerage = new JsonObject();
        brokerage.addProperty("yesterdayBrokerage", sum(commissions, 1));
        brokerage.addProperty("historyBrokerage", sum(commissions, -1));
        JsonObject cmc = new JsonObject();
        for (String field : new String[]{"honeycombBrokerage", "yesterdayHoneycomb", "superBrokerage", "yesterdaySuperBrokerage",
            "awardCommunityBrokerage", "yesterdayAwardCommunityBrokerage"}) {
            cmc.addProperty(field, "0");
        }
        cmc.addProperty("awardIncomeBrokerage", sum(commissions, -1));
        cmc.addProperty("yesterdayAwardIncomeBrokerage", sum(commissions, 1));
        JsonObject data = new JsonObject();
        data.add("inviteInfo", invite);
        data.add("hashrateInfo", hashrate);
        data.add("hashrateBrokerageInfo", brokerage);
        data.add("cmcDestroyInfo", destroy);
        data.add("cmcBrokerageInfo", cmc);
        return MiningRoutes.data(data);
    }

    /** A team member as a row of the pool: id, level, team size and power. */
    static JsonObject member(State state, State.User member) {
        MiningState.User mining = MiningRoutes.mining(member);
        JsonObject item = new JsonObject();
        item.addProperty("userId", member.userId);
        item.addProperty("brokerLevel", String.valueOf(member.brokerLevel));
        item.addProperty("teamCount", String.valueOf(team(state, member).size()));
        item.addProperty("teamPowerValue", mining.power);
        item.addProperty("minerUserCount", mining.miners.size());
        item.addProperty("cmc", MiningRoutes.plain(member.free(State.MINING, MiningRoutes.CMC)));
        item.addProperty("teamDestroyToday", "0");
        item.addProperty("teamDestroyYesterday", "0");
        item.addProperty("teamDestroyTotal", "0");
        item.addProperty("nodeCount", String.valueOf(invitedBy(state, member.userId).size()));
        item.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return item;
    }

    /** The team's members (level 3 and up), or the one whose user id is searched. */
    static MockResponse miningPool(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        if (user.brokerLevel < 3) {
            return MiningRoutes.refuse("1909105", "The mining pool opens at level 3");
        }
        String search = call.param("searchUserId");
        List<State.User> found = new ArrayList<>();
        for (State.User member : team(call.state, user)) {
            if (search == null || search.isEmpty() || search.equals(member.userId)) {
                found.add(member);
            }
        }
        List<State.User> page = MiningRoutes.page(call, found, 5);
        JsonArray list = new JsonArray();
        for (State.User member : page) {
            list.add(member(call.state, member));
        }
        int size = MiningRoutes.intParam(call, "pageSize", 5);
        int pageNum = Math.max(1, MiningRoutes.intParam(call, "pageNum", 1));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasNextPage", pageNum * size < found.size());
        data.addProperty("isLastPage", pageNum * size >= found.size());
        return MiningRoutes.data(data);
    }

    /** One member of the team by user id: miners, power, invitees. */
    static MockResponse teamMiner(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String search = call.param("searchUserId");
        State.User member = null;
        for (State.User u : team(call.state, user)) {
            if (u.userId.equals(search)) {
                member = u;
            }
        }
        if (member == null) {
            return MiningRoutes.refuse("1909156", "User " + search + " is not in your team");
        }
        MiningState.User mining = MiningRoutes.mining(member);
        List<State.User> direct = invitedBy(call.state, member.userId);
        int indirect = 0;
        for (State.User d : direct) {
            indirect += invitedBy(call.state, d.userId).size();
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", Long.parseLong(member.userId));
        data.addProperty("inviteDirectUserId", Long.parseLong(member.inviteUserId == null ? "0" : member.inviteUserId));
        data.addProperty("brokerLevel", member.brokerLevel);
        data.addProperty("minerCount", mining.miners.size());
        data.addProperty("waitingSell", MiningRoutes.count(mining, 0));
        data.addProperty("inviteCount", direct.size() + indirect);
        data.addProperty("powerValue", mining.power);
        data.addProperty("inviteDirectVaildCount", direct.size());
        data.addProperty("inviteIndirectVaildCount", indirect);
        data.addProperty("inviteDirectMinerCount", 0);
        data.addProperty("inviteIndirectMinerCount", 0);
        data.addProperty("todayDestroySum", "0");
        data.addProperty("yesterdayDestroySum", "0");
        data.addProperty("historyDestroySum", "0");
        data.addProperty("registerDate", 1765000000000L);
        return MiningRoutes.data(data);
    }

    /** The rates each level may give: 0 up to the level's highest (the broker's highest at its level). */
    static MockResponse commissionRange(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        BrokerState.User broker = broker(user);
        JsonArray array = new JsonArray();
        for (int level = 2; level <= 5; level++) {
            JsonObject item = new JsonObject();
            item.addProperty("level", level);
            item.addProperty("coinRange", "0-" + broker.maxCoinRate);
            item.addProperty("contractRange", "0-" + broker.maxContractRate);
            array.add(item);
        }
        return MiningRoutes.data(array);
    }

    static MockResponse maxRule(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String id = call.param("inviteUserId");
        if (!inTeam(call.state, user, id)) {
            return MiningRoutes.refuse("1909163", "No user of your team has the ID " + id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("coinCommissionMaxRate", broker(user).maxCoinRate);
        data.addProperty("contractCommissionMaxRate", broker(user).maxContractRate);
        return MiningRoutes.data(data);
    }

    static boolean inTeam(State state, State.User user, String id) {
        for (State.User u : team(state, user)) {
            if (u.userId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject rate(State.User user, BrokerState.Rate rate) {
        BrokerState.User broker = broker(user);
        JsonObject item = new JsonObject();
        item.addProperty("userId", Long.parseLong(rate.userId == null ? user.userId : rate.userId));
        item.addProperty("teamType", rate.teamType);
        item.addProperty("coinCommissionRate", rate.coinRate);
        item.addProperty("coinCommissionMinRate", "0");
        item.addProperty("coinCommissionMaxRate", broker.maxCoinRate);
        item.addProperty("contractCommissionRate", rate.contractRate);
        item.addProperty("contractCommissionMinRate", "0");
        item.addProperty("contractCommissionMaxRate", broker.maxContractRate);
        item.addProperty("brokerLevel", String.valueOf(user.brokerLevel));
        return item;
    }

    static MockResponse teamRules(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonArray array = new JsonArray();
        for (BrokerState.Rate rule : broker(user).teamRules) {
            array.add(rate(user, rule));
        }
        return MiningRoutes.data(array);
    }

    /** A rate must be a number from 0 to the highest; the refusal names the highest. */
    static MockResponse checkRates(BrokerState.User broker, String coin, String contract) {
        String[][] checks = {{coin, broker.maxCoinRate, "coin"}, {contract, broker.maxContractRate, "contract"}};
        for (String[] check : checks) {
            if (check[0] == null || check[0].isEmpty()) {
                continue;
            }
            BigDecimal rate;
            try {
                rate = new BigDecimal(check[0]);
            } catch (NumberFormatException e) {
                return MiningRoutes.refuse("1909158", "The " + check[2] + " rate is not a number");
            }
            if (rate.signum() < 0 || rate.compareTo(new BigDecimal(check[1])) > 0) {
                return MiningRoutes.refuse("1909159", check[1] + "% for the " + check[2] + " rate");
            }
        }
        return null;
    }

    static MockResponse setTeamRule(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        BrokerState.User broker = broker(user);
        String coin = call.param("binCoinCommissionRate");
        String contract = call.param("pactCommissionRate");
        MockResponse refused = checkRates(broker, coin, contract);
        if (refused != null) {
            return refused;
        }
        int teamType = MiningRoutes.intParam(call, "teamType", 1);
        synchronized (broker) {
            BrokerState.Rate rule = null;
            for (BrokerState.Rate r : broker.teamRules) {
                rule = r.teamType == teamType ? r : rule;
            }
            if (rule == null) {
                rule = new BrokerState.Rate();
                rule.teamType = teamType;
                broker.teamRules.add(rule);
            }
            rule.coinRate = coin == null || coin.isEmpty() ? rule.coinRate : coin;
            rule.contractRate = contract == null || contract.isEmpty() ? rule.contractRate : contract;
        }
        return success();
    }

    static MockResponse success() {
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        return ExchangeServer.json(body);
    }

    static MockResponse userRates(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        JsonArray array = new JsonArray();
        for (BrokerState.Rate rate : MiningRoutes.page(call, broker(user).userRates, 10)) {
            array.add(rate(user, rate));
        }
        return MiningRoutes.data(array);
    }

    /** Keeps the rates of a user id of the team (an empty rate keeps the one set before). */
    static MockResponse setUserRate(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String id = call.param("inviteUserId");
        if (!inTeam(call.state, user, id)) {
            return MiningRoutes.refuse("1909163", "No user of your team has the ID " + id);
        }
        BrokerState.User broker = broker(user);
        String coin = call.param("binCoinCommissionRate");
        String contract = call.param("pactCommissionRate");
        MockResponse refused = checkRates(broker, coin, contract);
        if (refused != null) {
            return refused;
        }
        synchronized (broker) {
            BrokerState.Rate rate = null;
            for (BrokerState.Rate r : broker.userRates) {
                rate = id.equals(r.userId) ? r : rate;
            }
            if (rate == null) {
                rate = new BrokerState.Rate();
                rate.userId = id;
                rate.coinRate = "0";
                rate.contractRate = "0";
                broker.userRates.add(0, rate);
            }
            rate.coinRate = coin == null || coin.isEmpty() ? rate.coinRate : coin;
            rate.contractRate = contract == null || contract.isEmpty() ? rate.contractRate : contract;
        }
        return success();
    }

    /** Per token: yesterday's commission and all before today (history), optionally of one token. */
    static MockResponse statistics(ExchangeServer.Call call, boolean history) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String only = call.param("tokenId");
        Map<String, List<BrokerState.Commission>> byToken = new LinkedHashMap<>();
        for (BrokerState.Commission c : broker(user).commissions) {
            if ((only == null || only.isEmpty() || c.tokenId.equalsIgnoreCase(only)) && (history ? c.daysAgo >= 1 : c.daysAgo == 1)) {
                byToken.computeIfAbsent(c.tokenId, t -> new ArrayList<>()).add(c);
            }
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, List<BrokerState.Commission>> entry : byToken.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("tokenId", entry.getKey());
            item.addProperty("yesterdayAllAmount", sum(entry.getValue(), 1));
            item.addProperty("historyAllAmount", sum(entry.getValue(), -1));
            array.add(item);
        }
        return MiningRoutes.data(array);
    }

    /** Yesterday's commission of a token per user of the team. */
    static MockResponse details(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String tokenId = call.param("tokenId");
        Map<String, BigDecimal> byUser = new LinkedHashMap<>();
        for (BrokerState.Commission c : broker(user).commissions) {
            if (c.tokenId.equals(tokenId) && c.daysAgo == 1) {
                byUser.merge(c.userId, new BigDecimal(c.amount), BigDecimal::add);
            }
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, BigDecimal> entry : byUser.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("userId", Long.parseLong(entry.getKey()));
            item.addProperty("teamCommission", MiningRoutes.plain(entry.getValue()));
            array.add(item);
        }
        return MiningRoutes.data(array);
    }
}
