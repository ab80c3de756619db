/*
 * Wraps one page of balance changes in data.rows as GameRecordPresenter entries.
 */
package io.bhex.sdk.game.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * A page of the game account's balance flow of a token.
 */
public class GameRecordPresenterBean extends BaseResponse {
    public GameRecordPresenterData data;

    public static class GameRecordPresenterData {
        public List<GameRecordPresenter> rows;

        /** One change: its type (701 bet, 703 payout, 704 rebate, 2/4 transfers), amount, token, total after it, time (ms). */
        public static class GameRecordPresenter {
            public String change;
            /**
             * Already in milliseconds, unlike the second-based bet times, so it can go to
             * java.util.Date as it is.
             */
            public long created;
            public String tokenId;
            public String total;
            /**
             * Codes other than those listed reach the caller unchanged, so handle an unknown type
             * rather than assuming one of them.
             */
            public int type;
        }
    }
}
