/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The exchange's state, in memory: seeded from data.json, changed by what the app writes.
 */
public class State {

    public static class Token {
        public String tokenId;
        public String tokenName;
        public String tokenFullName;
        public List<String> chains = new ArrayList<>();
        /** The chart's introduction: publishTime, maxQuantitySupplied, ... as TokenBriefIntroductionBean names them. */
        public Map<String, String> introduction = new LinkedHashMap<>();
    }

    public static class Symbol {
        public String symbolId;
        public String baseTokenId;
        public String quoteTokenId;
        public String price;
        public String basePrecision;
        public String quotePrecision;
        public String minPricePrecision;
        public String minTradeQuantity;
        public String minTradeAmount;
        public String digitMerge;
        /** Price at the start of the day and volume of the day, for the tickers. */
        public String open;
        public String volume;
        /** Contract symbols only: margin precision (perpetual) and call or put (option). */
        public String marginPrecision;
        public String contractMultiplier;
        public boolean isCall;
    }

    /** A banner, announcement, entry of the home page's grid or contact link. */
    public static class Link {
        public String title;
        public String url;
        public String imgUrl;
        public boolean needLogin;
    }

    public static class User {
        public String userId;
        public String email;
        public String mobile;
        public String nationalCode;
        public String password;
        public int registerType;
        public String inviteUserId;
        public String displayLevel;
        public int verifyStatus;
        public boolean bindGA;
        public boolean bindMobile;
        public boolean bindEmail;
        public String secondFactorCode;
        /** The authenticator (GA) key made for the user (base32), kept once made. */
        public String gaSecret;
        /** The me page's fields: broker level (0 member, 1 trainee), registration time (ms), invitation rewards. */
        public int brokerLevel;
        public long registerDate;
        public List<Reward> inviteRewards = new ArrayList<>();
        /** The user's verified identity (KYC); null when not verified. */
        public Kyc kyc;
        /** The wallet (spot) account's free amounts: token → amount. */
        public Map<String, String> balances = new ConcurrentHashMap<>();
        public List<String> favorites = new ArrayList<>();
        /** Spot and margin orders and fills, newest first. */
        public TradeRoutes.Trades trades = new TradeRoutes.Trades();
        /** Free amounts of the other accounts by type (margin, futures, finance, mining, game): token → amount. */
        public Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
        /** Whether the user opened his margin account; his margin loans, newest last. */
        public boolean openMargin;
        public List<Loan> loans = new ArrayList<>();
        /** The futures account's balance changes, oldest first. */
        public List<Flow> futuresFlows = new ArrayList<>();
        /** The user's mining side (broker level, miners, power, allots), or null for none. */
        public MiningState.User mining;
        /** The user's broker side (commissions, rules, rates), or null for none. */
        public BrokerState.User broker;
        /** Locked (frozen) amounts by account type, spot included: token → amount. */
        public Map<String, Map<String, String>> locked = new ConcurrentHashMap<>();
        /** The user's perpetual and option positions, orders and fills. */
        public Contracts contracts = new Contracts();
        /** The user's staking orders, newest last. */
        public List<FinanceRoutes.Order> stakingOrders = new ArrayList<>();
        /** The user's coin-plus records (data.json), newest first. */
        public List<FinanceRoutes.Record> financeRecords = new ArrayList<>();
        /** The user's OTC orders (data.json), newest first. */
        public List<OtcRoutes.Order> otcOrders = new ArrayList<>();
        /** The user's OTC ads (data.json), newest first. */
        public List<OtcAdsRoutes.Ad> otcAds = new ArrayList<>();
        /** The user's OTC receipt accounts (data.json). */
        public List<OtcPaymentRoutes.Payment> otcPayments = new ArrayList<>();
        /** The user's quick-buy orders, newest first. */
        public List<QBRoutes.Order> qbOrders = new ArrayList<>();

        /** The free amounts of an account type ("spot" is balances); kept, so changes stay. */
        public synchronized Map<String, String> account(String type) {
            return SPOT.equals(type) ? balances : accounts.computeIfAbsent(type, t -> new ConcurrentHashMap<>());
        }

        public synchronized BigDecimal free(String type, String tokenId) {
            return new BigDecimal(account(type).getOrDefault(tokenId, "0"));
        }

        public synchronized BigDecimal locked(String type, String tokenId) {
            Map<String, String> amounts = locked.get(type);
            return new BigDecimal(amounts == null ? "0" : amounts.getOrDefault(tokenId, "0"));
        }

