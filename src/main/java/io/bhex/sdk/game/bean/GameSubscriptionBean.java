/*
 * Reads a socket message in two steps. The outer type picks the kind of message, and the text in
 * date must then be parsed again into a GameSubscriptionData.
 */
package io.bhex.sdk.game.bean;

/**
 * A message of the game socket: its type and, under "date", a JSON string of GameSubscriptionData.
 */
public class GameSubscriptionBean {
    public int type;
    public String date;

    /**
     * The history (values, 1 single / 2 double), a round's result (block, hash, settlement_type,
     * the user's is_win 1 lose / 2 win and settlement), or a bet's answer (code, msg, data).
     */
    public static class GameSubscriptionData {
        /**
         * Only the fields of the message's kind are filled. The rest keep Java defaults, 0 or
         * null, so a 0 can mean the field was absent rather than a real value.
         */
        public java.util.List<Integer> values;
        public int type;
        public long lastTime;
        public int newBlock;
        public int block;
        public int settlement_type;
        public int is_win;
        public String settlement;
        public String hash;
        public String tokenMark;
        public int s;
        public int p;
        public String code;
        public String msg;
        public String data;
    }
}
