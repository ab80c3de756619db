/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * The mining service (mapi/miner/...): the user's miners, power and CMC, broker level, buying
 * miners with the mining account's USDT, destroying power for CMC, receiving the allotted CMC,
 * and the mining account's token ids and balance flow. Answers are {"code":"200","data":...};
 * refusals are HTTP 400 {"code","msg","message"}.
 */
class MiningRoutes {

    static final String CMC = "CMC";
    private static final Gson GSON = new Gson();

    static void register(ExchangeServer server) {
        String m = "mapi/miner/";
        server.route(m + "broker_center/find_user_miner", MiningRoutes::findUserMiner);
        server.route(m + "power/get_activity_power", MiningRoutes::activityPower);
        server.route(m + "broker_center/find_level", MiningRoutes::findLevel);
        server.route(m + "broker_center/buy_miner", MiningRoutes::buyMiner);
        server.route(m + "licence/find_licence_affiliated", MiningRoutes::licenceAffiliated);
        server.route(m + "order/select_miner_record", MiningRoutes::orders);
        server.route(m + "hashrate/log/list", MiningRoutes::powerLog);
        server.route(m + "cmc/cmc_destroy_calculate_airdrop", MiningRoutes::destroyInfo);
        server.route(m + "cmc/cmc_destroy_calculate", MiningRoutes::destroy);
        server.route(m + "cmc_allot/list", MiningRoutes::allots);
        server.route(m + "cmc_allot/receive_allot", MiningRoutes::receiveAllot);
        server.route("mapi/basic/account_type/token_ids", MiningRoutes::tokenIds);
        server.route("mapi/asset/balance_flow", MiningRoutes::balanceFlow);
    }

    static MockResponse data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    /** A refusal of the service: its msg (also as "message", which the mining screens show). */
    static MockResponse refuse(String code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.addProperty("message", msg);
        return ExchangeServer.json(body).setResponseCode(400);
    }