        /** Adds an amount (negative: takes it) to the free amount; false, unchanged, if that goes below 0. */
        public synchronized boolean add(String type, String tokenId, BigDecimal amount) {
            BigDecimal result = free(type, tokenId).add(amount);
            if (result.signum() < 0) {
                return false;
            }
            account(type).put(tokenId, result.stripTrailingZeros().toPlainString());
            return true;
        }

        /** Moves an amount between two accounts' free amounts; false, unchanged, above the available one. */
        public synchronized boolean move(String tokenId, BigDecimal amount, String fromType, String toType) {
            if (amount.signum() <= 0 || !add(fromType, tokenId, amount.negate())) {
                return false;
            }
            add(toType, tokenId, amount);
            return true;
        }
    }

    /** A user's contract trading: futures opened or not, positions, orders, fills; option positions. */
    public static class Contracts {
        public boolean futuresOpened;
        public List<Position> positions = new ArrayList<>();
        public List<FuturesOrder> orders = new ArrayList<>();
        public List<FuturesTrade> trades = new ArrayList<>();
        public List<OptionPosition> optionPositions = new ArrayList<>();
        public List<FuturesOrder> optionOrders = new ArrayList<>();
    }

    /** A perpetual position: its side, size (total, available to close), entry price and margin. */
    public static class Position {
        public String positionId;
        public String symbolId;
        public boolean isLong;
        public String total;
        public String available;
        public String avgPrice;
        public String margin;
        public String leverage;
    }

    /** A futures or option order; open while its status is NEW or PARTIALLY_FILLED. */
    public static class FuturesOrder {
        public String orderId;
        public String symbolId;
        public String side;
        public String type;
        public String price;
        public String triggerPrice;
        public String origQty;
        public String executedQty;
        public String status;
        public long time;
    }

    /** A fill of a futures order; liquidationType is set on the fills of a forced close. */
    public static class FuturesTrade {
        public String tradeId;
        public String orderId;
        public String symbolId;
        public String side;
        public String price;
        public String quantity;
        public String fee;
        public String pnl;
        public String liquidationType;
        public long time;
    }

    /** An option position: negative for a short one. */
    public static class OptionPosition {
        public String symbolId;
        public String position;
        public String availPosition;
        public String averagePrice;
    }

    /** A margin loan: amount borrowed, what of it is still owed, and its status (1 open, 2 repaid). */
    public static class Loan {
        public String loanId;
        public String tokenId;
        public String amount;
        public String unpaid;
        public String interestRate;
        public int status;
        public long createdAt;
    }

    /** A change of a balance: its id, the token, the change and the total after it, its kind and time (ms). */
    public static class Flow {
        public String id;
        public String tokenId;
        public String change;
        public String total;
        public String flowType;
        public String created;
    }

    /** The margin account's risk lines (safety values), as the exchange configures them. */
    public static class MarginRisk {
        public String withdrawLine;
        public String warnLine;
        public String appendLine;
        public String stopLine;
    }

    public MarginRisk marginRisk;
    /** The tokens each account other than the wallet can hold, by account type. */
    public Map<String, List<String>> accountTokens = new ConcurrentHashMap<>();
    /** The staking products on sale. */
    public List<FinanceRoutes.Product> stakingProducts = new ArrayList<>();
    /** The banks an OTC receipt account can be at. */
    public List<OtcPaymentRoutes.Bank> otcBanks = new ArrayList<>();
    /** The mining service's settings. */
    public MiningState.Config miningConfig;

    /** Account types of a user's balances (User.account). */
    public static final String SPOT = "spot", MARGIN = "margin", FUTURES = "futures", FINANCE = "finance",
        MINING = "mining", GAME = "game";

    /** Deposit and withdraw rules of a token on a chain. */
    public static class ChainRule {
        public String tokenId;
        public String chainType;
        public String minDeposit;
        public int confirmations;
        public int withdrawConfirmations;
        public String depositTime;
        public String withdrawTime;
        public String withdrawFee;
        public String minWithdraw;
        public int precision;
        /** An address on the chain needs a tag (memo). */
        public boolean needTag;
    }

    public List<ChainRule> chainRules = new ArrayList<>();

    /** A withdrawal taken out of a user's spot balance. */
    public static class Withdrawal {
        public String userId;
        public String tokenId;
        public String chainType;
        public String address;
        public String tag;
        public String amount;
        public String fee;
    }

    /** An address of a user's withdraw address book. */
    public static class BookAddress {
        public String id;
        public String tokenId;
        public String chainType;
        public String address;
        public String addressExt;
        public String remark;
        public long created;
    }

    /** Each user's withdraw address book, by userId. */
    public final transient Map<String, List<BookAddress>> addressBooks = new ConcurrentHashMap<>();

