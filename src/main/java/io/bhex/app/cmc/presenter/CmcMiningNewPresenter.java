/*
 * Serves a mining fragment with three independent requests: the user's miner information, the
 * reward value of a new-user activity, and claiming that reward. Each one sends a successful
 * result through its own CmcMininglUI callback. Only the miner lookup shows a progress dialog, and
 * only when the caller asks for it. The two reward calls pass a result on only when the response
 * code is "200". When a claim gets any other code, the server's message is shown as a toast
 * instead.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.app.utils.ToolUtil;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.ActivityPowerResponse;
import io.bhex.sdk.cmc.bean.UserMinerListResponse;

import java.util.Objects;

public class CmcMiningNewPresenter extends BaseFragmentPresenter<CmcMiningNewPresenter.CmcMininglUI> {

    /**
     * 查找用户挖矿信息
     *
     * @param isShowLoading
     */
    public void find_user_miner(boolean isShowLoading) {
        CmcApi.RequestFindUserMiner(new SimpleResponseListener<UserMinerListResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // With isShowLoading false no dialog appears, although onFinish still calls
                // dismiss.
                if (isShowLoading)
                    getUI().showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(UserMinerListResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();

                if (response == null || ToolUtil.checkListIsEmpty(response.data)) {
                    return;
                }

                // Only the first entry of the returned list reaches the view. An empty or missing
                // list leaves the view unchanged.
                getUI().responseFindUserMinerOK(response.data.get(0));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }
        });
    }

    /**
     * 查询新人活动的奖励
     */
    public void RequestActivityPower() {

        CmcApi.RequestActivityPower("", new SimpleResponseListener<ActivityPowerResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(ActivityPowerResponse response) {
                super.onSuccess(response);
                // With any code other than "200" nothing happens. Otherwise the view is told true,
                // together with rewardValue from the response data.
                if (Objects.equals(response.getCode(), "200")) {
                    getUI().responseGetActivityPowerOk(true, response.data.rewardValue);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }
        });
    }

    /**
     * 领取新人活动奖励
     */
    public void ReceiveAllot() {

        CmcApi.RequestReceiveAllot(new SimpleResponseListener<ActivityPowerResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(ActivityPowerResponse response) {
                super.onSuccess(response);
                if (Objects.equals(response.getCode(), "200")) {
                    getUI().responseReceiveActivityPowerOk(true, response.data);
                } else {
                    // A claim that comes back with any other code shows the server's message to
                    // the user and does not call the view.
                    ToastUtils.showShort(response.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface CmcMininglUI extends AppUI {
        /**
         * 查找用户挖矿信息
         */
        void responseFindUserMinerOK(UserMinerListResponse.UserMinerResponse response);


        void responseGetActivityPowerOk(boolean isOk, String rewardValue);

        void responseReceiveActivityPowerOk(boolean isOk, ActivityPowerResponse.ActivityPower response);
    }
}
