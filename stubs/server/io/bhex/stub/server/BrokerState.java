/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * A broker's side of the mining service (User.broker): the commission its team earned it, its
 * team rules, the rates it set for single users of its team, and the highest rates it may give.
 */
public class BrokerState {

    /** A commission the broker earned in a token from a user of its team, daysAgo days ago (0 today). */
    public static class Commission {
        public String tokenId;
        public String amount;
        public String userId;
        public int daysAgo;
    }

    /** Rates (percent) of a team type (1 invited, 2 first level, 3 all levels) or of one user id. */
    public static class Rate {
        public int teamType;
        public String userId;
        public String coinRate;
        public String contractRate;
    }

    public static class User {
        public String maxCoinRate;
        public String maxContractRate;
        public List<Commission> commissions = new ArrayList<>();
        public List<Rate> teamRules = new ArrayList<>();
        public List<Rate> userRates = new ArrayList<>();
    }
}
