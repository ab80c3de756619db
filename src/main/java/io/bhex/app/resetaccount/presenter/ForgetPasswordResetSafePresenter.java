/*
 * In the forgot-password flow, sends the entered account to AccountInfoApi.checkUser with a
 * progress dialog during the request, and hands a successful ForgetPasswordResetSafeBean to
 * checkUserOk.
 */
package io.bhex.app.resetaccount.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.bean.ForgetPasswordResetSafeBean;

public class ForgetPasswordResetSafePresenter extends BasePresenter<ForgetPasswordResetSafePresenter.ForgetPasswordResetSafeUI> {
    public interface ForgetPasswordResetSafeUI extends AppUI {
        void checkUserOk(ForgetPasswordResetSafeBean response);
    }

    /**
     * The account is forwarded without any emptiness check. On a failed code checkUserOk is not
     * called, but onFinish still dismisses the dialog.
     */
    public void checkUser(String account) {
        AccountInfoApi.checkUser(account, new SimpleResponseListener<ForgetPasswordResetSafeBean>() {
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
            public void onSuccess(ForgetPasswordResetSafeBean response) {
                super.onSuccess(response);
                if(CodeUtils.isSuccess(response,true)) {
                    getUI().checkUserOk(response);
                }
            }
        });
    }
}
