/*
 * Once the UI is ready, loads the user's verify info and shows it through showVerifyInfo.
 * UpDateKycTwo submits a mobile code and an email code with their order ids, and calls
 * UpDateKycTwoOk on success. The presenter keeps no state, so the caller must supply the order ids
 * from its earlier code requests.
 */
package io.bhex.app.resetaccount.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.KycApi;
import io.bhex.sdk.account.bean.UserVerifyInfo;
import io.bhex.sdk.utils.bean.KycTwoResponse;

public class ResetKycTwoPresenter extends BasePresenter<ResetKycTwoPresenter.ResetKycTwoUI> {
     public interface ResetKycTwoUI extends AppUI {
         void showVerifyInfo(UserVerifyInfo info);
         void UpDateKycTwoOk();
     }

    @Override
    public void onUIReady(BaseCoreActivity activity, ResetKycTwoUI ui) {
        super.onUIReady(activity, ui);
        // Runs after the base setup, so the verify info loads once per UI attach.
        getVerifyInfo();
    }

    /**
     * A blank progress dialog covers the request, and the info reaches the UI only when the code
     * check passes.
     */
    private void getVerifyInfo() {
        AccountInfoApi.RequestGetUserVerifyInfo(new SimpleResponseListener<UserVerifyInfo>(){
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
            public void onSuccess(UserVerifyInfo response) {
                super.onSuccess(response);
                if(CodeUtils.isSuccess(response,true)) {
                    getUI().showVerifyInfo(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * The parameter order is codes first, then order ids, matching the KycApi call. Swapping the
     * mobile and email values would pair each code with the wrong order id.
     */
    public void UpDateKycTwo(String mobileCode,String emailCode,String mobileOrderId,String emailOrderId){
         KycApi.UpDateKycTwo(mobileCode, emailCode, mobileOrderId, emailOrderId, new SimpleResponseListener<KycTwoResponse>(){
             @Override
             public void onBefore() {
                 super.onBefore();
                 getUI().showProgressDialog();
             }

             @Override
             public void onSuccess(KycTwoResponse response) {
                 super.onSuccess(response);
                 if(CodeUtils.isSuccess(response,true)) {
                     // The UI is told of success with no data; a failed code leaves it uninformed,
                     // and onFinish still closes the dialog.
                     getUI().UpDateKycTwoOk();
                 }
             }

             @Override
             public void onFinish() {
                 super.onFinish();
                 getUI().dismissProgressDialog();
             }
         });

    }
}