    /** The withdrawals made, oldest first. */
    public final transient List<Withdrawal> withdrawals = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Deposit addresses made so far: "userId/tokenId/chainType" → {address, tag}. */
    public final transient Map<String, String[]> depositAddresses = new ConcurrentHashMap<>();

    public ChainRule chainRule(String tokenId, String chainType) {
        for (ChainRule rule : chainRules) {
            if (rule.tokenId.equals(tokenId) && rule.chainType.equalsIgnoreCase(chainType)) {
                return rule;
            }
        }
        return null;
    }

    public String orgId;
    public String exchangeId;
    public List<Token> tokens = new ArrayList<>();
    public List<String> quoteTokens = new ArrayList<>();
    public List<Symbol> symbols = new ArrayList<>();
    /** Perpetual contracts and options, each on a spot symbol's underlying. */
    public List<Symbol> futuresSymbols = new ArrayList<>();
    public List<Symbol> optionSymbols = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /** Quick buy's quote currency and pay channels with their rates. */
    public QBRoutes.Config quickPayment;
    /** What the home page shows: recommended symbols, banners, announcements, grid, contacts. */
    public List<String> recommendSymbols = new ArrayList<>();
    public List<Link> banners = new ArrayList<>();
    public List<Link> announcements = new ArrayList<>();
    public List<Link> indexModules = new ArrayList<>();
    public List<Link> contacts = new ArrayList<>();

    /** Challenges handed out by the human check's register call, not yet used. */
    public final transient Set<String> challenges = ConcurrentHashMap.newKeySet();
    /** Login cookie value → userId. */
    public final transient Map<String, String> sessions = new ConcurrentHashMap<>();
    /** requestId of a password check that waits for its second factor → userId. */
    public final transient Map<String, String> pendingLogins = new ConcurrentHashMap<>();

    /** An invitation reward paid to a user. */
    public static class Reward {
        public String bonusAmount;
        public String token;
        public String statisticsTime;
    }

    /** A verified identity (KYC): name as on the ID, the ID's type and number, and the ID photo. */
    public static class Kyc {
        public String countryCode;
        public String name;
        public String firstName;
        public String secondName;
        public int cardType;
        public String cardNo;
        public String cardFrontUrl;
    }

    /** A kind of ID the exchange accepts (key and name). */
    public static class IdCardType {
        public int key;
        public String value;
    }

    /** An application: a reset of the security settings, or an update of the KYC; its fields as sent. */
    public static class Application {
        public String userId;
        /** 1 waiting for review, 2 done, 3 refused. */
        public int status = 1;
        public Map<String, String> fields;
    }

    public List<IdCardType> idCardTypes = new ArrayList<>();
    /** Uploaded pictures by their URL (ID photos of resets and KYC updates). */
    public final transient Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    public final transient List<Application> resetApplications = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final transient List<Application> kycUpdates = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The user's last application in the list, or null. */
    public static Application lastOf(List<Application> applications, User user) {
        Application last = null;
        for (Application application : applications) {
            if (application.userId.equals(user.userId)) {
                last = application;
            }
        }
        return last;
    }

    /** A verification code sent for one purpose (the app's "type") to a user's mobile or email. */
    public static class VerifyCode {
        public String orderId;
        public String userId;
        public String type;
        public String target;
        public String code;
        /** Order of sending. */
        public long sent;
    }

    /** A trade of a symbol (the chart's recent trades). */
    public static class Trade {
        public String price;
        public String quantity;
        public long time;
        public boolean buyerMaker;
    }

    /** Recent trades by symbolId, oldest first, made on the first request for them. */
    public final transient Map<String, List<Trade>> trades = new ConcurrentHashMap<>();

    /** Verification codes sent and not used yet, by orderId. */
    public final transient Map<String, VerifyCode> verifyCodes = new ConcurrentHashMap<>();

    /** Sends a new code for the purpose to the target (mobile or email) of the user (null before a login). */
    public VerifyCode sendCode(User user, String type, String target) {
        VerifyCode code = new VerifyCode();
        code.orderId = String.valueOf(100000000L + RANDOM.nextInt(900000000));
        code.userId = user == null ? null : user.userId;
        code.type = type;
        code.target = target;
        code.code = String.format("%06d", RANDOM.nextInt(1000000));
        code.sent = codeSequence.incrementAndGet();
        // The code is only stored in verifyCodes, where lastCode can read it back. Nothing is
        // delivered to the mobile or email, unlike the exchange's server, which sends the code to
        // that target.
        verifyCodes.put(code.orderId, code);
        return code;
    }

