/*
 * Loads futures order history for three tabs: ordinary limit orders, planned (stop) orders, and
 * take-profit/stop-loss orders. Each tab has its own list and cursor, so switching tabs keeps the
 * others' data. Each fetch method first records its type in currentOrderType, and getData, used by
 * refresh and load-more, dispatches on that field, so paging always continues the tab fetched
 * last. The first two tabs share one history endpoint that takes the type, and the third uses its
 * own endpoint. Pages hold up to 20 rows, a shorter page ends loading, and nothing is fetched
 * while logged out.
 */
package io.bhex.app.account.presenter;

import android.text.TextUtils;

import io.bhex.app.R;
import io.bhex.app.base.BaseListFreshPresenter;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.mvp.BaseCoreActivity;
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

public class FuturesHistoryOrderFragmentPresenter extends BaseListFreshPresenter<FuturesHistoryOrderFragmentPresenter.HistoryOrderFragmentUI> {

    private static final String LOGTAG = FuturesHistoryOrderFragmentPresenter.class.getSimpleName();

    /**
     * Ordinary-tab rows; the last one's order id is that tab's load-more cursor.
     */
    private List<FuturesOrderResponse> currentOrders = new ArrayList<>();
    /**
     * Planned-order rows, paged the same way through mPlanningPageId.
     */
    private List<FuturesOrderResponse> currentOrdersOfPlanning = new ArrayList<>();
    /**
     * Take-profit/stop-loss rows, paged through mPageIdOfStopProfitLoss.
     */
    private List<FuturesOrderResponse> stopProfitLossOrders = new ArrayList<>();
    /**
     * Each cursor holds the order id of the last row in its tab's list, or is empty for the first
     * page.
     */
    private String mOrdinaryPageId = "";
    private String mPlanningPageId = "";
    private String mPageIdOfStopProfitLoss = "";
    /**
     * Tab whose fetch ran last. It starts as the ordinary tab, so getData targets that tab before
     * any switch.
     */
    private String currentOrderType = ORDER_ENTRUST_TYPE.LIMIT.getEntrustType();

    public interface HistoryOrderFragmentUI extends BaseListFreshUI {
        void showOrders(String mOrderType, List<FuturesOrderResponse> orders);
    }

    @Override
    public void onUIReady(BaseCoreActivity mActivity, HistoryOrderFragmentUI ui) {
        super.onUIReady(mActivity, ui);
        // The ordinary tab's first page loads as soon as the UI is attached, which also sets
        // currentOrderType to it.
        getOrdinaryHistoryOrder(false);
    }

    @Override
    public void getData(boolean isLoadMore) {
        // Any type other than LIMIT or STOP falls through to the take-profit/stop-loss fetch.
        if (currentOrderType.equals(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType())) {
            getOrdinaryHistoryOrder(isLoadMore);
        } else if (currentOrderType.equals(ORDER_ENTRUST_TYPE.STOP.getEntrustType())) {
            getPlanningHistoryOrder(isLoadMore);
        } else {
            getStopProfitLossData(isLoadMore);
        }
    }

