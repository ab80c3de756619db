/*
 * Loads the paged history of futures delivery (trade) records and shows them with forced-close
 * trades left out. getData either refreshes from the first page or loads the next page of 20 rows.
 * Each response is filtered, and its rows either rebuild or extend the list kept in currentOrders.
 * Paging follows mLastTradeId, the trade id of the last raw row received rather than the last
 * shown row, so hidden rows never shift the cursor. Nothing is fetched while the user is logged
 * out.
 */
package io.bhex.app.account.presenter;

import android.text.TextUtils;

import io.bhex.app.R;
import io.bhex.app.base.BaseListFreshPresenter;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.DeliveryOrder;
import io.bhex.sdk.trade.futures.bean.DeliveryOrderResponse;

import java.util.ArrayList;
import java.util.List;

public class FuturesHistoryDealRecordFragmentPresenter extends BaseListFreshPresenter<FuturesHistoryDealRecordFragmentPresenter.FuturesHistoryDealRecordFragmentUI> {

    private static final String LOGTAG = FuturesHistoryDealRecordFragmentPresenter.class.getSimpleName();

    /**
     * Filtered rows shown so far; a page can add fewer rows here than the response held.
     */
    private List<DeliveryOrder> currentOrders = new ArrayList<>();

    /**
     * Trade id of the last row of the most recent non-empty response, taken before filtering. An
     * empty page leaves it as it is.
     */
    private String mLastTradeId = "";

    public interface FuturesHistoryDealRecordFragmentUI extends BaseListFreshUI {
        void showOrders(List<DeliveryOrder> orders);
    }

    @Override
    public void getData(boolean isLoadMore) {
        if (!UserInfo.isLogin()) {
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }

        // Offline returns after a toast and ends a load-more.
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }

        // A refresh clears both cursors so the request starts at the top.
        if (!isLoadMore) {
            mPageId = "";
            mLastTradeId = "";
        } else {
            if (!TextUtils.isEmpty(mLastTradeId)) {
                // The cursor is the trade id of the last fetched order, including forced-close
                // trades that were filtered out of the list.
                mPageId = mLastTradeId;
            }
        }

        // Only the cursor and the page size of 20 are sent; the other arguments are left empty.
        FuturesApi.RequestHistoryDeliveryOrders("", "", isLoadMore && !TextUtils.isEmpty(mPageId) ? mPageId : "", "", 20, "",
                new SimpleResponseListener<DeliveryOrderResponse>() {
                    @Override
                    public void onFinish() {
                        // No progress dialog is used here; onFinish only closes a pending
                        // load-more.
                        super.onFinish();
                        if (isLoadMore) {
                            getUI().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(DeliveryOrderResponse deliveryOrderResponse) {
                        super.onSuccess(deliveryOrderResponse);
                        if (CodeUtils.isSuccess(deliveryOrderResponse, true)) {
                            List<DeliveryOrder> tempOrders = deliveryOrderResponse.getArray();
                            if (tempOrders != null) {
                                // The id is recorded before filtering, so a page whose last row is
                                // a forced-close trade still moves the cursor past that row.
                                if (!tempOrders.isEmpty()) {
                                    mLastTradeId = tempOrders.get(tempOrders.size() - 1).getTradeId();
                                }
                                if (isLoadMore) {
                                    if (tempOrders != null) {
                                        for (DeliveryOrder order: tempOrders
                                             ) {
                                            if (! KlineUtils.isFuturesForceCLoseTradeOrder(getActivity(),order)){
                                                currentOrders.add(order);
                                            }
                                        }
                                    }
                                } else {
                                    if (tempOrders != null) {
                                        // A refresh empties the kept list in place and refills it
                                        // with filtered rows, so the same list object is kept.
                                        currentOrders.clear();
                                        for (DeliveryOrder order: tempOrders
                                        ) {
                                            if (! KlineUtils.isFuturesForceCLoseTradeOrder(getActivity(),order)){
                                                currentOrders.add(order);
                                            }
                                        }
                                    }
                                }
                                getUI().showOrders(currentOrders);
                                // The end check counts raw rows, not shown ones. For example, 20
                                // rows with 3 forced-close trades shows 17 but still allows
                                // another load-more, while 12 raw rows calls loadEnd.
                                if (tempOrders.size() < 20) {
                                    //加载完毕
                                    getUI().loadEnd();
                                } else {
                                    getUI().loadMoreComplete();
                                }
                            } else {
                                // A null array leaves both the list and the cursor unchanged.
                                getUI().loadMoreComplete();
                            }

                        } else {
                            // A failed response code is reported as a load-more failure, for a
                            // refresh as well.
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
}