    static String plain(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    static int intParam(ExchangeServer.Call call, String name, int otherwise) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The page pageNum (from 1) of pageSize items of the list. */
    static <T> List<T> page(ExchangeServer.Call call, List<T> list, int defaultSize) {
        int size = intParam(call, "pageSize", defaultSize);
        int from = (Math.max(1, intParam(call, "pageNum", 1)) - 1) * size;
        synchronized (list) {
            return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
        }
    }

    static MiningState.User mining(State.User user) {
        synchronized (user) {
            if (user.mining == null) {
                user.mining = new MiningState.User();
            }
            return user.mining;
        }
    }

    /** The miners of the user that are active. */
    static int count(MiningState.User mining, int status) {
        int n = 0;
        for (MiningState.Miner miner : mining.miners) {
            n += miner.status == status ? 1 : 0;
        }
        return n;
    }

    static MockResponse findUserMiner(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        MiningState.User mining = mining(user);
        JsonObject item = new JsonObject();
        item.addProperty("brokerLevel", user.brokerLevel);
        item.addProperty("brokerName", mining.brokerName);
        item.addProperty("pendingCmc", mining.pendingAllot);
        item.addProperty("totalCmcIncrease", mining.totalCmcIncrease);
        item.addProperty("yesterdayCmcIncrease", mining.yesterdayCmcIncrease);
        item.addProperty("unreceivedAllot", new BigDecimal(mining.pendingAllot).signum() > 0 ? 1 : 0);
        item.addProperty("minersCount", String.valueOf(mining.miners.size()));
        item.addProperty("powerValue", mining.power);
        item.addProperty("yesterdayPowerIncrease", mining.yesterdayPowerIncrease);
        item.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        item.addProperty("receivedActiveHashrate", mining.receivedActiveHashrate);
        JsonArray array = new JsonArray();
        array.add(item);
        return data(array);
    }

    /** The stand-in runs no activity, so there is no activity power to receive. */
    static MockResponse activityPower(ExchangeServer.Call call) {
        if (call.user() == null) {
            return ExchangeServer.noLogin();
        }
        return refuse("31001", "No activity power to receive");
    }

    /** The user's level and what the next one asks for (miners, invitees). */
    static MockResponse findLevel(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        MiningState.Config config = call.state.miningConfig;
        MiningState.User mining = mining(user);
        int next = Math.min(5, user.brokerLevel + 1);
        int required = config.levelMiners.get(next);
        JsonObject level = new JsonObject();
        level.addProperty("level", user.brokerLevel);
        level.addProperty("nextLevel", next);
        level.addProperty("userVerify", user.verifyStatus > 0);
        level.addProperty("minerCount", mining.miners.size());
        level.addProperty("enjoyCount", mining.miners.size());
        level.addProperty("minersRequired", Math.max(0, required - mining.miners.size()));
        level.addProperty("minerInventoryCount", count(mining, 0));
        level.addProperty("ucount", mining.invitees);
        level.addProperty("relationRequired", next);
        level.addProperty("invite", mining.invitees >= next);
        level.addProperty("buyMiner", mining.miners.size() >= required);
        level.addProperty("minerPrice", config.minerPrice);
        return data(level);
    }

    /** Buys numberMiners miners with the mining account's USDT at the miner price. */
    static MockResponse buyMiner(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        int number = intParam(call, "numberMiners", 0);
        if (number <= 0) {
            return refuse("31002", "Enter the number of miners");
        }
        String tokenId = call.param("tokenId") == null ? "USDT" : call.param("tokenId");
        BigDecimal cost = new BigDecimal(call.state.miningConfig.minerPrice).multiply(BigDecimal.valueOf(number));
        MiningState.User mining = mining(user);
        synchronized (mining) {
            if (!user.add(State.MINING, tokenId, cost.negate())) {
                return refuse("31003", "Insufficient " + tokenId + " in the mining account: " + plain(cost) + " needed");
            }
            mining.flow(user, 6, tokenId, cost.negate());
            long now = System.currentTimeMillis();
            for (int i = 0; i < number; i++) {
                MiningState.Miner miner = new MiningState.Miner();
                miner.minerNumber = 10000 + nextMinerNumber(call.state);
                miner.currentHolder = user.userId;
                miner.status = 1;
                mining.miners.add(miner);
                MiningState.Order order = new MiningState.Order();
                order.orderNo = now * 100 + i;
                order.minerNumber = miner.minerNumber;
                order.type = 1;
                order.price = call.state.miningConfig.minerPrice;
                order.tokenId = tokenId;
                order.gmtCreated = now;
                mining.orders.add(0, order);
            }
            List<Integer> levels = call.state.miningConfig.levelMiners;
            while (user.brokerLevel < 5 && mining.miners.size() >= levels.get(user.brokerLevel + 1)) {
                user.brokerLevel++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("brokerLevel", user.brokerLevel);
        result.addProperty("certificateNumber", "C" + user.userId + "-" + mining.miners.size());
        return data(result);
    }

    private static synchronized long nextMinerNumber(State state) {
        long n = 0;
        for (State.User u : state.users) {
            if (u.mining != null) {
                n += u.mining.miners.size();
            }
        }
        return n + 1;
    }

    static MockResponse licenceAffiliated(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        MiningState.User mining = mining(user);
        JsonObject body = new JsonObject();
        body.addProperty("currentUserMinersCount", mining.miners.size());
        body.addProperty("currentUserBrokerLevel", user.brokerLevel);
        body.addProperty("activatedMachines", count(mining, 1));
        body.addProperty("unactivatedMachines", count(mining, 0));
        body.addProperty("soldMachines", count(mining, 2));
        body.addProperty("poolNodeOne", mining.brokerName);
        return data(body);
    }

    /** The user's miner orders: type 0 all, 1 bought, 2 sold; newest first. */
    static MockResponse orders(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        int type = intParam(call, "type", 0);
        List<MiningState.Order> list = new ArrayList<>();
        for (MiningState.Order order : mining(user).orders) {
            if (type == 0 || order.type == type) {
                list.add(order);
            }
        }
        JsonArray array = new JsonArray();
        for (MiningState.Order order : page(call, list, 10)) {
            JsonObject item = GSON.toJsonTree(order).getAsJsonObject();
            item.addProperty("type", String.valueOf(order.type));
            item.addProperty("userId", Long.parseLong(user.userId));
            item.addProperty("parentSellUserId", 0);
            array.add(item);
        }
        return data(array);
    }

    /** The power log (increase 0 all, 1 increases, 2 decreases) and the power balance. */
    static MockResponse powerLog(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        MiningState.User mining = mining(user);
        int increase = intParam(call, "increase", 0);
        List<MiningState.PowerLog> list = new ArrayList<>();
        for (MiningState.PowerLog log : mining.powerLog) {
            if (increase == 0 || (increase == 1) == log.increase) {
                list.add(log);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("balance", mining.power);
        body.add("userHashrateLogVOList", GSON.toJsonTree(page(call, list, 10)));
        return data(body);
    }

    /** What destroying asks for: the power there is (cmcHash), its rate in CMC and the CMC balance. */
    static MockResponse destroyInfo(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        BigDecimal cmc = user.free(State.MINING, CMC);
        JsonObject body = new JsonObject();
        body.addProperty("tokenId", CMC);
        body.addProperty("accountType", 29);
        body.addProperty("brokerUserId", user.userId);
        body.addProperty("cmcHash", new BigDecimal(mining(user).power));
        body.addProperty("powerRateCmc", call.state.miningConfig.powerRateCmc);
        body.addProperty("total", plain(cmc));
        body.addProperty("available", plain(cmc));
        body.addProperty("locked", "0");
        return data(body);
    }

    /** Destroys hashrate of the user's power for CMC at the rate, into the mining account. */
    static MockResponse destroy(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        BigDecimal hashrate;
        try {
            hashrate = new BigDecimal(call.param("hashrate"));
        } catch (RuntimeException e) {
            return refuse("31004", "Enter the power to destroy");
        }
        MiningState.User mining = mining(user);
        synchronized (mining) {
            BigDecimal power = new BigDecimal(mining.power);
            if (hashrate.signum() <= 0 || hashrate.compareTo(power) > 0) {
                return refuse("1909102", "Not enough power: " + plain(power) + " available");
            }
            BigDecimal cmc = hashrate.multiply(new BigDecimal(call.state.miningConfig.powerRateCmc)).setScale(8, RoundingMode.DOWN);
            mining.power = plain(power.subtract(hashrate));
            MiningState.PowerLog log = new MiningState.PowerLog();
            log.id = mining.powerLog.size() + 1;
            log.type = 14;
            log.hashrate = plain(hashrate);
            log.increase = false;
            log.balance = mining.power;
            log.gmtCreated = System.currentTimeMillis();
            mining.powerLog.add(0, log);
            user.add(State.MINING, CMC, cmc);
            mining.flow(user, 3, CMC, cmc);
            JsonObject body = new JsonObject();
            body.addProperty("code", "200");
            String message = "Destroyed " + plain(hashrate) + " power for " + plain(cmc) + " CMC";
            body.addProperty("msg", message);
            body.addProperty("message", message);
            return ExchangeServer.json(body);
        }
    }

    static MockResponse allots(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        return data(GSON.toJsonTree(page(call, mining(user).allots, 10)));
    }

    /** Moves the allotted CMC into the mining account's balance. */
    static MockResponse receiveAllot(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        MiningState.User mining = mining(user);
        synchronized (mining) {
            BigDecimal amount = new BigDecimal(mining.pendingAllot);
            if (amount.signum() <= 0) {
                return refuse("31006", "Nothing to receive");
            }
            user.add(State.MINING, CMC, amount);
            mining.pendingAllot = "0";
            mining.flow(user, 2, CMC, amount);
            MiningState.Allot allot = new MiningState.Allot();
            allot.cmc = plain(amount);
            allot.type = 1;
            allot.transactionStatus = 2;
            allot.gmtCreated = System.currentTimeMillis();
            allot.gmtUpdated = allot.gmtCreated;
            mining.allots.add(0, allot);
            JsonObject body = new JsonObject();
            body.addProperty("cmc", plain(amount));
            body.addProperty("rewardValue", "0");
            body.addProperty("receiveDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(allot.gmtCreated)));
            return data(body);
        }
    }

    /** The tokens of the account type that the user holds (mining or game account). */
    static MockResponse tokenIds(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String account = AssetRoutes.accountOfType(call.param("accountType"));
        if (account == null) {
            return refuse("30001", "No such account");
        }
        JsonArray ids = new JsonArray();
        for (Map.Entry<String, String> entry : user.account(account).entrySet()) {
            ids.add(entry.getKey());
        }
        return data(ids);
    }

    /** A page of the mining account's balance flow of a token, newest first. */
    static MockResponse balanceFlow(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String tokenId = call.param("tokenId");
        List<MiningState.Flow> list = new ArrayList<>();
        for (MiningState.Flow flow : mining(user).flows) {
            if (tokenId == null || tokenId.equals(flow.tokenId)) {
                list.add(flow);
            }
        }
        JsonObject body = new JsonObject();
        body.add("rows", GSON.toJsonTree(page(call, list, 10)));
        return ExchangeServer.json(body);
    }
}
