/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The mining service's state: its settings (State.miningConfig) and each user's broker level,
 * miners, orders, power (hashrate) with its log, CMC allot to receive and balance flow
 * (User.mining); the broker level is State.User.brokerLevel. CMC and USDT amounts are the user's mining account balances.
 */
public class MiningState {

    /** The service's settings. */
    public static class Config {
        /** The price of one miner in USDT. */
        public String minerPrice;
        /** CMC that one unit of power is worth when it is destroyed. */
        public String powerRateCmc;
        /** Miners that each level (0..5) asks for. */
        public List<Integer> levelMiners = new ArrayList<>();
        /** Project figures: totalPowerValue, totalDestroyedCmc, ... as ProjectInformationResponse names them. */
        public java.util.Map<String, String> project = new java.util.LinkedHashMap<>();
    }

    public static class Miner {
        public long minerNumber;
        public String currentHolder;
        /** 1 active, 0 not active yet, 2 sold (being transferred). */
        public int status;
    }

    /** An order of miners: type 1 buy, 2 sell. */
    public static class Order {
        public long orderNo;
        public long minerNumber;
        public int type;
        public String price;
        public String tokenId;
        public long gmtCreated;
    }

    /** A change of power: type 6 growth, 14 destroyed (other), ...; increase tells the direction. */
    public static class PowerLog {
        public long id;
        public int type;
        public String hashrate;
        public boolean increase;
        public String balance;
        public long gmtCreated;
    }

    /**
     * An allot of CMC: type 1 allotted, 2 destroy transfer; status 0 unclaimed, 1 expired, 2 credited
     * (received, at gmtUpdated).
     */
    public static class Allot {
        public String cmc;
        public int type;
        public int transactionStatus;
        public long gmtCreated;
        public long gmtUpdated;
    }

    /** A change of a mining account balance: type 2 transfer in (allot), 3 destruction, 6 miner bought, ... */
    public static class Flow {
        public int type;
        public String tokenId;
        public String changed;
        public String total;
        public long createdAt;
    }

    /** One user's mining side. */
    public static class User {
        public String brokerName;
        public String power = "0";
        public String yesterdayPowerIncrease = "0";
        public String totalCmcIncrease = "0";
        public String yesterdayCmcIncrease = "0";
        /** CMC allotted and not received yet ("0": none). */
        public String pendingAllot = "0";
        /** 1 while the user may receive the allot by hand (the silent period). */
        public int receivedActiveHashrate;
        public int invitees;
        public List<Miner> miners = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        public List<PowerLog> powerLog = new ArrayList<>();
        public List<Allot> allots = new ArrayList<>();
        public List<Flow> flows = new ArrayList<>();

        /** Records a change of a mining balance in the flow, newest first. */
        synchronized void flow(State.User user, int type, String tokenId, BigDecimal changed) {
            Flow flow = new Flow();
            flow.type = type;
            flow.tokenId = tokenId;
            flow.changed = changed.stripTrailingZeros().toPlainString();
            flow.total = user.free(State.MINING, tokenId).stripTrailingZeros().toPlainString();
            flow.createdAt = System.currentTimeMillis();
            flows.add(0, flow);
        }
    }
}
