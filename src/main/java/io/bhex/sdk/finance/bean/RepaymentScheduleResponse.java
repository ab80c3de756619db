/*
 * Carries the schedule rows as SchedulesBean entries. getSchedules returns the list object the
 * field holds, so changing that list changes the response.
 */
package io.bhex.sdk.finance.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** A staking order's repayment schedule: what is paid back on which date. */
public class RepaymentScheduleResponse extends BaseResponse {
    public List<SchedulesBean> schedules;

    public List<SchedulesBean> getSchedules() { return schedules; }

    public static class SchedulesBean {
        /**
         * sort is a string, and text ordering puts "10" before "2", so parse it to order rows
         * numerically.
         */
        public String sort;
        public String rebateDate;
        public String tokenName;
        public String rebateAmount;
        public String principal;
    }
}
