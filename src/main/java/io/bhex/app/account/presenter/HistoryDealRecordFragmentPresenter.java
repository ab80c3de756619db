/*
 * Loads the user's trade records page by page, keeps every fetched row in currentOrders and shows
 * only the rows that match currentFilter. The first page is requested when the UI is ready and
 * later pages through loadMore, with the last held order id as cursor and 20 rows as a full page.
 * The presenter listens on EventBus between onResume and onPause. A filter event that arrives
 * while the fragment is visible clears the list, resets the cursor and fetches again.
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
import io.bhex.sdk.trade.TradeApi;
import io.bhex.sdk.trade.bean.OpenOrderRequest;
import io.bhex.sdk.trade.bean.OrderDealDetailResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryDealRecordFragmentPresenter extends BaseFragmentPresenter<HistoryDealRecordFragmentPresenter.HistoryDealRecordOrderUI> {

    /**
     * All rows fetched under the current filter, before filtering; its last row gives the next
     * cursor.
     */
    private List<OrderDealDetailResponse.DealOrderBean> currentOrders = new ArrayList<>();

    /**
     * Rebuilt from currentOrders after every successful reply; this is the list handed to the UI.
     */
    private List<OrderDealDetailResponse.DealOrderBean> filterOrders = new ArrayList<>();

    /**
     * Mirrors onVisibleChanged so filter events posted while the fragment is hidden are ignored.
     */
    private boolean isVisible;

    /**
     * Cursor sent with each request. It is empty at start and after a filter change, and is set
     * from the last row only by load-more.
     */
    private String orderPageId = "";

    /**
     * Applied on the client by isMatchOrder after each reply.
     */
    private OrderFilterEvent currentFilter = new OrderFilterEvent();

    public void loadMore() {
        getHistoryDealRecords(true);
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, HistoryDealRecordOrderUI ui) {
        super.onUIReady(activity, ui);
        getHistoryDealRecords(false);
    }

    @Override
    public void onResume() {
        // Registration here is matched by unregister in onPause, so filter events are received
        // only while resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderFilterEvent event) {
        // A hidden fragment drops the event rather than storing it, so it keeps its old filter
        // until another event arrives while visible.
        if (isVisible) {
            filterOrder(event);
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        this.isVisible = isVisible;
    }

    private void filterOrder(OrderFilterEvent filter) {
        currentFilter = filter;
        orderPageId = "";

        // The list is emptied on screen before the new request, so rows from the old filter do not
        // stay visible while it loads.
        if (!currentOrders.isEmpty()) {
            currentOrders.clear();
            getUI().showOrders(currentOrders);
        }

        getHistoryDealRecords(false);
    }

    /**
     * Each non-empty filter field must match case-insensitively, and empty fields match anything.
     * orderStatus is compared with the order's side and priceMode with its type, e.g. a filter
     * with only baseToken "abc" keeps an order whose base token is "ABC" whatever its quote token.
     */
    private boolean isMatchOrder(OrderDealDetailResponse.DealOrderBean order, OrderFilterEvent filter) {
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

    public interface HistoryDealRecordOrderUI extends AppUI {
        void showOrders(List<OrderDealDetailResponse.DealOrderBean> orders);

        void loadMoreComplete();

        void loadEnd();

        void loadMoreFailed();
    }

    public void getHistoryDealRecords(final boolean isLoadMore) {
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }

        // If currentOrders is empty, the previous orderPageId is kept.
        if (isLoadMore) {
            if (currentOrders != null && !currentOrders.isEmpty()) {
                OrderDealDetailResponse.DealOrderBean order = currentOrders.get(currentOrders.size() - 1);
                orderPageId = order.getOrderId();
            }
        }

        OpenOrderRequest request = new OpenOrderRequest();
        request.baseToken = currentFilter.baseToken;
        request.quoteToken = currentFilter.quoteToken;
        request.orderStatus = currentFilter.orderStatus;
        request.priceMode = currentFilter.priceMode;

        if (isLoadMore) {
            if (!TextUtils.isEmpty(orderPageId)) {
                request.orderPageId = orderPageId;
            }
        }

        // The call carries orderPageId as its cursor; the filter is applied to the reply in
        // onSuccess.
        TradeApi.RequestTradeRecordInfo("", orderPageId, new SimpleResponseListener<OrderDealDetailResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (isLoadMore) {
                    getUI().loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(OrderDealDetailResponse result) {
                super.onSuccess(result);
                if (CodeUtils.isSuccess(result, true)) {
                    List<OrderDealDetailResponse.DealOrderBean> arrays = result.getArray();

                    if (arrays != null) {
                        if (isLoadMore) {
                            if (arrays != null) {
                                currentOrders.addAll(arrays);
                            }

                        } else {
                            if (arrays != null) {
                                currentOrders.clear();
                                // The field now refers to the reply's list, which later load-more
                                // pages are appended to.
                                currentOrders = arrays;
                            }
                        }
                        // Filtering runs over all held rows, not just the new page, so the shown
                        // list is recomputed in full each time.
                        filterOrders = new ArrayList<>();
                        for (OrderDealDetailResponse.DealOrderBean order : currentOrders) {
                            if (isMatchOrder(order, currentFilter)) {
                                filterOrders.add(order);
                            }
                        }
                        getUI().showOrders(filterOrders);

                        // The end test counts raw rows, not matches: a page of 20 with 3 matches
                        // shows 3 and keeps load-more open, while a page of 12 calls loadEnd.
                        if (arrays.size() < 20) {
                            getUI().loadEnd();
                        } else {
                            getUI().loadMoreComplete();
                        }
                    } else {
                        getUI().loadMoreComplete();
                    }
                } else {
                    // A failure code reports loadMoreFailed whether or not this was a load-more.
                    getUI().loadMoreFailed();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Transport errors change nothing on screen here.
                super.onError(t);
            }
        });
    }
}
