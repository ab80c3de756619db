/*
 * Resubmits the KYC details together with the face, back and hold image paths and a speech video
 * path through KycApi.UpDateKyc. An uploading dialog stays open for the whole request, and on
 * success the server's flag is passed to upDateKycOk.
 */
package io.bhex.app.resetaccount.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.account.KycApi;
import io.bhex.sdk.account.bean.KycUpDateBean;

public class ResetAccountKycFailPresenter extends BasePresenter<ResetAccountKycFailPresenter.ResetAccountKycFailUI> {
     public interface ResetAccountKycFailUI extends AppUI {
         void upDateKycOk(boolean success);
     }

     /**
      * The paths and the bean are forwarded unchanged; this method does no checking of them.
      */
     public void upDateKyc(KycUpDateBean kycUpDateBean  ,String facePath , String backPath , String holdPath , String speechVideo){
     KycApi.UpDateKyc(kycUpDateBean, facePath, backPath, holdPath, speechVideo, new SimpleResponseListener<ResultResponse>(){
         @Override
         public void onBefore() {
             super.onBefore();
             getUI().showProgressDialog("",getString(R.string.string_uploading));
         }

         @Override
         public void onFinish() {
             super.onFinish();
             getUI().dismissProgressDialog();
         }

         @Override
         public void onSuccess(ResultResponse response) {
             super.onSuccess(response);
             // A null response is skipped before the code check, so upDateKycOk is not called for
             // it.
             if(response!=null) {
                 if(CodeUtils.isSuccess(response,true)) {
                     // This passes response.isSuccess() rather than a fixed true, so the UI gets
                     // the flag exactly as the server sent it.
                     getUI().upDateKycOk(response.isSuccess());
                 }
             }
         }


         @Override
         public void onError(Throwable e) {
             super.onError(e);
         }
     });
    }
}
