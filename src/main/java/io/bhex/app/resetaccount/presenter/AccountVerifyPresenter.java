/*
 * As soon as the UI is ready, fetches the user's reset application and passes a successful
 * ResetApplyGetResponse to ResetApplyGetOk, with a progress dialog during the request. getUserInfo
 * separately refreshes the user info stored in UserManager and does not touch the UI.
 */
package io.bhex.app.resetaccount.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.ResetApplyGetResponse;
import io.bhex.sdk.account.bean.UserInfoBean;

public class AccountVerifyPresenter extends BasePresenter<AccountVerifyPresenter.AccountVerifyAppUI> {
    public interface AccountVerifyAppUI extends AppUI {
        void ResetApplyGetOk(ResetApplyGetResponse response);
    }

    @Override
    public void onUIReady(BaseCoreActivity appCompatActivity, AccountVerifyAppUI accountVerifyAppUI) {
        super.onUIReady(appCompatActivity, accountVerifyAppUI);
        // Runs after the base setup, so each attach of the UI triggers one fetch.
        ResetApplyGet();
    }
    public void getUserInfo() {
        // When offline, a toast is shown and the method returns without any request or callback.
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            return;
        }
        LoginApi.GetUserInfo(new SimpleResponseListener<UserInfoBean>() {
            // No progress dialog is shown for this request, so it can run silently in the
            // background.
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                // Only a successful response replaces the saved user info; a failure leaves the
                // stored copy as it was.
                if(CodeUtils.isSuccess(response,true)) {
                    UserManager.getInstance().saveUserInfo(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    public void ResetApplyGet(){
        // The dialog opens in onBefore and closes in onFinish. ResetApplyGetOk fires only for a
        // success code, and errors go to the listener's default handling.
        AccountInfoApi.ResetApplyGet(new SimpleResponseListener<ResetApplyGetResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(ResetApplyGetResponse response) {
                super.onSuccess(response);
                if(CodeUtils.isSuccess(response,true)) {
                    getUI().ResetApplyGetOk(response);
                }
            }
        });
    }


}
