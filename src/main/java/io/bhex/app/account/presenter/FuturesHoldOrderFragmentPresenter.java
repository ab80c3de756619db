/*
 * Fetches the logged-in user's futures positions in pages of 20 and passes them to the UI through
 * showOrders. Each time the fragment becomes visible, getData reloads the first page. A load-more
 * call takes the positionId of the last row in currentOrders as the cursor and appends the reply.
 * A reply shorter than 20 rows marks the end of the list, and the base list callbacks report each
 * outcome. subPositionOrder shows pushed position updates directly and leaves currentOrders
 * unchanged.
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
import io.bhex.sdk.trade.futures.FuturesApi;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrderResponse;

import java.util.ArrayList;
import java.util.List;

public class FuturesHoldOrderFragmentPresenter extends BaseListFreshPresenter<FuturesHoldOrderFragmentPresenter.HoldOrderFragmentUI> {

    private final static String LOGTAG = "CurrentOptionHoldOrderFragmentPresenter";

    /**
     * Every row fetched so far, in server order; its last element supplies the cursor for the next
     * load-more request.
     */
    private List<FuturesPositionOrder> currentOrders = new ArrayList<>();

    @Override
    public void onUIReady(BaseCoreActivity activity, HoldOrderFragmentUI ui) {
        super.onUIReady(activity, ui);
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            // Becoming visible always reloads from the first page, so rows appended by earlier
            // load-more calls get replaced.
            getData(false);
        }
    }

    @Override
    public void getData(boolean isLoadMore) {
        // Without a login nothing is requested. A refresh leaves the shown list as it was, and
        // only a pending load-more is ended so its indicator stops.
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

        // The cursor is the positionId of the last row held, e.g. rows ending with positionId "77"
        // send "77" as the endpoint. An empty list keeps whatever mPageId already held, while a
        // refresh clears it.
        if (isLoadMore) {
            if (currentOrders != null && !currentOrders.isEmpty()) {
                FuturesPositionOrder order = currentOrders.get(currentOrders.size() - 1);
                mPageId = order.getPositionId();
            }
        } else {
            mPageId = "";
        }

        String endpoint = "";
        // On a refresh, or when no cursor is known, endpoint stays empty.
        if (isLoadMore && mPageId != null && !TextUtils.isEmpty(mPageId)) {
            endpoint = mPageId;
        }

        // Asks for 20 rows; the same 20 is the threshold in onSuccess that decides the list has
        // ended.
        FuturesApi.RequestHoldOrders("",
                "", endpoint, "", 20, "", new SimpleResponseListener<FuturesPositionOrderResponse>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // A load-more indicator is stopped here whatever the reply contained;
                        // refreshes do not call it.
                        if (isLoadMore) {
                            getUI().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(FuturesPositionOrderResponse result) {
                        super.onSuccess(result);
                        if (CodeUtils.isSuccess(result, true)) {
                            List<FuturesPositionOrder> arrays = result.getArray();

                            if (arrays != null) {
                                if (isLoadMore) {
                                    if (arrays != null) {
                                        currentOrders.addAll(arrays);
                                    }
                                } else {
                                    if (arrays != null) {
                                        // clear empties the old list before the field is pointed
                                        // at the reply's own list, so later load-more rows are
                                        // appended to that list.
                                        currentOrders.clear();
                                        currentOrders = arrays;
                                    }
                                }
                                getUI().showOrders(currentOrders);
                                // A short page ends paging: 13 rows call loadEnd, while a full 20
                                // keeps load-more open, and if the next page then comes back empty
                                // it calls loadEnd.
                                if (arrays.size() < 20) {
                                    getUI().loadEnd();
                                } else {
                                    getUI().loadMoreComplete();
                                }
                            } else {
                                getUI().loadMoreComplete();
                            }
                        } else {
                            // A failure code reports loadMoreFailed even for a refresh.
                            getUI().loadMoreFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                        // Transport errors are reported only for load-more; a failed refresh
                        // leaves the shown rows in place.
                        if (isLoadMore) {
                            getUI().loadMoreFailed();
                        }
                    }
                });
    }

    /**
     * Subscribes to pushed position changes for a logged-in user and shows each pushed list as it
     * arrives, dropping null rows. currentOrders is not updated, so the next load-more still takes
     * its cursor from fetched pages.
     */
    private void subPositionOrder() {
        if (!UserInfo.isLogin()) {
            return;
        }

        FuturesApi.SubFuturesHoldOrderChange(new SimpleResponseListener<FuturesPositionOrderResponse>() {

            @Override
            public void onSuccess(FuturesPositionOrderResponse result) {
                super.onSuccess(result);

                try {
                    if (CodeUtils.isSuccess(result, true)) {
                        List<FuturesPositionOrder> orders = new ArrayList<>();
                        FuturesPositionOrder order;
                        // Any exception in this block, such as from a reply with no array, is
                        // caught and discarded, so that push shows nothing.
                        for (int i = 0; i < result.getArray().size(); i++) {
                            order = result.getArray().get(i);
                            if (order != null) {
                                orders.add(order);
                            }
                        }
                        getUI().showOrders(orders);
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    
    /**
     * Beyond showOrders, getData relies on the load-more callbacks of the base list interface.
     */
    public interface HoldOrderFragmentUI extends BaseListFreshPresenter.BaseListFreshUI {
        void showOrders(List<FuturesPositionOrder> orders);
    }
}
