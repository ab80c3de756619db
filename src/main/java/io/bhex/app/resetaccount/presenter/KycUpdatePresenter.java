/*
 * Once the UI is ready, loads the ID card types from ConfigApi and hands the list to showKycType,
 * with a blank progress dialog open during the request.
 */
package io.bhex.app.resetaccount.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.KycCardTypeResponse;

import java.util.List;

public class KycUpdatePresenter extends BasePresenter<KycUpdatePresenter.KycUpdateUI> {

    public interface KycUpdateUI extends AppUI{
        void showKycType(List<KycCardTypeResponse.IdCardTypeBean> cardTypes);
    }


    @Override
    public void onUIReady(BaseCoreActivity activity, KycUpdateUI ui) {
        super.onUIReady(activity, ui);
        // The only call to getConfig is here, so the list loads once each time the UI is attached.
        getConfig();
    }


    private void getConfig(){
        ConfigApi.getIdCardTypes(new SimpleResponseListener<KycCardTypeResponse>() {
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
            public void onSuccess(KycCardTypeResponse response) {
                super.onSuccess(response);
                // This uses the one-argument CodeUtils.isSuccess, where the other presenters here
                // pass true as a second argument.
                if(CodeUtils.isSuccess(response)){
                    // The list goes to the UI without a null or empty check, so showKycType must
                    // cope with either.
                    List<KycCardTypeResponse.IdCardTypeBean> array = response.getArray();
                    getUI().showKycType(array);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }
}
