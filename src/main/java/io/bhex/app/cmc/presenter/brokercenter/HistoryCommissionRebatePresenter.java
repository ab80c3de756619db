/*
 * Fetches past commission statistics for a date, one page per call, and hands each result to the
 * fragment's view. One page counter lives in the presenter and is shared by every call. A fresh
 * load resets it, and a load-more builds on whatever earlier calls left. Results, load-more
 * failures and progress-dialog dismissal all go back through the view contract declared at the
 * bottom.
 */
package io.bhex.app.cmc.presenter.brokercenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.CommissionRecordStatistics;

public class HistoryCommissionRebatePresenter extends BaseFragmentPresenter<HistoryCommissionRebatePresenter.HistoryCommissionRebateUI> {

    /**
     * Page number last requested. Example: after a fresh load and two load-mores it is 3; a
     * failing third load-more raises it to 4 and then drops it back to 3.
     */
    private int page = 1;

    /**
     * Loads one page of past commission statistics for the given date string. The page moves
     * before the request is sent and steps back when a load-more fails, so the next load-more
     * asks for that page again.
     */
    public void RequestCommissionRecordStatistics(final boolean isLoadMore, String date) {
        UserManager.getInstance().getUserInfo();
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        CmcApi.RequestCommissionRecordStatisticsHisList(date, page, new SimpleResponseListener<CommissionRecordStatistics>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onSuccess(CommissionRecordStatistics commissionRecordStatistics) {
                super.onSuccess(commissionRecordStatistics);
                // The flag is passed through unchanged, so the view can tell whether this page
                // answers a fresh load or a load-more.
                getUI().RequestCommissionRecordStatisticsOk(commissionRecordStatistics, isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This is the only place a successful response clears the progress dialog, since
                // onSuccess does not dismiss it.
                getUI().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getUI().dismissProgressDialog();
                // A failed fresh load leaves page at 1 and gives the view no load-more failure
                // signal.
                if (isLoadMore) {
                    page--;
                    getUI().loadMoreFailed();
                }
            }
        });
    }

    public interface HistoryCommissionRebateUI extends AppUI {
        void RequestCommissionRecordStatisticsOk(CommissionRecordStatistics commissionRecordStatistics, boolean isLoadMore);

        void loadMoreComplete();

        void loadMoreFailed();

        void loadMoreNoMore();
    }
}
