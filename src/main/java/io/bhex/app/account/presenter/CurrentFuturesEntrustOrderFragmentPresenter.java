/*
 * Pages through the user's open futures orders, one kind at a time. The per-kind methods and the
 * base-class getData all go through getOrders, which holds the kind shown now and the orders
 * loaded so far. Load-more continues from the id of the last loaded order, while a refresh starts
 * from an empty id and replaces the list. Responses for a kind no longer shown are dropped, so
 * switching tabs mid-request cannot mix lists. Cancelling an order reloads the kind shown now.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.R;
import io.bhex.app.base.BaseListFreshPresenter;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.enums.ORDER_ENTRUST_TYPE;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.EntrustOrderResponse;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's open futures orders of three kinds (ordinary, planning, stop-profit/stop-loss), each
 * with its own list and page cursor, and cancelling one of them.
 */
public class CurrentFuturesEntrustOrderFragmentPresenter extends BaseListFreshPresenter<CurrentFuturesEntrustOrderFragmentPresenter.CurrentFuturesEntrustOrderFragmentUI> {

    /**
     * A page shorter than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 20;

    /** The kind shown now; refresh and load-more go to it. */
    private String currentOrderType = ORDER_ENTRUST_TYPE.LIMIT.getEntrustType();
    /**
     * The orders of currentOrderType gathered so far. The same list object is handed to the UI on
     * each page.
     */
    private List<FuturesOrderResponse> currentOrders = new ArrayList<>();

    public interface CurrentFuturesEntrustOrderFragmentUI extends BaseListFreshUI {
        void showOrders(String entrustType, List<FuturesOrderResponse> orders);
    }

    @Override
    public void getData(boolean isLoadMore) {
        getOrders(currentOrderType, isLoadMore);
    }

    public void getOrdinaryData(boolean isLoadMore) {
        getOrders(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType(), isLoadMore);
    }

    public void getPlanningData(boolean isLoadMore) {
        getOrders(ORDER_ENTRUST_TYPE.STOP.getEntrustType(), isLoadMore);
    }

    public void getStopProfitLossData(boolean isLoadMore) {
        getOrders(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType(), isLoadMore);
    }

    private void getOrders(final String orderType, final boolean isLoadMore) {
        // Switching kinds drops the old kind's orders, so a load-more on the new kind starts from
        // its first page.
        if (!orderType.equals(currentOrderType)) {
            currentOrders = new ArrayList<>();
        }
        currentOrderType = orderType;
        // When logged out or offline no request is sent. A pending load-more is marked complete.
        if (!UserInfo.isLogin()) {
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }
        // The cursor is the last loaded order's id only for a load-more with orders in hand.
        // Otherwise it is empty, which asks for the first page; e.g. with 20 orders loaded,
        // load-more sends the 20th order's id.
        mPageId = isLoadMore && !currentOrders.isEmpty() ? currentOrders.get(currentOrders.size() - 1).getOrderId() : "";
        FuturesApi.RequestCurrentEntrustOrders("", mPageId, PAGE_SIZE, orderType, new SimpleResponseListener<EntrustOrderResponse>() {
            @Override
            public void onSuccess(EntrustOrderResponse response) {
                super.onSuccess(response);
                // A response for a kind the user has since left is ignored.
                if (!orderType.equals(currentOrderType)) {
                    return;
                }
                // A failed or array-less response is reported through loadMoreFailed, even for a
                // refresh.
                if (!CodeUtils.isSuccess(response, true) || response.getArray() == null) {
                    getUI().loadMoreFailed();
                    return;
                }
                // A refresh replaces the list; a load-more appends to it.
                if (!isLoadMore) {
                    currentOrders = new ArrayList<>();
                }
                currentOrders.addAll(response.getArray());
                getUI().showOrders(orderType, currentOrders);
                // E.g. 20 orders returned keeps load-more open, while 7 returned calls loadEnd.
                if (response.getArray().size() < PAGE_SIZE) {
                    getUI().loadEnd();
                } else {
                    getUI().loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // A failed refresh tells the UI nothing; only a load-more is told it failed.
                if (isLoadMore) {
                    getUI().loadMoreFailed();
                }
            }
        });
    }

    /** Cancels an open order by id and kind; the list is read again when it is done. */
    public void cancelOrder(String clientOrderId, String orderId, String orderType, boolean showProgress) {
        // The dialog is dismissed in onFinish whether or not it was shown.
        if (showProgress) {
            getUI().showProgressDialog();
        }
        FuturesApi.cancelOrder(clientOrderId, orderId, orderType, new SimpleResponseListener<FuturesOrderResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(FuturesOrderResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.string_revoke_success));
                    // Reloads the first page of the kind shown now, which may differ from
                    // orderType.
                    getData(false);
                }
            }
        });
    }

    /** Cancels a stop-profit/stop-loss order of a position. */
    public void cancelStopProfitLoss(String clientOrderId, FuturesOrderResponse order) {
        // Always cancels with the stop-profit/stop-loss kind and shows the progress dialog.
        cancelOrder(clientOrderId, order.getOrderId(), ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType(), true);
    }
}
