package io.bhex.app.otc.presenter;

import android.os.Bundle;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.otc.QBApi;
import io.bhex.sdk.otc.bean.QBOrderBean;
import io.bhex.sdk.otc.bean.QBOrderListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's quick-buy orders of the "orderStatus" argument's tab (0 all, 1 waiting for payment,
 * 2 paid, 3 expired), paged by the last row's order number in pages of PAGE_SIZE.
 */
public class QBOrderFragmentPresenter extends BaseFragmentPresenter<QBOrderFragmentPresenter.QBOrderFragmentUI> {

    private static final int PAGE_SIZE = 20;

    private final List<QBOrderBean> currentOrders = new ArrayList<>();
    private int orderStatus;

    public interface QBOrderFragmentUI extends AppUI {
        void showOrderList(List<QBOrderBean> orders);

        void loadMoreComplete();

        void loadMoreFailed();

        void loadEnd();
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, QBOrderFragmentUI ui) {
        super.onUIReady(activity, ui);
        Bundle bundle = getFragment().getArguments();
        if (bundle != null) {
            orderStatus = bundle.getInt("orderStatus");
        }
        getOrders(false);
    }

    public void refreshOrders() {
        getOrders(false);
    }

    public void loadMore() {
        getOrders(true);
    }

    private void getOrders(final boolean isLoadMore) {
        String fromOrderNo = "";
        if (isLoadMore && !currentOrders.isEmpty()) {
            fromOrderNo = currentOrders.get(currentOrders.size() - 1).getOrderNo();
        }
        QBApi.getOrderList(orderStatus, fromOrderNo, PAGE_SIZE, new SimpleResponseListener<QBOrderListResponse>() {
            @Override
            public void onSuccess(QBOrderListResponse response) {
                super.onSuccess(response);
                if (!CodeUtils.isSuccess(response, true)) {
                    if (isLoadMore) getUI().loadMoreFailed();
                    return;
                }
                List<QBOrderBean> orders = response.array == null ? new ArrayList<>() : response.array;
                if (!isLoadMore) {
                    currentOrders.clear();
                }
                currentOrders.addAll(orders);
                getUI().showOrderList(currentOrders);
                if (isLoadMore) {
                    if (orders.size() < PAGE_SIZE) getUI().loadEnd();
                    else getUI().loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (isLoadMore) getUI().loadMoreFailed();
            }
        });
    }
}
