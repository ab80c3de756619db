package io.bhex.app.finance.presenter;

import java.util.List;

import io.bhex.app.base.BaseListFreshPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.finance.FinanceApi;
import io.bhex.sdk.finance.bean.FinanceOrderListResponse;

/**
 * Pages of the user's coin-plus records; a further page starts after the last record shown.
 */
public class CoinPlusOrdersPresenter extends BaseListFreshPresenter<CoinPlusOrdersPresenter.CoinPlusOrdersUI> {

    private List<FinanceOrderListResponse.FinanceOrderBean> orders;

    @Override
    public void getData(boolean isLoadMore) {
        if (!isLoadMore) {
            mPageId = "";
        }
        FinanceApi.getFinanceOrders(mPageId, new SimpleResponseListener<FinanceOrderListResponse>() {
            @Override
            public void onSuccess(FinanceOrderListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    List<FinanceOrderListResponse.FinanceOrderBean> page = response.array;
                    if (isLoadMore && orders != null && page != null) {
                        orders.addAll(page);
                    } else {
                        orders = page;
                    }
                    if (page != null && !page.isEmpty()) {
                        mPageId = page.get(page.size() - 1).id;
                    }
                    getUI().showOrders(orders);
                    if (page == null || page.isEmpty()) {
                        getUI().loadEnd();
                    } else {
                        getUI().loadMoreComplete();
                    }
                } else {
                    getUI().loadMoreFailed();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                getUI().loadMoreFailed();
            }
        });
    }

    public interface CoinPlusOrdersUI extends BaseListFreshUI {
        void showOrders(List<FinanceOrderListResponse.FinanceOrderBean> dataArray);
    }
}