    /** The code last sent for the purpose to the target (what the user received), or null. */
    public VerifyCode lastCode(String type, String target) {
        VerifyCode last = null;
        for (VerifyCode code : verifyCodes.values()) {
            if (code.type.equals(type) && code.target.equals(target) && (last == null || code.sent > last.sent)) {
                last = code;
            }
        }
        return last;
    }

    /**
     * True when orderId names a code sent for the purpose to this user (or, before a login, to
     * the target) and the code matches; a matching code is used up. Returns the code's target.
     */
    public String useCode(User user, String type, String orderId, String code) {
        VerifyCode sent = orderId == null ? null : verifyCodes.get(orderId);
        if (sent == null || !sent.type.equals(type) || !sent.code.equals(code)
            || (sent.userId != null && (user == null || !sent.userId.equals(user.userId)))) {
            return null;
        }
        verifyCodes.remove(orderId);
        return sent.target;
    }

    /** The user's current authenticator code (TOTP: HMAC-SHA1, 30 s steps, 6 digits). */
    public static String gaCode(String secret, long timeMillis) throws Exception {
        byte[] key = base32(secret);
        byte[] counter = java.nio.ByteBuffer.allocate(8).putLong(timeMillis / 30000).array();
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA1"));
        byte[] hash = mac.doFinal(counter);
        int offset = hash[hash.length - 1] & 0xf;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
            | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format("%06d", binary % 1000000);
    }

    /** True when the code is the user's authenticator code of now or of the step before or after. */
    public static boolean checkGaCode(User user, String code) throws Exception {
        if (user.gaSecret == null || code == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        for (long step = -1; step <= 1; step++) {
            if (gaCode(user.gaSecret, now + step * 30000).equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** A new authenticator key: 16 base32 letters. */
    public static String newGaSecret() {
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            secret.append(BASE32.charAt(RANDOM.nextInt(32)));
        }
        return secret.toString();
    }

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();
    private final java.util.concurrent.atomic.AtomicLong codeSequence = new java.util.concurrent.atomic.AtomicLong();

    private static byte[] base32(String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (char c : text.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | BASE32.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        return out.toByteArray();
    }

    public static State load(Path dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, State.class);
        }
    }

    /** The user whose email, mobile or "nationalCode.mobile" is the account. */
    public User findUser(String account) {
        if (account == null) {
            return null;
        }
        for (User user : users) {
            if (account.equalsIgnoreCase(user.email) || account.equals(user.mobile)
                || account.equals(user.nationalCode + "." + user.mobile)) {
                return user;
            }
        }
        return null;
    }

    public User userById(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public Token token(String tokenId) {
        for (Token token : tokens) {
            if (token.tokenId.equals(tokenId)) {
                return token;
            }
        }
        return null;
    }

    /** The spot, perpetual or option symbol of the id, or null. */
    public Symbol symbol(String symbolId) {
        for (List<Symbol> list : Arrays.asList(symbols, futuresSymbols, optionSymbols)) {
            for (Symbol symbol : list) {
                if (symbol.symbolId.equals(symbolId)) {
                    return symbol;
                }
            }
        }
        return null;
    }

    /** The price of a token in another: 1 for itself, else the price of their symbol. */
    public BigDecimal priceIn(String tokenId, String quoteTokenId) {
        if (tokenId.equals(quoteTokenId)) {
            return BigDecimal.ONE;
        }
        for (Symbol symbol : symbols) {
            if (symbol.baseTokenId.equals(tokenId) && symbol.quoteTokenId.equals(quoteTokenId)) {
                return new BigDecimal(symbol.price);
            }
        }
        return BigDecimal.ZERO;
    }

    /** Starts a session for the user: the value of its login cookie. */
    public String startSession(User user) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user.userId);
        return session;
    }

    /** The user's info as the app reads it (UserInfoBean). */
    public JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", user.userId);
        info.addProperty("email", user.email);
        info.addProperty("mobile", user.mobile);
        info.addProperty("registerType", user.registerType);
        info.addProperty("inviteUserId", user.inviteUserId);
        info.addProperty("displayLevel", user.displayLevel);
        info.addProperty("verifyStatus", user.verifyStatus);
        info.addProperty("bindGA", user.bindGA);
        info.addProperty("openMargin", user.openMargin);
        return info;
    }

    /** A device's push token and push type, and the user it was last sent for (null: no login). */
    public static class PushToken {
        public String token;
        public String type;
        public String userId;
    }

    /** Push tokens by device id. */
    public final transient Map<String, PushToken> pushTokens = new ConcurrentHashMap<>();
}
