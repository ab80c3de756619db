/*
 * Wraps a page of bets in data.orderListData as GameOrderList rows.
 */
package io.bhex.sdk.game.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * A page of the user's bets in a game, newest first.
 */
public class GameOrderListBean extends BaseResponse {
    public GameOrderListData data;

    public static class GameOrderListData {
        public List<GameOrderList> orderListData;

        /** One bet: its order, token, round hash, amount, side (type), result side and payout. */
        public static class GameOrderList {
            public String order_id;
            public String coin;
            public String coin_img;
            /** Seconds since 1970. */
            public String dateTime;
            public String hash;
            public String num;
            public String settlement;
            public int settlement_type;
            public int type;
        }
    }
}
