/*
 * Pages through a token asset's balance flow records and loads the list of token ids shown
 * alongside them. RequestBalanceList owns the page counter: a fresh load resets it to 1 and shows
 * a progress dialog, while a load-more advances it without one. Both feed rows to the view with
 * the isLoadMore flag, so the view can replace or append. upDataView is the entry point for a
 * fresh load.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.app.utils.ToolUtil;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.BalanceFlowResponse;
import io.bhex.sdk.cmc.bean.TokenIdListResponse;
import io.bhex.sdk.trade.AssetApi;

import java.util.List;

public class MinerRecordPresenter extends BasePresenter<MinerRecordPresenter.MinerRecordUI> {

    /**
     * Shared page counter; a fresh load resets it, and a success never moves it.
     */
    private int page = 1;

    public void upDataView(String tokenAsset){
        RequestBalanceList(tokenAsset,false);
    }

    public void RequestBalanceList(String tokenAsset,final boolean isLoadMore){
        if (isLoadMore){
            // The page is advanced before the request and restored on error, so retrying after
            // a failure asks for the same page again.
            page++;
        }else {
            page = 1;
        }
        AssetApi.RequestBalanceFlow(page, tokenAsset, new SimpleResponseListener<BalanceFlowResponse>(){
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
            public void onSuccess(BalanceFlowResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // loadMoreComplete is sent on every success, including fresh loads, before the
                // rows are delivered.
                getUI().loadMoreComplete();
                getUI().RequestBalanceListOk(response.getRows(), isLoadMore);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Example: a load-more for page 3 fails and page returns to 2. A fresh load that
                // fails keeps page at 1 yet still reports loadMoreFailed.
                if (isLoadMore && page > 1){
                    page--;
                }
                getUI().loadMoreFailed();
                getUI().dismissProgressDialog();
            }
        });
    }

    public void RequestTokenIdList(){
        // Requests ids with a fixed argument. A null response or an empty list is dropped, and
        // errors are not reported to the view.
        CmcApi.RequestTokenIdList("29",new SimpleResponseListener<TokenIdListResponse>(){
            @Override
            public void onSuccess(TokenIdListResponse response) {
                super.onSuccess(response);
                if (response != null && !ToolUtil.checkListIsEmpty(response.data)){
                    getUI().RequestTokenIdListOk(response.data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    public interface MinerRecordUI extends AppUI {
        void RequestTokenIdListOk(List<String> list);
        void RequestBalanceListOk(List<BalanceFlowResponse.BalanceFlow> response, boolean isLoadMore);
        void loadMoreFailed();
        void loadMoreComplete();
        void loadMoreNoMore();
    }
}
