/*
 * Fills the contract page's content area with the logged-in user's option positions. The list
 * loads on every resume and again when the close dialog hides its loading, so it shows the
 * positions as they are after a close. Taps on a row's Close and Share buttons reach one
 * child-click listener and are told apart by view id. Logged-out users see an empty list with the
 * empty view.
 */
package io.bhex.app.trade.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.bhex.app.R;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.OptionApi;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;

/**
 * The option page: its pair, ticker and depth book, and the user's option positions, each with
 * Close (CreateOrderPopDialog) and Share (ShareProfitActivity).
 */
public class OptionTradeFragment extends BaseContractTradeFragment {

    private PositionAdapter adapter;

    @Override
    protected Map<String, CoinPairBean> symbolsOfKind() {
        // The option symbols from the app config supply the default pair.
        return AppConfigManager.GetInstance().getOptionSymbolMap();
    }

    @Override
    protected void createContent(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot true, so findViewById searches the layout that now sits
        // inside the container.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_option_positions, container, true)
                .findViewById(R.id.optionPositionsRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty, so the empty view shows until the first reply arrives.
        adapter = new PositionAdapter(new ArrayList<OptionHoldOrderResponse.OptionHoldOrderBean>());
        adapter.setEmptyView(inflater.inflate(R.layout.empty_layout, recyclerView, false));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // The row's position is read as an index into the adapter's data at tap time, so
                // it refers to the latest setNewData.
                OptionHoldOrderResponse.OptionHoldOrderBean hold = adapter.getData().get(position);
                if (view.getId() == R.id.btn_option_close) {
                    new CreateOrderPopDialog(getActivity(), hold, new CreateOrderPopDialog.OnLoadingObserver() {
                        @Override
                        public void showLoading() {
                        }

                        @Override
                        public void hideLoading() {
                            // hideLoading is taken as the end of the close, so the positions are
                            // fetched again; showLoading needs no action.
                            getPositions();
                        }
                    }).ShowDialog();
                } else if (view.getId() == R.id.btn_option_share) {
                    IntentUtils.goShareProfit(getActivity(), hold);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up positions that changed while the page was away.
        getPositions();
    }

    /** Asks for the user's option positions (none while logged out). */
    public void getPositions() {
        // Clearing the list when logged out keeps an earlier user's positions off the screen.
        if (!UserInfo.isLogin()) {
            adapter.setNewData(new ArrayList<OptionHoldOrderResponse.OptionHoldOrderBean>());
            return;
        }
        OptionApi.RequestOptionHoldOrders(new SimpleResponseListener<OptionHoldOrderResponse>() {
            @Override
            public void onSuccess(OptionHoldOrderResponse response) {
                // Only a successful reply with an array replaces the list; any other reply leaves
                // it unchanged.
                if (isAdded() && CodeUtils.isSuccess(response, false) && response.array != null) {
                    adapter.setNewData(response.array);
                }
            }
        });
    }

    private class PositionAdapter extends BaseQuickAdapter<OptionHoldOrderResponse.OptionHoldOrderBean, BaseViewHolder> {

        PositionAdapter(List<OptionHoldOrderResponse.OptionHoldOrderBean> data) {
            super(R.layout.item_option_position_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OptionHoldOrderResponse.OptionHoldOrderBean item) {
            helper.setText(R.id.option_symbol_name, item.symbolName);
            helper.setText(R.id.option_position, item.position);
            // Prices and the change are shown as sent, followed by the quote token's name, for
            // example "12.5 USDT" or "-1.2 USDT (-8.7%)".
            helper.setText(R.id.option_avg_price, item.averagePrice + " " + item.quoteTokenName);
            helper.setText(R.id.option_price, item.price + " " + item.quoteTokenName);
            helper.setText(R.id.option_changed, item.changed + " " + item.quoteTokenName + " ("
                    + item.changedRate + "%)");
            // Registering both buttons is what routes their taps to the listener set in
            // createContent.
            helper.addOnClickListener(R.id.btn_option_close);
            helper.addOnClickListener(R.id.btn_option_share);
        }
    }
}
