/*
 * Loads the list of ID card types as soon as its UI attaches, passes the list to the UI for
 * display, and submits the reset-account application. Both requests show a progress dialog in
 * onBefore and close it in onFinish. The UI is told the submission is done only after a successful
 * response.
 */
package io.bhex.app.resetaccount.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.account.bean.ResetSafeVerifyInformationBean;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.KycCardTypeResponse;
import io.bhex.sdk.security.SecurityApi;

import java.util.List;

public class ResetSafeVerifyPresenter extends BasePresenter<ResetSafeVerifyPresenter.ResetSafeVerifyAppUI> {

    public interface ResetSafeVerifyAppUI extends AppUI {
        void showKycType(List<KycCardTypeResponse.IdCardTypeBean> countryBean);
        void subInformationOk();

    }

    /**
     * Starts the card-type request right after the base class binds the activity and UI, so
     * getUI() is already set when the callbacks run. The request repeats each time onUIReady is
     * called.
     */
    @Override
    public void onUIReady(BaseCoreActivity activity, ResetSafeVerifyAppUI ui) {
        super.onUIReady(activity, ui);
        getConfig();
    }

    private void getConfig() {
        ConfigApi.getIdCardTypes(new SimpleResponseListener<KycCardTypeResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // Shows the dialog with empty title and message strings.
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
                // On success the response's array goes to showKycType unchanged. On a failed
                // response showKycType is not called, and the UI keeps whatever it showed before.
                if (CodeUtils.isSuccess(response)) {
                    List<KycCardTypeResponse.IdCardTypeBean> kycCardTypes = response.getArray();
                    getUI().showKycType(kycCardTypes);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Calls resetApply with the bean and reasonType, and calls subInformationOk only when
     * CodeUtils.isSuccess(response, true) passes. The dialog closes in onFinish on every outcome.
     */
    public void subInformation(ResetSafeVerifyInformationBean bean, int reasonType) {
        SecurityApi.resetApply(bean, reasonType, new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }
            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().subInformationOk();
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
