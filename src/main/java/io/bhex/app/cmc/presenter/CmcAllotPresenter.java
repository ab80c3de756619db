/*
 * Loads pages of allotment records for the view and keeps the current page number in the presenter
 * between calls. A refresh resets to page 1 and a load-more moves one page ahead. A failed
 * load-more steps back, so the same page is asked for again. An empty or missing result tells the
 * view there is nothing more to load.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.app.utils.ToolUtil;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.CmcAllotResponse;

import java.util.List;

public class CmcAllotPresenter extends BasePresenter<CmcAllotPresenter.MinerRecordUI> {

    /**
     * Page last requested, starting at 1. It is carried across calls so that a load-more continues
     * from it.
     */
    private int page = 1;

    /**
     * 请求资产记录
     */
    public void RequestCmcFlowMineRecord(boolean isLoadMore) {
        if (isLoadMore) {
            page = page + 1;
        } else {
            page = 1;
        }
        CmcApi.RequestCmcAllot(page, new SimpleResponseListener<CmcAllotResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // Only a fresh load shows the blocking progress dialog.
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
            public void onSuccess(CmcAllotResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // loadMoreComplete is called before the emptiness check, so the view leaves its
                // loading state even when it is then told there is no more data.
                getUI().loadMoreComplete();

                if (response == null || ToolUtil.checkListIsEmpty(response.data)) {
                    getUI().loadMoreNoMore();
                    return;
                }

                getUI().cmcFlowMineRecordOK(response.data, isLoadMore);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The page > 1 guard keeps the counter from dropping below 1. For example, a
                // failed load-more of page 3 sets it back to 2.
                if (isLoadMore && page > 1) {
                    page = page - 1;
                }
                getUI().loadMoreFailed();
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface MinerRecordUI extends AppUI {

        void cmcFlowMineRecordOK(List<CmcAllotResponse.CmcAllotList> list, boolean isLoadMore);

        void loadMoreFailed();

        void loadMoreNoMore();

        void loadMoreComplete();
    }
}
