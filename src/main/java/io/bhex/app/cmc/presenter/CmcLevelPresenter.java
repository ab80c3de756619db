/*
 * Fetches the user's level from the server for a fragment. A progress dialog is shown while the
 * request runs, and the level data is handed to the view when it arrives.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

public class CmcLevelPresenter extends BaseFragmentPresenter<CmcLevelPresenter.CmcLevelUI> {


    /**
     * 请求等级
     */
    public void request_find_level() {
        CmcApi.RequestFindLevel(new SimpleResponseListener<FindLevelResponse>() {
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
            public void onSuccess(FindLevelResponse response) {
                super.onSuccess(response);
                // Dismissing here as well as in onFinish closes the dialog before the view is
                // updated.
                getUI().dismissProgressDialog();

                // A missing response or missing data ends the call quietly, and the view keeps
                // what it already showed.
                if (response == null || response.data == null) {
                    return;
                }

                getUI().FindLevelOK(response.data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface CmcLevelUI extends AppUI {
        void FindLevelOK(FindLevelResponse.FindLevel findLevel);
    }
}
