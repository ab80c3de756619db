/*
 * Lists trade fills (deal records) from the presenter in a paged list with pull-to-refresh. The
 * fragment inflates the shared order layout, hides its tab row, and then waits for the presenter.
 * The first showOrders call builds the adapter and attaches it to the RecyclerView, and later
 * calls swap its data. Pull-to-refresh asks the presenter for a fresh load, scrolling to the end
 * asks it for the next page, and the presenter reports each page's outcome through
 * loadMoreComplete, loadMoreFailed and loadEnd. The nested adapter formats each fill using
 * per-symbol precisions from AppConfigManager.
 */
package io.bhex.app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SegmentTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.bhex.app.R;
import io.bhex.app.account.presenter.HistoryDealRecordFragmentPresenter;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.trade.bean.OrderDealDetailResponse;

import java.util.List;

public class HistoryDealRecordFragment extends BaseFragment<HistoryDealRecordFragmentPresenter, HistoryDealRecordFragmentPresenter.HistoryDealRecordOrderUI> implements HistoryDealRecordFragmentPresenter.HistoryDealRecordOrderUI, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    private SmartRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Built lazily by the first showOrders call, so it is null until the presenter delivers data;
     * every paging callback below checks for that.
     */
    private HistoryDealRecordAdapter adapter;
    private SegmentTabLayout entrustTab;
    /**
     * Kept as a field because the adapter that takes it is only created later, in showOrders.
     */
    private View emptyView;

    @Override
    protected HistoryDealRecordFragmentPresenter createPresenter() {
        return new HistoryDealRecordFragmentPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entrust_order_layout, null, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initViews() {
        super.initViews();

        swipeRefresh = viewFinder.find(R.id.swipeRefresh);
        recyclerView = viewFinder.find(R.id.recyclerView);
        // The tab row of the shared layout is hidden because this screen shows a single list.
        viewFinder.find(R.id.tab_ll).setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String symbol = bundle.getString("symbol");
        }
        // Inflated against swipeRefresh without attaching so that it receives layout params;
        // without a parent, getLayoutParams below would return null and the height assignment
        // would fail.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, swipeRefresh, false);
        ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) emptyView.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = PixelUtils.dp2px(getContext(), 200);// 控件的高强制设成200dp
        emptyView.setLayoutParams(linearParams);
        entrustTab = viewFinder.find(R.id.tabEntrust);
        entrustTab.setTextSelectColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.dark : R.color.white));
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        getPresenter().loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull always sends false here, while next-page loads go through loadMore instead.
        getPresenter().getHistoryDealRecords(false);
        // The spinner is dismissed after 1000 ms whatever the request's outcome, since nothing
        // here waits for the response.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void loadMoreComplete() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFailed() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void loadEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }


    @Override
    public void showOrders(List<OrderDealDetailResponse.DealOrderBean> orders) {
        // On the first delivery, the adapter is created, load-more is bound to this fragment and
        // the RecyclerView, and the layout manager and adapter are attached once; an empty list
        // then shows emptyView.
        if (adapter == null) {
            adapter = new HistoryDealRecordAdapter(getActivity(), orders);
            adapter.isFirstOnly(false);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setEmptyView(emptyView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        } else {
            // Later deliveries replace the whole list rather than appending, so each call's list
            // is exactly what ends up displayed.
            adapter.setNewData(orders);
        }
    }

    @Override
    protected HistoryDealRecordFragmentPresenter.HistoryDealRecordOrderUI getUI() {
        return this;
    }

    /**
     * Binds one fill per row into item_history_deal_record_layout, and mContext supplies the
     * strings and colours.
     */
    public static class HistoryDealRecordAdapter extends BaseQuickAdapter<OrderDealDetailResponse.DealOrderBean, BaseViewHolder> {

        private Context mContext;

        public HistoryDealRecordAdapter(Context context, List<OrderDealDetailResponse.DealOrderBean> data) {
            super(R.layout.item_history_deal_record_layout, data);
            this.mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final OrderDealDetailResponse.DealOrderBean item) {

            // Precision lookups key on the symbol id concatenated with a token id; for example,
            // symbol "BTCUSDT" with quote "USDT" gives "BTCUSDTUSDT". Price uses the quote token's
            // digits, quantity the base token's, and traded value the quote amount digits.
            int symbolTokenPrecision = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(item.getSymbolId() + item.getQuoteTokenId());
            int orderBasePrecision = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(item.getSymbolId() + item.getBaseTokenId());

            int amountPrecisionDigit = AppConfigManager.GetInstance().getAmountDigitBySymbolIdAndTokenId(item.getSymbolId() + item.getQuoteTokenId());

            helper.setVisible(R.id.item_divider, helper.getAdapterPosition() != mData.size());

            helper.setText(R.id.order_name, item.getBaseTokenName() + " / " + item.getQuoteTokenName());

            helper.setTextColor(R.id.order_type, KlineUtils.getBuyOrSellColor(mContext, item.getSide()));
            helper.setText(R.id.order_type, KlineUtils.getPriceModeTxt(mContext, item.getType()) + " " + KlineUtils.getBuyOrSellTxt(mContext, item.getSide()));
            helper.setText(R.id.title, mContext.getString(R.string.string_time));

            helper.setText(R.id.value, DateUtils.getSimpleTimeFormat(Long.valueOf(item.getTime()), "HH:mm:ss MM/dd"));
            helper.setText(R.id.title2, mContext.getString(R.string.string_deal_price));

            helper.setText(R.id.value2, KlineUtils.roundFormatDown(item.getPrice(), symbolTokenPrecision) + " " + item.getQuoteTokenName());
            helper.setText(R.id.title3, mContext.getString(R.string.string_amount));

            helper.setText(R.id.value3, KlineUtils.roundFormatDown(item.getQuantity(), orderBasePrecision) + " " + item.getBaseTokenName());

            helper.setText(R.id.title4, mContext.getString(R.string.string_order_deal_money));
            // Traded value is quantity times price, computed by NumberUtils.mul before formatting;
            // for example, quantity 0.5 at price 20000 gives 10000, shown with
            // amountPrecisionDigit digits and the quote token name.
            helper.setText(R.id.value4, KlineUtils.roundFormatDown(String.valueOf(NumberUtils.mul(item.getQuantity(), item.getPrice())), amountPrecisionDigit) + " " + item.getQuoteTokenName());
            helper.setText(R.id.title5, mContext.getString(R.string.string_fee));


            // An empty fee, or one that parses to zero or less, shows as plain "0" without a token
            // name, while a positive fee gets 8 digits and the fee token. A non-numeric fee string
            // makes Double.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(item.getFee())) {
                if (Double.valueOf(item.getFee()) > 0) {
                    helper.setText(R.id.value5, KlineUtils.roundFormatDown(item.getFee(), 8) + " " + item.getFeeTokenName());
                } else {
                    helper.setText(R.id.value5, "0");
                }
            } else {
                helper.setText(R.id.value5, "0");
            }
            helper.setText(R.id.title6, mContext.getString(R.string.string_trade_order_id));
            helper.setText(R.id.value6, item.getTradeId());

            // Only the trade-id label carries the listener, and tapping it copies the trade id
            // value rather than the label text.
            helper.getView(R.id.title6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.copyText(mContext, item.getTradeId());
                }
            });
        }
    }
}
