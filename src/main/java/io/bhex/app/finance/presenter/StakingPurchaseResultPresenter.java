/*
 * Loads what the purchase result screen shows. It fetches the subscribe result for a product and
 * transfer, and then, when that result's code is 200, the repayment schedule of the order it
 * names. The order id comes from the first response, so the two requests always run in that order.
 */
package io.bhex.app.finance.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.finance.FinanceApi;
import io.bhex.sdk.finance.bean.RepaymentScheduleResponse;
import io.bhex.sdk.finance.bean.StakingPurchaseResultResponse;

import java.util.List;

public class StakingPurchaseResultPresenter extends BasePresenter<StakingPurchaseResultPresenter.StakingPurchaseResultUI> {

    public void getSubscribeResult(String productId, String transferId) {

        // When the user is not logged in, no request is sent, so the repayment schedule is never
        // loaded either.
        if (!UserInfo.isLogin()) {
            return;
        }

        FinanceApi.getSubscribeResult(productId, transferId, new SimpleResponseListener<StakingPurchaseResultResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("","");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(StakingPurchaseResultResponse response) {
                super.onSuccess(response);
                // Only a code of exactly 200 shows the result and fetches the schedule. Any other
                // passing code leaves the screen unchanged.
                if (CodeUtils.isSuccess(response) && response != null) {
                    if (response.getCode().equals("200")) {
                        getUI().showPurchaseResult(response);
                        getRepaymentSchedule(response.getOrderId(),productId);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * This method takes orderId first, while FinanceApi.getRepaymentSchedule takes productId
     * first. It makes no login check of its own; getSubscribeResult reaches it only after its own
     * check.
     */
    public void getRepaymentSchedule(String orderId,String productId) {
        FinanceApi.getRepaymentSchedule(productId, orderId, new SimpleResponseListener<RepaymentScheduleResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("","");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(RepaymentScheduleResponse response) {
                super.onSuccess(response);
                // The schedules list is handed to the view as returned, after the response passes
                // the code check.
                if (CodeUtils.isSuccess(response,true)) {
                    getUI().updateRepaymentSchedule(response.getSchedules());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    public interface StakingPurchaseResultUI extends AppUI {
        void showPurchaseResult(StakingPurchaseResultResponse result);
        void updateRepaymentSchedule(List<RepaymentScheduleResponse.SchedulesBean> schedulesList);
    }
};
