/*
 * Requests one page of miner selection records for a fragment, with the caller giving the page
 * number and page size. Because of that, this presenter keeps no paging state of its own. The
 * result, or a failure, goes back to the view through the CmcMinersOrderNumListUI callbacks.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.CmcMinersOrderNumListBean;

public class CmcMinersOrderNumListPresenter extends BaseFragmentPresenter<CmcMinersOrderNumListPresenter.CmcMinersOrderNumListUI> {

    /**
     * 选矿机记录List
     */
    public void RequestSelectMinerRecord(int page, int pageSize, boolean isLoadMore){
        CmcApi.RequestSelectMinerRecord(page, pageSize, new SimpleResponseListener<CmcMinersOrderNumListBean>(){
            @Override
            public void onBefore() {
                super.onBefore();
                // Only a load that is not a load-more shows the blocking dialog.
                if (!isLoadMore) {
                    getUI().showProgressDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(CmcMinersOrderNumListBean bean) {
                super.onSuccess(bean);
                getUI().dismissProgressDialog();
                // A non-null bean is passed on whole together with isLoadMore. Deciding whether
                // more pages exist is left to the view.
                if (bean == null ){
                    return;
                }


                getUI().loadMoreComplete();
                getUI().RequestSelectMinerRecordOk(bean, isLoadMore);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure there is no page counter to roll back. To retry, the caller passes
                // the same page again.
                getUI().loadMoreFailed();
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface CmcMinersOrderNumListUI extends AppUI {
        void RequestSelectMinerRecordOk(CmcMinersOrderNumListBean cmcBean, boolean isLoadMore);

        void loadMoreFailed();

        void loadMoreNoMore();

        void loadMoreComplete();


    }
}
