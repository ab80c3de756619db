/*
 * Lists coin-plus finance orders in a refreshable list that can load more. The presenter delivers
 * each batch through showOrders. The first call builds the adapter and recycler view, and later
 * calls replace the adapter's data. Tapping a row opens the finance result screen for that order,
 * except for rows of type 2.
 */
package io.bhex.app.finance.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.base.BaseListFreshFragment;
import io.bhex.app.finance.presenter.CoinPlusOrdersPresenter;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.finance.bean.FinanceOrderListResponse;
import io.bhex.sdk.trade.bean.OptionAssetListResponse;

import java.util.List;

public class CoinPlusOrdersFragment extends BaseListFreshFragment<CoinPlusOrdersPresenter, CoinPlusOrdersPresenter.CoinPlusOrdersUI> implements
        CoinPlusOrdersPresenter.CoinPlusOrdersUI{

    /**
     * Read from the "asset" argument in onCreate. It stays null when there are no arguments or the
     * value cannot be read.
     */
    private OptionAssetListResponse.OptionAssetBean assetItemBean;

    @Override
    protected CoinPlusOrdersPresenter createPresenter() {
        return new CoinPlusOrdersPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Any exception from reading or casting the argument is swallowed, which leaves
            // assetItemBean null.
            try {
                assetItemBean = (OptionAssetListResponse.OptionAssetBean) getArguments().getSerializable("asset");
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void showOrders(List<FinanceOrderListResponse.FinanceOrderBean> dataArray) {
        // The first call sets up the adapter, its listeners, the layout manager and the empty view
        // once. Later calls only swap in the new list with setNewData, which replaces the data
        // rather than appending to it.
        if (adapter == null) {
            adapter = new CoinPlusOrdersFragment.CoinPlusRecordAdapter(dataArray);
            adapter.isFirstOnly(false);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List data = adapter.getData();
                    if (data != null) {
                        FinanceOrderListResponse.FinanceOrderBean financeOrderBean = (FinanceOrderListResponse.FinanceOrderBean) data.get(position);
                        // Rows of type 2 do not open anything. Every other type, and a null row is
                        // skipped, goes to the finance result screen with the order id.
                        if (financeOrderBean != null && financeOrderBean.type != 2) {
                            IntentUtils.goFinanceResult(getActivity(), true, "", financeOrderBean.id);
                        }
                    }
                }
            });
            adapter.setEnableLoadMore(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(dataArray);
        }
    }


    @Override
    protected CoinPlusOrdersPresenter.CoinPlusOrdersUI getUI() {
        return this;
    }

    public class CoinPlusRecordAdapter extends BaseQuickAdapter<FinanceOrderListResponse.FinanceOrderBean, BaseViewHolder> {

        public CoinPlusRecordAdapter(List<FinanceOrderListResponse.FinanceOrderBean> dataArray) {
            super(R.layout.item_coinplus_order_layout, dataArray);
        }

        @Override
        protected void convert(BaseViewHolder holder, FinanceOrderListResponse.FinanceOrderBean item) {

            if (item == null) {
                return;
            }

            holder.setText(R.id.item_record_name, item.token);
            holder.setText(R.id.item_record_amount, item.amount);
            final String stateText;
            // The type picks the status label: 0 is buy, 1 is sell, 2 is get, and any other type
            // shows an empty label. Only type 2 sets the arrow image visible.
            if (item.type == 0) {
                stateText = getString(R.string.string_asset_coinplus_buy);
            } else if (item.type == 1) {
                stateText = getString(R.string.string_asset_coinplus_sell);
            } else if (item.type == 2) {
                stateText = getString(R.string.string_asset_coinplus_get);
                holder.setVisible(R.id.arrow_image,true);
            } else {
                stateText = "";
            }
            holder.setText(R.id.item_record_status, stateText);
            // updatedAt is parsed with Long.valueOf, so a non-numeric value throws
            // NumberFormatException while the row is being bound.
            holder.setText(R.id.item_record_time, DateUtils.getSimpleTimeFormat(Long.valueOf(item.updatedAt).longValue(),"HH:mm:ss yyyy/MM/dd"));
            // Registers the row view for clicks, so the item-child listener set in showOrders
            // receives them.
            holder.addOnClickListener(R.id.itemView);
        }
    }
}
