/*
 * Uses cursor paging. mPageId, inherited from BaseListFreshPresenter, holds the value the next
 * request starts from, and a refresh clears it. The PageListener subclass tells the base listener
 * where a reply's records are, which field of a record is its cursor, and how to read and replace
 * the list on screen. orders keeps the list last shown and is what shown() returns.
 */
package io.bhex.app.finance.presenter;

import java.util.List;

import io.bhex.app.base.BaseListFreshPresenter;
import io.bhex.sdk.finance.FinanceApi;
import io.bhex.sdk.finance.bean.FinanceOrderListResponse;

/**
 * Pages of the user's coin-plus records; a further page starts after the last record shown.
 */
public class CoinPlusOrdersPresenter extends BaseListFreshPresenter<CoinPlusOrdersPresenter.CoinPlusOrdersUI> {

    private List<FinanceOrderListResponse.FinanceOrderBean> orders;

    @Override
    public void getData(boolean isLoadMore) {
        if (!isLoadMore) {
            // Clearing the cursor makes a refresh start over instead of continuing after the last
            // record.
            mPageId = "";
        }
        FinanceApi.getFinanceOrders(mPageId, new PageListener<FinanceOrderListResponse, FinanceOrderListResponse.FinanceOrderBean>(isLoadMore) {
            @Override
            protected List<FinanceOrderListResponse.FinanceOrderBean> pageOf(FinanceOrderListResponse response) {
                return response.array;
            }

            @Override
            protected String cursorOf(FinanceOrderListResponse.FinanceOrderBean item) {
                // A record's id is its cursor for the next page.
                return item.id;
            }

            @Override
            protected List<FinanceOrderListResponse.FinanceOrderBean> shown() {
                return orders;
            }

            @Override
            protected void show(List<FinanceOrderListResponse.FinanceOrderBean> list) {
                // The list is stored before the view gets it, so the next page's shown() sees it.
                orders = list;
                getUI().showOrders(list);
            }
        });
    }

    public interface CoinPlusOrdersUI extends BaseListFreshUI {
        void showOrders(List<FinanceOrderListResponse.FinanceOrderBean> dataArray);
    }
}
