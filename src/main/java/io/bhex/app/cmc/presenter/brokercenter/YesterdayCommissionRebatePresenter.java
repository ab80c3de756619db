/*
 * Fetches commission statistics for a date through the non-history request and delivers each page
 * to the view. A single page counter, shared by every call, decides which page is sent. The view
 * receives the statistics, the load-more failure signal and the progress-dialog dismissal.
 */
package io.bhex.app.cmc.presenter.brokercenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.CommissionRecordStatistics;

public class YesterdayCommissionRebatePresenter extends BaseFragmentPresenter<YesterdayCommissionRebatePresenter.YesterdayCommissionRebateUI> {

    /**
     * Last page requested. Example: fresh load gives 1, a load-more gives 2, and if that fails it
     * returns to 1, so the next load-more asks for 2 again.
     */
    private int page = 1;

    /**
     * Same paging as the history presenter but calls the non-history statistics request. The page
     * is raised before sending and lowered again when a load-more fails.
     */
    public void RequestCommissionRecordStatistics(final boolean isLoadMore, String date) {
        UserManager.getInstance().getUserInfo();
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        CmcApi.RequestCommissionRecordStatistics(date, page, new SimpleResponseListener<CommissionRecordStatistics>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onSuccess(CommissionRecordStatistics commissionRecordStatistics) {
                super.onSuccess(commissionRecordStatistics);
                // The dialog is not dismissed here; onFinish does it for successful responses.
                getUI().RequestCommissionRecordStatisticsOk(commissionRecordStatistics, isLoadMore);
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
                // A failed fresh load keeps page at 1 and gives the view no load-more failure
                // signal.
                if (isLoadMore) {
                    page--;
                    getUI().loadMoreFailed();
                }
            }
        });
    }

    public interface YesterdayCommissionRebateUI extends AppUI {
        void RequestCommissionRecordStatisticsOk(CommissionRecordStatistics commissionRecordStatistics, boolean isLoadMore);

        void loadMoreComplete();

        void loadMoreFailed();

        void loadMoreNoMore();
    }
}
