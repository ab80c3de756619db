package io.bhex.sdk.game.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;

/**
 * One bet's detail: its round (block and hash), side, result side, amount and payout.
 */
public class GameBetDetailsBean extends BaseResponse {
    public GameBetDetails data;

    public static class GameBetDetails implements Serializable {
        public String order_id;
        public long block;
        public String hash;
        public String coin;
        /** Seconds since 1970. */
        public long date;
        public boolean is_win;
        public String num;
        public String settlement;
        public int settlement_type;
        public int type;
    }
}
