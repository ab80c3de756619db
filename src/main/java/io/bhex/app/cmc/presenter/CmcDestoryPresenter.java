/*
 * Backs a fragment that shows a user's allotment details and a paged log of hashrate records. It
 * also sends a destroy calculation for a given cmcCount. Refresh starts the detail request and the
 * first log page together. The log page number is kept in the public page field:
 * RequestHashrate_log_list advances or resets it before each request. Every result reaches the
 * view only through the CmcDestoryUI callbacks.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.FindBalanceDetailListResponse;
import io.bhex.sdk.cmc.bean.HashrateLogResponse;

import java.util.List;
import java.util.Objects;

public class CmcDestoryPresenter extends BaseFragmentPresenter<CmcDestoryPresenter.CmcDestoryUI> {
    public boolean canUse = true;
    /**
     * Page last requested for the hashrate log. Because it is public, callers can read or set it
     * between loads.
     */
    public int page = 1;

    /**
     * Both requests start at once without waiting for each other, so either may finish first. Each
     * one shows and dismisses the progress dialog on its own.
     */
    public void Refresh() {
        RequestFind_balance_detail();
        RequestHashrate_log_list(false);
    }



    /**
     * 查找用户分配信息
     */
    public void RequestFind_balance_detail() {
        CmcApi.RequestFindBalanceDetail(new SimpleResponseListener<FindBalanceDetailListResponse>(){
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
            public void onSuccess(FindBalanceDetailListResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // Details reach the view only when the response is present, carries data and has
                // code "200". Any other outcome leaves the view unchanged.
                if(response == null || response.data == null || !Objects.equals(response.getCode(),"200")){
                    return;
                }
                getUI().findBalanceDetailOK(response.data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }
        });
    }

    /**
     * 是否可以销毁
     */
    public void RequestCmc_destroy_calculate(String cmcCount) {
        // The view receives the whole BaseResponse. Deciding from its code or message whether
        // destruction is allowed is left to the view.
        CmcApi.RequestCmcDestroyCalculate(cmcCount, new SimpleResponseListener<BaseResponse>(){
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
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                getUI().CmcDestroyCalculateOK(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }
        });
    }
    /**
     * 请求算力记录
     */
    public void RequestHashrate_log_list(boolean isLoadMore) {


        if (isLoadMore) {
            page = page + 1;
        } else {
            page = 1;
        }
        // The first argument is fixed at 0 for every page request. Only the page number changes
        // between calls.
        CmcApi.RequestHashrateLogList(0, page, new SimpleResponseListener<HashrateLogResponse>(){
            @Override
            public void onBefore() {
                super.onBefore();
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
            public void onSuccess(HashrateLogResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // loadMoreComplete runs before the null checks, so the view leaves its loading
                // state even when no list arrives. A present list, even an empty one, is passed on
                // as a normal result together with isLoadMore, so the view can tell whether to
                // replace or append.
                getUI().loadMoreComplete();

                if (response == null || response.data == null ||response.data.userHashrateLogVOList == null) {
                    return;
                }

                getUI().HashrateLogListOK(response.data.userHashrateLogVOList, isLoadMore);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
                // On a failed load more the page number is stepped back, so the next try asks for
                // the same page again.
                if (isLoadMore) {
                    page = page - 1;
                }
                getUI().loadMoreFailed();
            }
        });
    }

    public interface CmcDestoryUI extends AppUI {

        void CmcDestroyCalculateOK(BaseResponse result);

        /**
         * 查找用户分配信息
         * @param response
         */
        void findBalanceDetailOK(FindBalanceDetailListResponse.FindBalanceDetailResponse response);

        /**
         * 请求算力记录
         *
         * @param list
         */
        void HashrateLogListOK(List<HashrateLogResponse.HashrateLog> list,boolean isLoadMore);

        void loadMoreFailed();

        void loadMoreNoMore();

        void loadMoreComplete();
    }
}
