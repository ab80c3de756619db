/*
 * Loads one tab of the user's OTC orders through OtcPagePresenter, keyed by order id. The tab's
 * group comes from the fragment's string argument. The first page loads as soon as the UI is
 * ready.
 */
package io.bhex.app.otc.presenter;

import android.os.Bundle;

import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.sdk.otc.OtcOrderApi;
import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;
import io.bhex.sdk.otc.bean.OtcOrderListResponse;

import java.util.List;

/**
 * The user's OTC orders of the "orderStatus" argument's group, paged by the id of the last row in
 * pages of PAGE_SIZE.
 */
public class OtcOrderPresenter extends OtcPagePresenter<OtcOrderInfoResponse, OtcOrderPresenter.OtcOrderUI> {

    /**
     * Stays "0" unless the arguments carry a non-null "orderStatus" string.
     */
    private String orderStatus = "0";

    public interface OtcOrderUI extends OtcPageUI<OtcOrderInfoResponse> {
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, OtcOrderUI ui) {
        super.onUIReady(activity, ui);
        Bundle bundle = getFragment().getArguments();
        if (bundle != null && bundle.getString("orderStatus") != null) {
            orderStatus = bundle.getString("orderStatus");
        }
        refreshOrders();
    }

    /** Lists page on; the in-progress orders fit on one page. */
    public boolean getIsNeedLoadMore() {
        // Returns true only for the group "1"; every other group gives false.
        return "1".equals(orderStatus);
    }

    @Override
    protected void requestPage(String fromId, boolean isLoadMore) {
        OtcOrderApi.getOrderList(orderStatus, fromId, PAGE_SIZE, new PageListener<OtcOrderListResponse>(isLoadMore) {
            @Override
            protected List<OtcOrderInfoResponse> rowsOf(OtcOrderListResponse response) {
                // May be null, in which case PageListener treats the page as empty.
                return response.array;
            }
        });
    }

    @Override
    protected String idOf(OtcOrderInfoResponse order) {
        return order.getId();
    }
}
