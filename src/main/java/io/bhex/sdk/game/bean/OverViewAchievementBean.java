package io.bhex.sdk.game.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;

/**
 * The user's game results of today and yesterday (code "200" and data).
 */
public class OverViewAchievementBean extends BaseResponse {
    public OverViewAchievement data;

    public static class OverViewAchievement {
        public ToDay todayData;
        public ToDay yesterdayData;
        /** The day the user chose to share. */
        public ToDay shareData;

        /** One day's results: total bet, profit or loss ("+" when won), count of bets, win rate. */
        public static class ToDay implements Serializable {
            public String totleVal;
            public String betNum;
            public String betCount;
            public String winRate;
            public String betUnit;
        }
    }
}
