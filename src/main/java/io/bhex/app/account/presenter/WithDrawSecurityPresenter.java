/*
 * Fetches the user info, caches it in UserManager, and then passes it to the screen through
 * getUserInfoSuccess, in that order. Only an answer whose code counts as success gets this far.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;

/**
 * The user's bound mobile, email and GA, fresh from the server, for the withdraw security step.
 */
public class WithDrawSecurityPresenter extends BasePresenter<WithDrawSecurityPresenter.WithDrawSecurityUI> {

    public void getUserInfo() {
        LoginApi.GetUserInfo(UISafeKeeper.guard(getUI(), new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // The info is saved before the screen hears of it. Code that later reads
                    // UserManager.getUserInfo, such as the add address screen's choice of second
                    // factor, then sees the new binding state.
                    UserManager.getInstance().saveUserInfo(response);
                    getUI().getUserInfoSuccess(response);
                }
            }
        }));
    }

    public interface WithDrawSecurityUI extends AppUI {
        void getUserInfoSuccess(UserInfoBean userInfo);
    }
}
