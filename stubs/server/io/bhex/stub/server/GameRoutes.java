/*
 * Stand-in for the hash game's server: not part of the app, and not the game's server rebuilt.
 * Lets the app's game screens run here.
 */
package io.bhex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * The hash game (hashgame/...): game "1" closes a round every block (3 s), game "2" every 20
 * blocks (a minute). A round's hash is the SHA-256 of its game and block; its last digit decides
 * the result, odd (1) or even (2). Bets come over the game socket, take the amount from the user's
 * game balance, and a winning bet pays amount × MULTIPLE back when its round closes. Rounds close
 * when {@link #closeRound} is called (tests) or on a timer ({@link #startTimer}, the start command).
 * Socket messages are {"type":int,"date":"<JSON string>"}: 3 history, 2 a round's result, 5 a
 * bet's answer.
 */
public class GameRoutes {

    /** The game's rules: payout multiple, commission rate (%), bet range, history length. */
    static final BigDecimal MULTIPLE = new BigDecimal("1.95");
    static final String COMMISSION_RATE = "2";
    static final int MIN_BET = 1, MAX_BET = 1000, HISTORY = 200;
    static final List<Integer> QUICK_BETS = java.util.Arrays.asList(1, 5, 10, 20, 50);
    /** Flow types of the game account (GamerRecordAdapter): a bet, a payout. */
    static final int FLOW_BET = 701, FLOW_PAYOUT = 703;

    /** One bet, and its result once its round closed (settlementType 0 before). */
    public static class Bet {
        public String orderId, userId, gameType, token, hash, settlement;
        public long block, time;
        public int num, type, settlementType;
        public boolean win;
    }

    /** A change of a user's game balance. */
    public static class Flow {
        public String tokenId, change, total;
        public int type;
        public long created;
    }

    /** A game: the block its open round closes on, and the results so far. */
    static class Game {
        final String type;
        final int step;
        long block;
        long roundStart = System.currentTimeMillis() / 1000;
        final List<Integer> results = new ArrayList<>();

        Game(String type, int step, long block) {
            this.type = type;
            this.step = step;
            this.block = block;
        }
    }

    /** An open game socket: whose, which game, and whether it follows the system's or the user's trend. */
    static class Client {
        WebSocket socket;
        String userId, game;
        boolean system = true;
    }

    private final State state;
    private final Map<String, Game> games = new ConcurrentHashMap<>();
    public final List<Bet> bets = new CopyOnWriteArrayList<>();
    public final Map<String, List<Flow>> flows = new ConcurrentHashMap<>();
    private final Map<String, List<Integer>> quickBets = new ConcurrentHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();

    GameRoutes(State state) {
        this.state = state;
        games.put("1", new Game("1", 1, 60000000));
        games.put("2", new Game("2", 20, 60000000));
        // a history to show from the start: earlier rounds of each game
        for (Game game : games.values()) {
            for (int i = 40; i > 0; i--) {
                game.results.add(side(hash(game.type, game.block - (long) i * game.step)));
            }
        }
    }

    static GameRoutes register(ExchangeServer server) {
        GameRoutes game = new GameRoutes(server.state);
        String api = "hashgame/api/";
        server.route("hashgame/game_subscription_v2", call -> new MockResponse().withWebSocketUpgrade(game.new Socket()));
        server.route(api + "getBalance", user(game, (call, user) -> data(new com.google.gson.JsonPrimitive(
            user.free(State.GAME, call.param("token_mark")).toPlainString()))));
        server.route(api + "getInfo", user(game, (call, user) -> data(game.info())));
        server.route(api + "quickBetList", user(game, (call, user) -> data(game.gson.toJsonTree(
            game.quickBets.getOrDefault(user.userId + call.param("gameType") + call.param("token_mark"), QUICK_BETS)))));
        server.route(api + "editQuickBet", user(game, game::editQuickBet));
        server.route(api + "orderList", user(game, game::orderList));
        server.route(api + "betInfo", user(game, game::betInfo));
        server.route(api + "record", user(game, game::record));
        server.route("hashgame/exchange/ListBalanceFlow", user(game, game::balanceFlow));
        return game;
    }

    interface UserRoute {
        MockResponse answer(ExchangeServer.Call call, State.User user) throws Exception;
    }

    /** Game calls name their user by userId. */
    static ExchangeServer.Route user(GameRoutes game, UserRoute route) {
        return call -> {
            State.User user = call.state.userById(call.param("userId"));
            return user == null ? ExchangeServer.error(400, "401", "No such user") : route.answer(call, user);
        };
    }

    static MockResponse data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        body.addProperty("msg", "ok");
        body.addProperty("message", "ok");
        body.add("data", data);
        return ExchangeServer.json(body);
    }

    JsonObject info() {
        JsonArray coins = new JsonArray();
        for (String tokenId : state.accountTokens.getOrDefault(State.GAME, new ArrayList<>())) {
            JsonObject coin = new JsonObject();
            coin.addProperty("name", tokenId);
            coin.addProperty("mark", tokenId);
            coin.addProperty("icon", "");
            JsonObject deploy = new JsonObject();
            deploy.addProperty("min", MIN_BET);
            deploy.addProperty("max", MAX_BET);
            coin.add("deploy", deploy);
            coins.add(coin);
        }
        JsonObject info = new JsonObject();
        info.add("coins", coins);
        info.addProperty("multiple", MULTIPLE.toPlainString());
        info.addProperty("commission_rate", COMMISSION_RATE);
        info.addProperty("proxy_url", "");
        return info;
    }

    MockResponse editQuickBet(ExchangeServer.Call call, State.User user) {
        List<Integer> amounts = new ArrayList<>();
        for (String part : String.valueOf(call.param("num")).split("&")) {
            try {
                amounts.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                return ExchangeServer.error(400, "400", "Invalid amount");
            }
        }
        quickBets.put(user.userId + call.param("gameType") + call.param("token_mark"), amounts);
        return data(new JsonObject());
    }

    /** The user's bets of a game, newest first, a page of size. */
    MockResponse orderList(ExchangeServer.Call call, State.User user) {
        int page = Integer.parseInt(call.param("page")), size = Integer.parseInt(call.param("size"));
        List<Bet> mine = new ArrayList<>();
        for (Bet bet : bets) {
            if (bet.userId.equals(user.userId) && bet.gameType.equals(call.param("game_type"))) {
                mine.add(0, bet);
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Bet bet = mine.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("order_id", bet.orderId);
            row.addProperty("coin", bet.token);
            row.addProperty("coin_img", "");
            row.addProperty("dateTime", String.valueOf(bet.time));
            row.addProperty("hash", bet.hash == null ? hash(bet.gameType, bet.block) : bet.hash);
            row.addProperty("num", String.valueOf(bet.num));
            row.addProperty("settlement", bet.settlement == null ? "" : bet.settlement);
            row.addProperty("settlement_type", bet.settlementType);
            row.addProperty("type", bet.type);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("orderListData", rows);
        return data(data);
    }

    MockResponse betInfo(ExchangeServer.Call call, State.User user) {
        for (Bet bet : bets) {
            if (bet.orderId.equals(call.param("order_num")) && bet.userId.equals(user.userId)) {
                JsonObject data = new JsonObject();
                data.addProperty("order_id", bet.orderId);
                data.addProperty("block", bet.block);
                data.addProperty("hash", bet.hash == null ? "" : bet.hash);
                data.addProperty("coin", bet.token);
                data.addProperty("date", bet.time);
                data.addProperty("is_win", bet.win);
                data.addProperty("num", String.valueOf(bet.num));
                data.addProperty("settlement", bet.settlement == null ? "" : bet.settlement);
                data.addProperty("settlement_type", bet.settlementType);
                data.addProperty("type", bet.type);
                return data(data);
            }
        }
        return ExchangeServer.error(400, "404", "No such order");
    }

    /** A page of the changes of the user's game balance of a token, newest first. */
    MockResponse balanceFlow(ExchangeServer.Call call, State.User user) {
        int page = Integer.parseInt(call.param("page")), size = Integer.parseInt(call.param("size"));
        List<Flow> mine = new ArrayList<>();
        for (Flow flow : flows.getOrDefault(user.userId, new ArrayList<>())) {
            if (flow.tokenId.equals(call.param("tokenId"))) {
                mine.add(0, flow);
            }
        }
        JsonObject data = new JsonObject();
        data.add("rows", gson.toJsonTree(mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))));
        return data(data);
    }

    /** The user's closed bets of a game ("3s" or "60s") and token, today's and yesterday's. */
    MockResponse record(ExchangeServer.Call call, State.User user) {
        String gameType = "3s".equals(call.param("gameType")) ? "1" : "2";
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long today = day.getTimeInMillis() / 1000, yesterday = today - 86400;
        JsonObject data = new JsonObject();
        data.add("todayData", day(user, gameType, call.param("token_mark"), today, today + 86400));
        data.add("yesterdayData", day(user, gameType, call.param("token_mark"), yesterday, today));
        return data(data);
    }

    private JsonObject day(State.User user, String gameType, String token, long from, long to) {
        BigDecimal total = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        int count = 0, won = 0;
        for (Bet bet : bets) {
            if (bet.userId.equals(user.userId) && bet.gameType.equals(gameType) && bet.token.equals(token)
                && bet.settlementType != 0 && bet.time >= from && bet.time < to) {
                count++;
                total = total.add(BigDecimal.valueOf(bet.num));
                if (bet.win) {
                    won++;
                    profit = profit.add(new BigDecimal(bet.settlement).subtract(BigDecimal.valueOf(bet.num)));
                } else {
                    profit = profit.subtract(BigDecimal.valueOf(bet.num));
                }
            }
        }
        JsonObject day = new JsonObject();
        day.addProperty("totleVal", total.toPlainString());
        day.addProperty("betNum", (profit.signum() >= 0 ? "+" : "") + profit.stripTrailingZeros().toPlainString());
        day.addProperty("betCount", String.valueOf(count));
        day.addProperty("winRate", count == 0 ? "0%" : BigDecimal.valueOf(won * 100L).divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%");
        day.addProperty("betUnit", token);
        return day;
    }

    /** The hash of a game's block: hex SHA-256 of "game:block". */
    static String hash(String gameType, long block) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((gameType + ":" + block).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The side a hash decides: its last digit odd gives 1, even gives 2 (no digit: even). */
    public static int side(String hash) {
        for (int i = hash.length() - 1; i >= 0; i--) {
            if (Character.isDigit(hash.charAt(i))) {
                return (hash.charAt(i) - '0') % 2 == 1 ? 1 : 2;
            }
        }
        return 2;
    }

    /** The results of a game's closed rounds, oldest first (at most HISTORY). */
    public synchronized List<Integer> results(String gameType) {
        return new ArrayList<>(games.get(gameType).results);
    }

    /** The block that the open round of a game closes on. */
    public long openBlock(String gameType) {
        return games.get(gameType).block;
    }

    /**
     * Closes the open round of a game: its hash decides the result; each bet of the round is
     * settled (a win pays num × MULTIPLE into the game balance); every socket of the game gets
     * the result, with the user's own outcome of the round; the next round opens.
     */
    public synchronized void closeRound(String gameType) {
        Game game = games.get(gameType);
        long block = game.block;
        String hash = hash(gameType, block);
        int side = side(hash);
        game.results.add(side);
        if (game.results.size() > HISTORY) {
            game.results.remove(0);
        }
        game.block += game.step;
        game.roundStart = System.currentTimeMillis() / 1000;
        Map<String, BigDecimal> settled = new ConcurrentHashMap<>();
        Map<String, String> tokens = new ConcurrentHashMap<>();
        for (Bet bet : bets) {
            if (bet.gameType.equals(gameType) && bet.block == block && bet.settlementType == 0) {
                bet.hash = hash;
                bet.settlementType = side;
                bet.win = bet.type == side;
                State.User user = state.userById(bet.userId);
                BigDecimal change;
                if (bet.win) {
                    BigDecimal payout = BigDecimal.valueOf(bet.num).multiply(MULTIPLE);
                    user.add(State.GAME, bet.token, payout);
                    flow(user, bet.token, payout, FLOW_PAYOUT);
                    bet.settlement = payout.stripTrailingZeros().toPlainString();
                    change = payout;
                } else {
                    bet.settlement = "-" + bet.num;
                    change = BigDecimal.valueOf(-bet.num);
                }
                settled.merge(bet.userId, change, BigDecimal::add);
                tokens.put(bet.userId, bet.token);
            }
        }
        for (Client client : clients) {
            if (!gameType.equals(client.game)) {
                continue;
            }
            JsonObject result = new JsonObject();
            result.addProperty("block", block);
            result.addProperty("hash", hash);
            result.addProperty("settlement_type", side);
            result.addProperty("newBlock", 0);
            result.addProperty("lastTime", game.roundStart);
            result.addProperty("type", 0);
            result.addProperty("s", 0);
            result.addProperty("p", 0);
            BigDecimal mine = settled.get(client.userId);
            result.addProperty("is_win", mine == null ? 0 : mine.signum() > 0 ? 2 : 1);
            result.addProperty("settlement", mine == null ? "" : mine.stripTrailingZeros().toPlainString());
            result.addProperty("tokenMark", tokens.getOrDefault(client.userId, ""));
            send(client.socket, 2, result);
        }
    }

    private void flow(State.User user, String token, BigDecimal change, int type) {
        Flow flow = new Flow();
        flow.tokenId = token;
        flow.change = change.stripTrailingZeros().toPlainString();
        flow.total = user.free(State.GAME, token).toPlainString();
        flow.type = type;
        flow.created = System.currentTimeMillis();
        flows.computeIfAbsent(user.userId, u -> new CopyOnWriteArrayList<>()).add(flow);
    }

    /** A bet message: the amount leaves the game balance and the bet joins the open round; answers type 5. */
    synchronized JsonObject bet(Client client, JsonObject message) {
        JsonObject answer = new JsonObject();
        State.User user = state.userById(str(message, "userId"));
        Game game = games.get(client.game == null ? "" : client.game);
        int num;
        try {
            num = Integer.parseInt(str(message, "num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        int side = "1".equals(str(message, "type")) ? 1 : "2".equals(str(message, "type")) ? 2 : 0;
        String token = str(message, "token_mark");
        String refused = user == null || game == null ? "Please log in first"
            : side == 0 ? "Choose odd or even"
            : num < MIN_BET || num > MAX_BET ? "The amount must be " + MIN_BET + "-" + MAX_BET
            : !state.accountTokens.getOrDefault(State.GAME, new ArrayList<>()).contains(token) ? "No such token"
            : !user.add(State.GAME, token, BigDecimal.valueOf(-num)) ? "Insufficient balance" : null;
        if (refused != null) {
            answer.addProperty("code", "400");
            answer.addProperty("msg", refused);
            return answer;
        }
        flow(user, token, BigDecimal.valueOf(-num), FLOW_BET);
        Bet bet = new Bet();
        bet.orderId = String.valueOf(System.nanoTime());
        bet.userId = user.userId;
        bet.gameType = game.type;
        bet.block = game.block;
        bet.num = num;
        bet.type = side;
        bet.token = token;
        bet.time = System.currentTimeMillis() / 1000;
        bets.add(bet);
        answer.addProperty("code", "200");
        answer.addProperty("msg", "ok");
        answer.addProperty("data", String.valueOf(game.block));
        return answer;
    }

    /** The trend a socket follows: the game's results, or the sides of the user's own bets. */
    private JsonObject history(Client client) {
        List<Integer> values = new ArrayList<>();
        if (client.system) {
            values.addAll(games.get(client.game).results);
        } else {
            for (Bet bet : bets) {
                if (bet.userId.equals(client.userId) && bet.gameType.equals(client.game)) {
                    values.add(bet.type);
                }
            }
        }
        JsonObject history = new JsonObject();
        history.add("values", gson.toJsonTree(values));
        return history;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void send(WebSocket socket, int type, JsonObject date) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("date", date.toString());
        socket.send(message.toString());
    }

    /** One game socket: init subscribes to a game, the trend frames switch it, bets are placed. */
    class Socket extends WebSocketListener {
        final Client client = new Client();

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            client.socket = webSocket;
            clients.add(client);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if ("ping".equals(text)) {
                return;
            }
            if ("subscription_system_trend".equals(text) || "subscription_my_trend".equals(text)) {
                client.system = "subscription_system_trend".equals(text);
                if (client.game != null) {
                    send(webSocket, 3, history(client));
                }
                return;
            }
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if ("init".equals(str(message, "messageType")) && games.containsKey(str(message, "game"))) {
                client.userId = str(message, "userId");
                client.game = str(message, "game");
                send(webSocket, 3, history(client));
            } else if ("bet".equals(str(message, "messageType"))) {
                send(webSocket, 5, bet(client, message));
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            clients.remove(client);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            clients.remove(client);
        }
    }

    /** For the start command: game "1" closes a round every 3 s, game "2" every minute. */
    public void startTimer() {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "game rounds");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleAtFixedRate(() -> closeRound("1"), 3, 3, TimeUnit.SECONDS);
        timer.scheduleAtFixedRate(() -> closeRound("2"), 60, 60, TimeUnit.SECONDS);
    }
}
