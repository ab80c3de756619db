/*
 * Loads two histories for the same screen: ordinary entrusted orders in currentOrders and plan
 * orders in historyPlanOrders. Each is paged 20 rows at a time, using the last held order id as
 * cursor. Both requests carry the filter fields of currentFilter. onUIReady fetches only ordinary
 * orders, while plan orders are fetched through getHistoryPlanOrders, which filterOrder calls
 * after every visible filter event. EventBus registration lasts from onResume to onPause, and a
 * filter event resets both lists before refetching them.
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
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.enums.ACCOUNT_TYPE;
import io.bhex.sdk.trade.TradeApi;
import io.bhex.sdk.trade.bean.OpenOrderRequest;
import io.bhex.sdk.trade.bean.OpenOrderResponse;
import io.bhex.sdk.trade.bean.OrderBean;
import io.bhex.sdk.trade.bean.PlanOrderBean;
import io.bhex.sdk.trade.bean.PlanOrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryEntrustFragmentPresenter extends BaseFragmentPresenter<HistoryEntrustFragmentPresenter.HistoryEntrustOrderUI> {

    /**
     * Ordinary history orders fetched under currentFilter; its last row gives the next cursor.
     */
    private List<OrderBean> currentOrders = new ArrayList<>();

    private List<OrderBean> filterOrders = new ArrayList<>();

    /**
     * Set from onVisibleChanged; filter events received while hidden are ignored.
     */
    private boolean isVisible;

    /**
     * Cursor for ordinary orders only; plan orders compute their own from historyPlanOrders on
     * each call.
     */
    private String orderPageId = "";

    /**
     * Each new event replaces this object, and that replacement is what lets the ordinary-order
     * reply detect that it is outdated.
     */
    private OrderFilterEvent currentFilter = new OrderFilterEvent();

    /**
     * Plan orders fetched so far; filled by filter events or direct calls to getHistoryPlanOrders,
     * not by onUIReady.
     */
    private List<PlanOrderBean> historyPlanOrders = new ArrayList<>();

    public void loadMore() {
        getHistoryEntrustOrders(true);
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, HistoryEntrustOrderUI ui) {
        super.onUIReady(activity, ui);
        getHistoryEntrustOrders(false);
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderFilterEvent event) {
        // Events arriving while the fragment is hidden are dropped, not queued.
        if (isVisible) {
            filterOrder(event);
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        this.isVisible = isVisible;
    }

    /**
     * Resets the ordinary-order cursor and empties both lists on screen before refetching each
     * one, so no row from the previous filter remains while loading. The plan fetch does nothing
     * without a login.
     */
    private void filterOrder(OrderFilterEvent filter) {
        currentFilter = filter;
        orderPageId = "";

        if (!currentOrders.isEmpty()) {
            currentOrders.clear();
            getUI().showOrders(currentOrders);
        }
        getHistoryEntrustOrders(false);

        if (!historyPlanOrders.isEmpty()) {
            historyPlanOrders.clear();
            getUI().showPlanOrders(historyPlanOrders);
        }
        getHistoryPlanOrders(false);
    }

    /**
     * Each non-empty filter field must match case-insensitively, and empty fields match anything.
     * orderStatus is compared with side and priceMode with type.
     */
    private boolean isMatchOrder(OrderBean order, OrderFilterEvent filter) {
        if (!TextUtils.isEmpty(filter.baseToken)) {
            if (!order.getBaseTokenName().equalsIgnoreCase(filter.baseToken)) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(filter.quoteToken)) {
            if (!order.getQuoteTokenName().equalsIgnoreCase(filter.quoteToken)) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(filter.orderStatus)) {
            if (!order.getSide().equalsIgnoreCase(filter.orderStatus)) {
                return false;
            }
        }

        if (!TextUtils.isEmpty(filter.priceMode)) {
            if (!order.getType().equalsIgnoreCase(filter.priceMode)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Callbacks come in two parallel sets, one for ordinary orders and one with PlanOrder in the
     * name for plan orders, so each list ends or fails on its own.
     */
    public interface HistoryEntrustOrderUI extends AppUI {
        void showOrders(List<OrderBean> orders);

        void loadMoreComplete();

        void loadEnd();

        void loadMoreFailed();


        void showPlanOrders(List<PlanOrderBean> planOrders);

        void loadMorePlanOrderComplete();

        void loadPlanOrderEnd();

        void loadMorePlanOrderFailed();
    }

    public void getHistoryEntrustOrders(final boolean isLoadMore) {
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }

        // Load-more takes the last held order id as cursor, e.g. a list ending with order id "901"
        // sends "901". If the list is empty, the previous orderPageId is kept.
        if (isLoadMore) {
            if (currentOrders != null && !currentOrders.isEmpty()) {
                OrderBean order = currentOrders.get(currentOrders.size() - 1);
                orderPageId = order.getOrderId();
            }
        }

        OpenOrderRequest request = new OpenOrderRequest();
        request.baseToken = currentFilter.baseToken;
        request.quoteToken = currentFilter.quoteToken;
        request.orderStatus = currentFilter.orderStatus;
        request.priceMode = currentFilter.priceMode;

        // Only load-more sets a page id, so a refresh asks without one.
        if (isLoadMore) {
            if (!TextUtils.isEmpty(orderPageId)) {
                request.orderPageId = orderPageId;
            }
        }

        // A reply to a request made before the filter last changed is not shown.
        final OrderFilterEvent requestFilter = currentFilter;
        TradeApi.RequestHistoryEntrustOrders(request, new SimpleResponseListener<OpenOrderResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // loadMoreComplete is called after every request here, refresh or load-more.
                getUI().loadMoreComplete();
            }

            @Override
            public void onSuccess(OpenOrderResponse result) {
                super.onSuccess(result);
                // The check compares object identity, so a new filter event equal in content to
                // the old one still discards this reply.
                if (requestFilter != currentFilter) {
                    return;
                }

                if (CodeUtils.isSuccess(result, true)) {
                    List<OrderBean> arrays = result.getArray();

                    if (arrays != null) {
                        if (isLoadMore) {
                            if (arrays != null) {
                                currentOrders.addAll(arrays);
                            }

                        } else {
                            if (arrays != null) {
                                currentOrders.clear();
                                // The field now refers to the reply's list; later pages are
                                // appended to it.
                                currentOrders = arrays;
                            }
                        }
                        getUI().showOrders(currentOrders);

                        // Fewer than 20 rows ends paging, e.g. 7 rows call loadEnd; a full 20
                        // leaves load-more open.
                        if (arrays.size() < 20) {
                            getUI().loadEnd();
                        } else {
                            getUI().loadMoreComplete();
                        }
                    } else {
                        getUI().loadMoreComplete();
                    }
                } else {
                    // A failure code reports loadMoreFailed for refreshes as well.
                    getUI().loadMoreFailed();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    /**
     * Unlike the ordinary-order fetch, this requires a login and keeps no page-id field; the
     * cursor is recomputed from historyPlanOrders each time.
     */
    public void getHistoryPlanOrders(final boolean isLoadMore) {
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

        String pageId = "";
        // Load-more uses the last plan order's id. If none is held, pageId stays empty and no
        // cursor is set on the request.
        if (isLoadMore) {
            if (historyPlanOrders != null && !historyPlanOrders.isEmpty()) {
                PlanOrderBean order = historyPlanOrders.get(historyPlanOrders.size() - 1);
                pageId = order.getOrderId();
            }
        }

        OpenOrderRequest request = new OpenOrderRequest();
        request.baseToken = currentFilter.baseToken;
        request.quoteToken = currentFilter.quoteToken;
        request.orderStatus = currentFilter.orderStatus;
        request.priceMode = currentFilter.priceMode;

        if (isLoadMore) {
            if (!TextUtils.isEmpty(pageId)) {
                request.orderPageId = pageId;
            }
        }

        // The account type argument is fixed to ASSET_WALLET. The plan reply is not compared with
        // currentFilter, so whichever reply arrives is shown.
        TradeApi.RequestHistoryPlanOrders(ACCOUNT_TYPE.ASSET_WALLET.getType(), request,
                new SimpleResponseListener<PlanOrderResponse>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isLoadMore) {
                            getUI().loadMorePlanOrderComplete();
                        }
                    }

                    @Override
                    public void onSuccess(PlanOrderResponse result) {
                        super.onSuccess(result);
                        if (CodeUtils.isSuccess(result, true)) {
                            List<PlanOrderBean> arrays = result.getArray();
                            if (arrays != null) {
                                if (isLoadMore) {
                                    if (arrays != null) {
                                        historyPlanOrders.addAll(arrays);
                                    }

                                } else {
                                    if (arrays != null) {
                                        historyPlanOrders.clear();
                                        historyPlanOrders = arrays;
                                    }
                                }
                                getUI().showPlanOrders(historyPlanOrders);
                                // Same end test as ordinary orders: fewer than 20 rows calls
                                // loadPlanOrderEnd.
                                if (arrays.size() < 20) {
                                    getUI().loadPlanOrderEnd();
                                } else {
                                    getUI().loadMorePlanOrderComplete();
                                }
                            } else {
                                getUI().loadMorePlanOrderComplete();
                            }
                        } else {
                            // A failure code reports loadMorePlanOrderFailed even for a refresh,
                            // while transport errors in onError are reported only for load-more.
                            getUI().loadMorePlanOrderFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (isLoadMore) {
                            getUI().loadMorePlanOrderFailed();
                        }
                    }
                });
    }
}
