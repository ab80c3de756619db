/*
 * Keeps the reward rows in a private list. Each RewardBean pairs a bonus amount with its token and
 * a statistics time, all as strings.
 */
package io.bhex.sdk.invite.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The invitation rewards paid to the logged-in user.
 */
public class InviteRewardListResponse extends BaseResponse {
    private List<RewardBean> array;

    public List<RewardBean> getArray() { return array; }
    public void setArray(List<RewardBean> array) { this.array = array; }

    public static class RewardBean {
        /**
         * Text, so parse it before summing, for example with BigDecimal. Add rewards only within
         * the same token, since amounts of different tokens do not add.
         */
        private String bonusAmount;
        private String token;
        /**
         * A string in whatever form the answer gives, so parse it before sorting by time.
         */
        private String statisticsTime;

        public String getBonusAmount() { return bonusAmount; }
        public void setBonusAmount(String bonusAmount) { this.bonusAmount = bonusAmount; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getStatisticsTime() { return statisticsTime; }
        public void setStatisticsTime(String statisticsTime) { this.statisticsTime = statisticsTime; }
    }
}
