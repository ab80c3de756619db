/*
 * Opens the futures account on request, shows a progress dialog during the call, and reports one
 * boolean to the screen.
 */
package io.bhex.app.trade.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.trade.futures.FuturesApi;

/**
 * Opens the user's futures account and tells the screen whether it worked.
 */
public class OpenFuturesPresenter extends BasePresenter<OpenFuturesPresenter.OpenFuturesUI> {

    public interface OpenFuturesUI extends AppUI {
        void openContract(boolean isSuccess);
    }

    /**
     * Each call sends a new request; the progress dialog lasts from onBefore to onFinish.
     */
    public void openContract() {
        FuturesApi.openContract(new SimpleResponseListener<ResultResponse>() {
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
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                // True only when the response code counts as success and the body's own success
                // flag is also set.
                getUI().openContract(CodeUtils.isSuccess(response, true) && response.isSuccess());
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // A network error counts as failure, so the screen gets an answer whether the call
                // succeeds or fails.
                getUI().openContract(false);
            }
        });
    }
}
