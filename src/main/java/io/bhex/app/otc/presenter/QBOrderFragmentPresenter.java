/*
 * Loads one tab of quick-buy orders through OtcPagePresenter, with the order number standing in
 * for the row id. The first page loads as soon as the UI is ready.
 */
package io.bhex.app.otc.presenter;

import android.os.Bundle;

import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.sdk.otc.QBApi;
import io.bhex.sdk.otc.bean.QBOrderBean;
import io.bhex.sdk.otc.bean.QBOrderListResponse;

import java.util.List;

/**
 * The user's quick-buy orders of the "orderStatus" argument's tab (0 all, 1 waiting for payment,
 * 2 paid, 3 expired), paged by the last row's order number in pages of PAGE_SIZE.
 */
public class QBOrderFragmentPresenter extends OtcPagePresenter<QBOrderBean, QBOrderFragmentPresenter.QBOrderFragmentUI> {

    /**
     * Stays 0 when no arguments are given; getInt also yields 0 when the key is missing.
     */
    private int orderStatus;

    public interface QBOrderFragmentUI extends OtcPageUI<QBOrderBean> {
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, QBOrderFragmentUI ui) {
        super.onUIReady(activity, ui);
        Bundle bundle = getFragment().getArguments();
        if (bundle != null) {
            orderStatus = bundle.getInt("orderStatus");
        }
        refreshOrders();
    }

    @Override
    protected void requestPage(String fromOrderNo, boolean isLoadMore) {
        QBApi.getOrderList(orderStatus, fromOrderNo, PAGE_SIZE, new PageListener<QBOrderListResponse>(isLoadMore) {
            @Override
            protected List<QBOrderBean> rowsOf(QBOrderListResponse response) {
                // A null array is treated by PageListener as an empty page.
                return response.array;
            }
        });
    }

    @Override
    protected String idOf(QBOrderBean order) {
        return order.getOrderNo();
    }
}
