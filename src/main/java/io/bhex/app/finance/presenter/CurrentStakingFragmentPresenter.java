/*
 * Uses the same cursor paging as the other list presenters: a refresh clears mPageId, each order's
 * orderId is the cursor, and orders holds the list last shown. The finished flag is fixed at
 * construction and sent with every request to choose current or finished orders.
 */
package io.bhex.app.finance.presenter;

import java.util.List;

import io.bhex.app.base.BaseListFreshPresenter;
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
        // The no-argument form asks for current orders; StakingOrderHistoryFragment passes true
        // instead.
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
        // Both the flag and the cursor go with each request; for example, a load-more on the
        // history page sends true and the last orderId shown.
        FinanceApi.getStakingOrders(finished, mPageId, new PageListener<StakingOrderListResponse, StakingOrderListResponse.ArrayBean>(isLoadMore) {
            @Override
            protected List<StakingOrderListResponse.ArrayBean> pageOf(StakingOrderListResponse response) {
                return response.array;
            }

            @Override
            protected String cursorOf(StakingOrderListResponse.ArrayBean item) {
                return item.orderId;
            }

            @Override
            protected List<StakingOrderListResponse.ArrayBean> shown() {
                return orders;
            }

            @Override
            protected void show(List<StakingOrderListResponse.ArrayBean> list) {
                // The list is stored before the view gets it, so the next page's shown() sees it.
                orders = list;
                getUI().showOrders(list);
            }
        });
    }

    public interface CurrentStakingOrderUI extends BaseListFreshUI {
        void showOrders(List<StakingOrderListResponse.ArrayBean> dataArray);
    }
}
