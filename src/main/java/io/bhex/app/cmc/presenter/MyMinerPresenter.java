/*
 * Fetches a licence affiliation record and passes its data object to the view. The one request
 * shows a progress dialog in onBefore and dismisses it on success, finish and error. The view
 * contract also declares load-more callbacks alongside the result callback.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.FindLicenceAffiliatedResponse;

public class MyMinerPresenter extends BasePresenter<MyMinerPresenter.MyMinerUI> {

    private int page = 1;

    public void requestFindLincenceAffiliated(){
        CmcApi.RequestFindLincenceAffiliated(new SimpleResponseListener<FindLicenceAffiliatedResponse>(){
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
            public void onSuccess(FindLicenceAffiliatedResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // Passes response.data straight to the view. There is no status check, so any
                // response the listener treats as a success reaches findLicenceAffiliatedOK.
                getUI().findLicenceAffiliatedOK(response.data);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface MyMinerUI extends AppUI {
        void findLicenceAffiliatedOK(FindLicenceAffiliatedResponse.FindLicenceAffiliated findLicenceAffiliated);
        void loadMoreFailed();
        void loadMoreComplete();
        void loadMoreNoMore();
    }
}