    /**
     * 普通委托单
     */
    public void getOrdinaryHistoryOrder(boolean isLoadMore) {
        // Set before the login and network checks, so calling this switches the active tab even
        // when nothing is fetched.
        currentOrderType = ORDER_ENTRUST_TYPE.LIMIT.getEntrustType();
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

        // On a load-more with an empty list, the cursor keeps its earlier value.
        if (!isLoadMore) {
            mOrdinaryPageId = "";
        } else {
            if (currentOrders != null && !currentOrders.isEmpty()) {
                mOrdinaryPageId = currentOrders.get(currentOrders.size() - 1).getOrderId();
            }
        }

        // Besides the cursor and page size, only currentOrderType is sent, and here it is always
        // LIMIT. An empty cursor asks for the first page.
        FuturesApi.RequestHistoryEntrustOrders("", "", isLoadMore && !TextUtils.isEmpty(mOrdinaryPageId) ? mOrdinaryPageId : "", "", 20,
                "", currentOrderType,
                new SimpleResponseListener<EntrustOrderResponse>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A pending load-more is closed here whatever the outcome; a refresh shows
                        // no progress dialog.
                        if (isLoadMore) {
                            getUI().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(EntrustOrderResponse entrustOrderResponse) {
                        super.onSuccess(entrustOrderResponse);
                        if (CodeUtils.isSuccess(entrustOrderResponse, true)) {
                            List<FuturesOrderResponse> tempOrders = entrustOrderResponse.getArray();
                            if (tempOrders != null) {
                                // A load-more appends, while a refresh discards the old rows and
                                // keeps the response list itself, which later pages are appended
                                // to.
                                if (isLoadMore) {
                                    if (tempOrders != null) {
                                        currentOrders.addAll(tempOrders);
                                    }
                                } else {
                                    if (tempOrders != null) {
                                        currentOrders.clear();
                                        currentOrders = tempOrders;
                                    }
                                }
                                // The rows are labelled with a constant type tag, not
                                // currentOrderType, so a reply that lands after a tab switch is
                                // still tied to its own type.
                                getUI().showOrders(ORDER_ENTRUST_TYPE.LIMIT.getEntrustType(), currentOrders);

                                // For example, 20 rows leaves load-more open, while 7 rows calls
                                // loadEnd.
                                if (tempOrders.size() < 20) {
                                    //加载完毕
                                    getUI().loadEnd();
                                } else {
                                    getUI().loadMoreComplete();
                                }
                            } else {
                                // A null array leaves this tab's list unchanged.
                                getUI().loadMoreComplete();
                            }

                        } else {
                            // A failed response code is shown as a load-more failure, for a
                            // refresh too.
                            getUI().loadMoreFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network error marks only a load-more as failed.
                        if (isLoadMore) {
                            getUI().loadMoreFailed();
                        }
                    }
                });
    }

    /**
     * 计划单
     */
    public void getPlanningHistoryOrder(boolean isLoadMore) {
        // The same flow as the ordinary tab, but with the STOP type and its own list and cursor.
        currentOrderType = ORDER_ENTRUST_TYPE.STOP.getEntrustType();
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

        if (!isLoadMore) {
            mPlanningPageId = "";
        } else {
            // The cursor comes from the planned list only, so ordinary-tab paging never changes
            // it.
            if (currentOrdersOfPlanning != null && !currentOrdersOfPlanning.isEmpty()) {
                mPlanningPageId = currentOrdersOfPlanning.get(currentOrdersOfPlanning.size() - 1).getOrderId();
            }
        }

        // The same endpoint as the ordinary tab; currentOrderType, now STOP, is the only argument
        // that differs from the ordinary request.
        FuturesApi.RequestHistoryEntrustOrders("", "", isLoadMore && !TextUtils.isEmpty(mPlanningPageId) ? mPlanningPageId : "", "", 20,
                "", currentOrderType,
                new SimpleResponseListener<EntrustOrderResponse>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isLoadMore) {
                            getUI().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(EntrustOrderResponse entrustOrderResponse) {
                        super.onSuccess(entrustOrderResponse);
                        if (CodeUtils.isSuccess(entrustOrderResponse, true)) {
                            List<FuturesOrderResponse> tempOrders = entrustOrderResponse.getArray();
                            if (tempOrders != null) {
                                if (isLoadMore) {
                                    if (tempOrders != null) {
                                        currentOrdersOfPlanning.addAll(tempOrders);
                                    }
                                } else {
                                    // A refresh replaces the planned list with the response list,
                                    // and a load-more appends to it.
                                    if (tempOrders != null) {
                                        currentOrdersOfPlanning.clear();
                                        currentOrdersOfPlanning = tempOrders;
                                    }
                                }
                                // Tagged with STOP whichever tab is active when the reply arrives.
                                getUI().showOrders(ORDER_ENTRUST_TYPE.STOP.getEntrustType(), currentOrdersOfPlanning);

                                // The same 20-row end rule as the other tabs.
                                if (tempOrders.size() < 20) {
                                    //加载完毕
                                    getUI().loadEnd();
                                } else {
                                    getUI().loadMoreComplete();
                                }
                            } else {
                                getUI().loadMoreComplete();
                            }

                        } else {
                            getUI().loadMoreFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isLoadMore) {
                            getUI().loadMoreFailed();
                        }
                    }
                });
    }

    /**
     * 止盈止损
     */
    public void getStopProfitLossData(boolean isLoadMore) {
        // Switches the active tab before any check, as the other fetches do.
        currentOrderType = ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType();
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

        if (!isLoadMore) {
            mPageIdOfStopProfitLoss = "";
        } else {
            // The cursor is the order id of the last take-profit/stop-loss row.
            if (stopProfitLossOrders != null && !stopProfitLossOrders.isEmpty()) {
                mPageIdOfStopProfitLoss = stopProfitLossOrders.get(stopProfitLossOrders.size() - 1).getOrderId();
            }
        }

        // A separate endpoint that takes no type argument; the cursor and the page size of 20 are
        // passed the same way.
        FuturesApi.getHistoryStopProfitLossData("", isLoadMore && !TextUtils.isEmpty(mPageIdOfStopProfitLoss) ? mPageIdOfStopProfitLoss : "", "", 20, "",
                new SimpleResponseListener<EntrustOrderResponse>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isLoadMore) {
                            getUI().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(EntrustOrderResponse entrustOrderResponse) {
                        super.onSuccess(entrustOrderResponse);
                        if (CodeUtils.isSuccess(entrustOrderResponse, true)) {
                            List<FuturesOrderResponse> tempOrders = entrustOrderResponse.getArray();
                            if (tempOrders != null) {
                                if (isLoadMore) {
                                    if (tempOrders != null) {
                                        stopProfitLossOrders.addAll(tempOrders);
                                    }
                                } else {
                                    if (tempOrders != null) {
                                        stopProfitLossOrders.clear();
                                        // A refresh adopts the response list, and later pages
                                        // append to it.
                                        stopProfitLossOrders = tempOrders;
                                    }
                                }
                                getUI().showOrders(ORDER_ENTRUST_TYPE.STOP_PROFIT_OR_LOSS.getEntrustType(), stopProfitLossOrders);

                                // Fewer than 20 rows means the last page; for example, 19 rows
                                // calls loadEnd.
                                if (tempOrders.size() < 20) {
                                    //加载完毕
                                    getUI().loadEnd();
                                } else {
                                    getUI().loadMoreComplete();
                                }
                            } else {
                                getUI().loadMoreComplete();
                            }

                        } else {
                            // A failed response code marks a load-more failure, as in the other
                            // tabs.
                            getUI().loadMoreFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network error marks only a load-more as failed.
                        if (isLoadMore) {
                            getUI().loadMoreFailed();
                        }
                    }
                });
    }
}
