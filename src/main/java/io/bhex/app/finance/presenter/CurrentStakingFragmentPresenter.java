package io.bhex.app.finance.presenter;

import java.util.List;

import io.bhex.app.base.BaseListFreshPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.finance.FinanceApi;
import io.bhex.sdk.finance.bean.StakingOrderListResponse;

/**
 * Pages of the user's staking orders: the current ones (term not over), or the finished ones;
 * a further page starts after the last order shown.
 */
public class CurrentStakingFragmentPresenter extends BaseListFreshPresenter<CurrentStakingFragmentPresenter.CurrentStakingOrderUI> {

    private final boolean finished;
    private List<StakingOrderListResponse.ArrayBean> orders;

    public CurrentStakingFragmentPresenter() {
        this(false);
    }

    public CurrentStakingFragmentPresenter(boolean finished) {
        this.finished = finished;
    }

    @Override
    public void getData(boolean isLoadMore) {
        if (!isLoadMore) {
            mPageId = "";
        }
        FinanceApi.getStakingOrders(finished, mPageId, new SimpleResponseListener<StakingOrderListResponse>() {
            @Override
            public void onSuccess(StakingOrderListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    List<StakingOrderListResponse.ArrayBean> page = response.array;
                    if (isLoadMore && orders != null && page != null) {
                        orders.addAll(page);
                    } else {
                        orders = page;
                    }
                    if (page != null && !page.isEmpty()) {
                        mPageId = page.get(page.size() - 1).orderId;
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

    public interface CurrentStakingOrderUI extends BaseListFreshUI {
        void showOrders(List<StakingOrderListResponse.ArrayBean> dataArray);
    }
}
