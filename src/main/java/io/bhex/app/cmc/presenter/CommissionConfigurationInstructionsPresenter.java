/*
 * Fetches the allowed commission ranges from CmcApi and hands the list to the view, with a
 * progress dialog shown while the request runs. The single request method builds an anonymous
 * listener whose callbacks drive the dialog and deliver the data. The UI interface declares the
 * one callback that receives the ranges.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.QueryCommissionRangeBean;

import java.util.List;

public class CommissionConfigurationInstructionsPresenter extends BasePresenter<CommissionConfigurationInstructionsPresenter.CommissionConfigurationInstructionsUI> {

    /**
     * The dialog opens in onBefore and is dismissed in onSuccess, onFinish and onError, so each of
     * these outcomes closes it.
     */
    public void RequestQueryCommissionRange(){
        CmcApi.RequestQueryCommissionRange(new SimpleResponseListener<QueryCommissionRangeBean>(){

            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }

            @Override
            public void onSuccess(QueryCommissionRangeBean response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // A null response still closes the dialog but gives the view no callback. For a
                // non-null response only its data field is forwarded, and that field is passed on
                // without a check of its own.
                if (response != null){
                    getUI().RequestQueryCommissionRangeOk(response.data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface CommissionConfigurationInstructionsUI extends AppUI {
        void RequestQueryCommissionRangeOk(List<QueryCommissionRangeBean.QueryCommissionRangeData> dataList);
    }
}
