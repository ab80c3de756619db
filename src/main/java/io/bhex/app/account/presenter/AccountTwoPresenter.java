/*
 * Drives the me page on every resume. A logged-out user gets the logged-out view at once. A
 * logged-in user triggers two independent requests: one saves and shows fresh user info, and the
 * other shows the first miner entry. The two results arrive in no fixed order, and an unsuccessful
 * response leaves the page unchanged. up_broker_trainee sends the trainee request and passes any
 * non-null reply to the UI.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.UpBrokerTraineeResponse;
import io.bhex.sdk.cmc.bean.UserMinerListResponse;

/**
 * The me page: on each return, the user's info and broker level when logged in; the broker-trainee
 * application.
 */
public class AccountTwoPresenter extends BasePresenter<AccountTwoPresenter.AccountNewUI> {

    public interface AccountNewUI extends AppUI {
        void updateUserLevelVisible(boolean isEnable);

        void showUserInfo(UserInfoBean userInfo);

        void responseFindUserMinerOK(UserMinerListResponse.UserMinerResponse minerResponseData);

        void upBrokerTraineeOK(UpBrokerTraineeResponse response);

        void resetUnloginStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning early skips both requests, which both need a logged-in session.
        if (!UserInfo.isLogin()) {
            getUI().resetUnloginStatus();
            return;
        }
        LoginApi.GetUserInfo(new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                // The info is saved before it is shown, so UserManager holds the same data the
                // page displays.
                if (CodeUtils.isSuccess(response, false)) {
                    UserManager.getInstance().saveUserInfo(response);
                    getUI().showUserInfo(response);
                }
            }
        });
        CmcApi.RequestFindUserMiner(new SimpleResponseListener<UserMinerListResponse>() {
            @Override
            public void onSuccess(UserMinerListResponse response) {
                super.onSuccess(response);
                // Only the first entry is shown. A null or empty list leaves the miner part of the
                // page as it was.
                if (CodeUtils.isSuccess(response, false) && response.data != null && !response.data.isEmpty()) {
                    getUI().responseFindUserMinerOK(response.data.get(0));
                }
            }
        });
    }

    /** Applies to become a broker trainee. */
    public void up_broker_trainee() {
        CmcApi.RequestUpBrokerTrainee(new SimpleResponseListener<UpBrokerTraineeResponse>() {
            @Override
            public void onSuccess(UpBrokerTraineeResponse response) {
                super.onSuccess(response);
                // Unlike the resume requests, this reply reaches the UI without a success check,
                // so upBrokerTraineeOK must read the result itself.
                if (response != null) {
                    getUI().upBrokerTraineeOK(response);
                }
            }
        });
    }
}
