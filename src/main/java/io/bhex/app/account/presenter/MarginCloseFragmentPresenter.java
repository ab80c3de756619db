/*
 * Pages through margin history orders for a fragment and re-queries whenever an order filter event
 * arrives while the fragment is visible. currentOrders holds every order shown so far. filterOrder
 * resets that list and the page cursor, and load-more uses the last shown order's id as the cursor
 * for the next page. The presenter listens on the event bus only between onResume and onPause, and
 * replies requested under an older filter are dropped. A page of fewer than 20 orders marks the
 * end of the list.
 */
package io.bhex.app.account.presenter;

import android.text.TextUtils;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.event.OrderFilterEvent;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.trade.bean.OpenOrderRequest;
import io.bhex.sdk.trade.bean.OpenOrderResponse;
import io.bhex.sdk.trade.bean.OrderBean;
import io.bhex.sdk.trade.margin.MarginApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarginCloseFragmentPresenter extends BaseFragmentPresenter<MarginCloseFragmentPresenter.CloseOrderUI> {
    /**
     * Holds the orders shown so far, in arrival order, and the last one's id is the next-page
     * cursor. A first-page reply replaces this field with the reply's own list.
     */
    private List<OrderBean> currentOrders = new ArrayList<>();
    private List<OrderBean> filterOrders = new ArrayList<>();
    /**
     * Set from fragment visibility so that only the fragment on screen reacts to filter events.
     */
    private boolean isVisible;

    private String orderPageId = ""; //下一页需要的参数
    /**
     * Holds the filter in force. Its object identity, not its contents, is what tells a current
     * reply from a stale one.
     */
    private OrderFilterEvent currentFilter = new OrderFilterEvent();

    public void loadMore() {
        getHistoryEntrustOrders(true);
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, CloseOrderUI ui) {
        super.onUIReady(activity, ui);
        // Loads the first page as soon as the UI is attached.
        getHistoryEntrustOrders(false);
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause means filter events arrive only while the
        // fragment is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderFilterEvent event) {
        // A hidden fragment ignores the event and keeps its old filter and list.
        if (isVisible) {
            filterOrder(event);
        }
    }

    /**
     * Replacing currentFilter makes any reply still in flight stale. The shown list is emptied at
     * once, before the first page for the new filter loads.
     */
    private void filterOrder(OrderFilterEvent event) {
        currentFilter = event;
        orderPageId = "";//清空上一页的记录
        if (!currentOrders.isEmpty()) {
            currentOrders.clear();
            getUI().showOrders(currentOrders);
        }
        getHistoryEntrustOrders(false);

    }

    private boolean isMatchOrder(OrderBean order, OrderFilterEvent event) {
        if (!TextUtils.isEmpty(event.baseToken) && !order.getBaseTokenName().equalsIgnoreCase(event.baseToken)) {
            return false;
        }
        if (!TextUtils.isEmpty(event.quoteToken) && !order.getQuoteTokenName().equalsIgnoreCase(event.quoteToken)) {
            return false;
        }
        if (!TextUtils.isEmpty(event.orderStatus) && !order.getSide().equalsIgnoreCase(event.orderStatus)) {
            return false;
        }
        if (!TextUtils.isEmpty(event.priceMode) && !order.getType().equalsIgnoreCase(event.priceMode)) {
            return false;
        }
        return true;
    }

    /**
     * With isLoadMore false it fetches the first page; with true it fetches the page after the
     * last shown order. When offline, only a load-more call gets loadMoreComplete before
     * returning.
     */
    public void getHistoryEntrustOrders(boolean isLoadMore) {
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }

        // The cursor is read fresh from the last shown order, so with orders A, B, C shown, C's id
        // becomes the cursor. When the list is empty the previously stored cursor stays as it was.
        if (isLoadMore && currentOrders != null && !currentOrders.isEmpty()) {
            orderPageId = currentOrders.get(currentOrders.size() - 1).getOrderId();
        }
        OpenOrderRequest openOrderRequest = new OpenOrderRequest();

        openOrderRequest.baseToken = currentFilter.baseToken;
        openOrderRequest.quoteToken = currentFilter.quoteToken;
        openOrderRequest.orderStatus = currentFilter.orderStatus;
        openOrderRequest.priceMode = currentFilter.priceMode;
        // A first-page request never carries a cursor, even if one is stored.
        if (isLoadMore && !TextUtils.isEmpty(orderPageId)) {
            openOrderRequest.orderPageId = orderPageId; //下一页参数
        }
        // A reply to a request made before the filter last changed is not shown.
        final OrderFilterEvent requestFilter = currentFilter;
        MarginApi.RequestHistoryEntrustOrders(openOrderRequest, new SimpleResponseListener<OpenOrderResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                getUI().loadMoreComplete();
            }

            @Override
            public void onSuccess(OpenOrderResponse openOrderResponse) {
                super.onSuccess(openOrderResponse);
                if (requestFilter != currentFilter) {
                    return;
                }
                if (CodeUtils.isSuccess(openOrderResponse, true)) {
                    List<OrderBean> currenOrder = openOrderResponse.getArray();

                    if (currenOrder != null) {
                        // A load-more appends to the list, while a first page swaps in the reply's
                        // list.
                        if (isLoadMore) {
                            if (currenOrder != null) {
                                currentOrders.addAll(currenOrder);
                            }
                        } else {
                            if (currenOrder != null) {
                                currentOrders.clear();
                                currentOrders = currenOrder;
                            }
                        }
                        getUI().showOrders(currentOrders);
                        // A page shorter than 20, including an empty one, tells the UI there is
                        // nothing more. For example, 12 orders end the list, while 20 leave
                        // load-more active.
                        if (currenOrder.size() < 20) {
                            getUI().loadEnd();
                        } else {
                            getUI().loadMoreComplete();
                        }
                    } else {
                        getUI().loadMoreComplete();
                    }


                } else {
                    // A reply with a failure code is reported to the UI as a failed load.
                    getUI().loadMoreFailed();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Display callbacks for the order list and the load-more footer states.
     */
    public interface CloseOrderUI extends AppUI {
        void showOrders(List<OrderBean> orders);

        void loadMoreComplete();

        void loadEnd();

        void loadMoreFailed();
    }
}
