/*
 * Loads one page of the user's hashrate log and hands it to the view, with the caller choosing the
 * page number and size. The presenter keeps no paging state, so the view must track which page to
 * ask for next and roll it back when loadMoreFailed arrives.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.HashrateLogResponse;

public class MyPowerListPresenter extends BaseFragmentPresenter<MyPowerListPresenter.MyPowerListUI> {

    /**
     * Only a first-page load (isLoadMore false) shows the progress dialog, so appending rows does
     * not block the list.
     */
    public void RequestHashrate_log_list(int pageNum,int pageSize,final boolean isLoadMore){
        CmcApi.RequestHashrateLogList(pageNum,pageSize,new SimpleResponseListener<HashrateLogResponse>(){
            @Override
            public void onBefore() {
                super.onBefore();
                if (!isLoadMore){
                    getUI().showProgressDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(HashrateLogResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // loadMoreComplete runs before the guard below, so the list's loading footer is
                // reset even when no data is delivered.
                getUI().loadMoreComplete();
                if (response == null || response.data.userHashrateLogVOList == null){
                    return;
                }
                getUI().HashrateLogListOK(response.data,isLoadMore);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Sent for fresh loads too, not just load-mores.
                getUI().loadMoreFailed();
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface MyPowerListUI extends AppUI {
        void HashrateLogListOK(HashrateLogResponse.HashrateLogList hashrateLogList, boolean isLoadMore);
        void loadMoreFailed();
        void loadMoreComplete();
        void loadMoreNoMore();
    }
}
