/*
 * Sends one buy-miner request for a given id and drives the view's progress dialog around it. On
 * success it passes the upgrade response on to the view.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.BrokerUplevelResponse;

public class BuyMinerPresenter extends BasePresenter<BuyMinerPresenter.BuyMinerUI> {

    public boolean canBuy = true;
    /**
     * 请求升级结果
     */
    public void RequestBuy_miner(String mainId) {
        // The dialog is shown in onBefore and dismissed in onFinish, onSuccess and onError, so it
        // closes however the call ends. The success response is forwarded as received, without any
        // check of its code.
        CmcApi.RequestBuyMiner(mainId, new SimpleResponseListener<BrokerUplevelResponse>(){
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
            public void onSuccess(BrokerUplevelResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                getUI().BrokerUplevelOK(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface BuyMinerUI extends AppUI {
        /**
         * Receives the response exactly as the listener got it.
         */
        void BrokerUplevelOK(BrokerUplevelResponse response);
    }
}
