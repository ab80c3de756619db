package io.bhex.app.otc.presenter;

import android.os.Bundle;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.otc.OtcOrderApi;
import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;
import io.bhex.sdk.otc.bean.OtcOrderListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's OTC orders of the "orderStatus" argument's group, paged by the id of the last row in
 * pages of PAGE_SIZE.
 */
public class OtcOrderPresenter extends BaseFragmentPresenter<OtcOrderPresenter.OtcOrderUI> {

    private static final int PAGE_SIZE = 20;

    private final List<OtcOrderInfoResponse> currentOrders = new ArrayList<>();
    private String orderStatus = "0";

    public interface OtcOrderUI extends AppUI {
        void showOrderList(List<OtcOrderInfoResponse> showOrders);

        void loadMoreComplete();

        void loadMoreFailed();

        void loadEnd();
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, OtcOrderUI ui) {
        super.onUIReady(activity, ui);
        Bundle bundle = getFragment().getArguments();
        if (bundle != null && bundle.getString("orderStatus") != null) {
            orderStatus = bundle.getString("orderStatus");
        }
        getOrders(false);
    }

    /** Lists page on; the in-progress orders fit on one page. */
    public boolean getIsNeedLoadMore() {
        return "1".equals(orderStatus);
    }

    public void refreshOrders() {
        getOrders(false);
    }

    public void loadMore() {
        getOrders(true);
    }

    private void getOrders(final boolean isLoadMore) {
        String fromId = "";
        if (isLoadMore && !currentOrders.isEmpty()) {
            fromId = currentOrders.get(currentOrders.size() - 1).getId();
        }
        OtcOrderApi.getOrderList(orderStatus, fromId, PAGE_SIZE, new SimpleResponseListener<OtcOrderListResponse>() {
            @Override
            public void onSuccess(OtcOrderListResponse response) {
                super.onSuccess(response);
                if (!CodeUtils.isSuccess(response, true)) {
                    if (isLoadMore) getUI().loadMoreFailed();
                    return;
                }
                List<OtcOrderInfoResponse> orders = response.array == null ? new ArrayList<>() : response.array;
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
