/*
 * Loads commission detail pages for one token asset and passes them to the view. It keeps its own
 * page counter, so the view only says whether it wants a fresh list or the next page. A fresh load
 * resets the counter to 1, a load-more bumps it, and the callbacks undo the bump when the
 * load-more does not succeed. No progress dialog is shown here, yet onFinish and onError dismiss
 * one.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.CommissionDetailsResponse;

public class CommissionDetailsPresenter extends BasePresenter<CommissionDetailsPresenter.CommissionDetailsUI> {

    /**
     * Page number last requested; it starts at 1 and is shared by every call, so overlapping
     * requests step the same counter.
     */
    private int page = 1;
    /**
     * Example: after a fresh load (page 1), two load-mores ask for pages 2 and 3; if the second
     * fails, page drops back to 2, so the next load-more asks for 3 again.
     */
    public void RequestFindCommissionDetails(String tokenAssetId,final boolean isLoadMore){
        UserManager.getInstance().getUserInfo();
        if (isLoadMore){
            // The counter is advanced before the request and rolled back if the load-more fails.
            page++;
        }else {
            page = 1;
        }
        CmcApi.RequestFindCommissionDetails(tokenAssetId,page,new SimpleResponseListener<CommissionDetailsResponse>(){
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onSuccess(CommissionDetailsResponse commissionDetailsResponse) {
                super.onSuccess(commissionDetailsResponse);
                    // Only responses that CodeUtils accepts reach the view; others report a
                    // failed load-more.
                    if (CodeUtils.isSuccess(commissionDetailsResponse,false)){
                        getUI().RequestFindCommissionDetailsOk(commissionDetailsResponse,isLoadMore);
                    }else if (isLoadMore){
                        page--;
                        getUI().loadMoreFailed();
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
                if (isLoadMore){
                    page--;
                    getUI().loadMoreFailed();
                }
            }
        });
    }

    /**
     * loadMoreComplete and loadMoreNoMore are never called from this presenter.
     */
    public interface CommissionDetailsUI extends AppUI {
        void RequestFindCommissionDetailsOk(CommissionDetailsResponse commissionDetailsResponse,boolean isLoadMore);
        void loadMoreFailed();
        void loadMoreComplete();
        void loadMoreNoMore();
    }
}
