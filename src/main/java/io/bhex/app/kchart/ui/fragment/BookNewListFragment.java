/*
 * Renders the top twenty levels of the order book as paired ask and bid rows, fed by the
 * activity-scoped KlineViewModel's depth LiveData. Each snapshot becomes a list of BuySellBean
 * rows holding prices, per-level amounts and running totals. The list is padded to twenty rows and
 * handed to OrderBookHelper, which draws into the order layout, together with the larger side
 * total and each side's largest single amount. Snapshots are applied only while the hosting pager
 * shows item 0, and becoming visible re-applies the last one. A per-coin-type setting, chosen from
 * a sheet on either amount header, switches between per-level and cumulative quantities.
 */
package io.bhex.app.kchart.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.kchart.bean.BuySellBean;
import io.bhex.app.kchart.helper.OrderBookHelper;
import io.bhex.app.kchart.presenter.BookNewListPresenter;
import io.bhex.app.kchart.viewmodel.KlineViewModel;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.view.AutofitHeightViewPager;
import io.bhex.app.view.alertview.AlertView;
import io.bhex.app.view.alertview.OnItemClickListener;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.data_manager.MMKVManager;
import io.bhex.sdk.enums.COIN_TYPE;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DepthDataBean;

import java.util.ArrayList;
import java.util.List;

public class BookNewListFragment extends BaseFragment<BookNewListPresenter, BookNewListPresenter.BookNewListUI> implements BookNewListPresenter.BookNewListUI {
    /**
     * Hosting pager: its current item decides whether snapshots are drawn, and it receives this
     * page's root view through setObjectForPosition.
     */
    private AutofitHeightViewPager vp;

    public CoinPairBean coinPairBean;

    private KlineViewModel klineViewModel;
    private LinearLayout mLinearLayout;

    private OrderBookHelper orderBookHelper;
    /**
     * Unit shown in the amount headers and in the sheet labels: the base token name, or the option
     * unit for futures and option symbols; setBookTitles sets it.
     */
    private String amountUnit = "";

    /**
     * Rows from the last snapshot; after loadData there are exactly twenty.
     */
    List<BuySellBean> mitemList;

    /**
     * Larger of the ask and bid totals of the last snapshot, sent to OrderBookHelper with every
     * update.
     */
    private float mAverage;

    private String basePrecision;

    /**
     * True shows running totals in the amount columns; initViews loads it for the pair's coin type
     * and the sheet saves it for the cached coinType.
     */
    private boolean isShowCumulativeVolume = false;
    private int coinType = COIN_TYPE.COIN_TYPE_BB.getCoinType();

    /**
     * The pager is held in a plain field, not in the arguments bundle. A fragment recreated by the
     * system without this factory takes vp from its view container when that is the pager.
     */
    public static BookNewListFragment getInstance(CoinPairBean coinPairBean, AutofitHeightViewPager vp){
        BookNewListFragment fragment = new BookNewListFragment();
        fragment.vp = vp;
        Bundle bundle = new Bundle();
        bundle.putSerializable("symbols", coinPairBean);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected BookNewListPresenter createPresenter() {
        return new BookNewListPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coinPairBean = (CoinPairBean) getArguments().getSerializable("symbols");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_list, null, false);
        // When the factory was bypassed, the pager is taken from the container so the item-0 check
        // and view registration still work.
        if (vp == null && container instanceof AutofitHeightViewPager) {
            vp = (AutofitHeightViewPager) container;
        }
        if (vp != null) {
            // The root is registered under whichever item is current at inflation time.
            vp.setObjectForPosition(vp.getCurrentItem(), view);
        }
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The display mode is restored before setBookTitles runs, because the header wording
        // depends on it.
        isShowCumulativeVolume = MMKVManager.getInstance().loadBookQuantityShowMode(coinPairBean.getCoinType());

        coinPairBean = (CoinPairBean) getArguments().getSerializable("symbols");

        // Coin type and base precision are cached: coinType keys the saved display mode and
        // basePrecision goes to the helper for formatting.
        if (coinPairBean != null) {
            coinType = coinPairBean.getCoinType();
            basePrecision = coinPairBean.getBasePrecision();
        }

        mLinearLayout = viewFinder.find(R.id.layout_order);
        // The helper receives a price digit count derived from the pair's minimum price precision;
        // changeTokenEvent replaces it through upDatedigitPrice.
        orderBookHelper = new OrderBookHelper(((BaseActivity) getActivity()),
                mLinearLayout, NumberUtils.calNumerCount(getActivity(), coinPairBean.getMinPricePrecision()));

        setBookTitles();
    }

    @Override
    protected void addEvent() {
        super.addEvent();

        // Both amount headers open the same mode sheet.
        getRootView().findViewById(R.id.title_buy_amount).setOnClickListener(this::selectAmountWayAction);
        getRootView().findViewById(R.id.title_sell_amount).setOnClickListener(this::selectAmountWayAction);

        // Scoped to the activity, so the same depth stream is shared with the other fragments of
        // this activity that use KlineViewModel.
        klineViewModel = ViewModelProviders.of(getActivity()).get(KlineViewModel.class);
        klineViewModel.depthLiveData.observe(this,this::updateBookList);

    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);

        // Snapshots that arrived while another pager item was current were dropped by
        // updateBookList, so the latest value is redrawn here.
        if (isVisibleToUser){
            if (klineViewModel.depthLiveData != null){
                updateBookList(klineViewModel.depthLiveData.getValue());
            }
        }
    }

    private void setBookTitles() {
        if (null == coinPairBean) {
            return;
        }
        TextView buyAmountTitle = getRootView().findViewById(R.id.title_buy_amount);
        TextView sellAmountTitle = getRootView().findViewById(R.id.title_sell_amount);
        TextView priceTitle = getRootView().findViewById(R.id.title_price);

        // The base token name is the default unit; the header wording, cumulative or per level,
        // follows isShowCumulativeVolume.
        amountUnit = coinPairBean.getBaseTokenName();

        buyAmountTitle.setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format : R.string.string_amount_format, amountUnit));
        sellAmountTitle.setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format : R.string.string_amount_format, amountUnit));
        priceTitle.setText(String.format(getString(R.string.string_price_ph), coinPairBean.getQuoteTokenName()));

        // Futures and option symbols count amounts in the option unit, so both headers are
        // rewritten and amountUnit keeps that unit for the sheet labels.
        if (KlineUtils.isSymbolOfFutures(coinPairBean.getCoinType()) || KlineUtils.isSymbolOfOption(coinPairBean.getCoinType())) {
            amountUnit = getString(R.string.string_option_unit);
            viewFinder.textView(R.id.title_buy_amount).setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format : R.string.string_amount_format, amountUnit));
            viewFinder.textView(R.id.title_sell_amount).setText(getString(isShowCumulativeVolume ? R.string.string_cumulative_quantity_format : R.string.string_amount_format, amountUnit));
        }
    }

    private void selectAmountWayAction(View view){

        // The choices are listed cumulative first and per level second, matching positions 0 and 1
        // in onItemClick.
        AlertView singAlert = new AlertView(null, null, getString(R.string.string_cancel),
                new String[]{isShowCumulativeVolume ? getString(R.string.string_cumulative_quantity_format, amountUnit) : getString(R.string.string_amount_format, amountUnit)},
                new String[]{getString(R.string.string_cumulative_quantity_format, amountUnit),getString(R.string.string_amount_format, amountUnit)},
                getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The mode is saved under the cached coinType, so initViews restores it for any
                // pair of the same type.
                if (position == 0) {
                    isShowCumulativeVolume = true;
                    MMKVManager.getInstance().saveBookQuantityShowMode(isShowCumulativeVolume, coinType);
                } else if (position == 1) {
                    isShowCumulativeVolume = false;
                    MMKVManager.getInstance().saveBookQuantityShowMode(isShowCumulativeVolume, coinType);
                }
                // Any position other than -1 rebuilds the headers and redraws from the latest
                // snapshot, without waiting for the next depth push.
                if (position != -1) {
                    setBookTitles();
                    if (klineViewModel.depthLiveData != null) {
                        DepthDataBean depthData = klineViewModel.depthLiveData.getValue();
                        updateBookList(depthData);
                    }
                }
            }
        });
        singAlert.show();
    }

    private void updateBookList(DepthDataBean depthData) {
        DebugLog.e("=BookNewListFragment===updateBookList==");
        // Only pager item 0 is drawn; with no pager, every snapshot is applied.
        if (vp != null && vp.getCurrentItem() != 0) {
            return;
        }

        if (depthData == null) {
            return;
        }

        // The per-side maximums of single-level amounts go to the helper, while the two totals
        // decide mAverage.
        float maxAskAmount = 0;
        float maxBidAmount = 0;
        float askTotal = 0;
        float sumBidtAmount = 0;
        List<BuySellBean> itemListTemp = new ArrayList<>();
        List<List<String>> depthAskData = depthData.getA();

        if (depthAskData.size() > 20) {
            //取前20条数据
            depthAskData = depthAskData.subList(0, 20);
        }

        // Asks are read in list order, and each row carries its own amount plus the running total
        // up to it; for example, amounts 1, 2 and 3 give dealSell values 1, 3 and 6 on rows 0 to
        // 2.
        for (List<String> item : depthAskData) {
            String quoteQty = item.get(0);
            String baseQty = item.get(1);

            // the price is parsed only to validate it; the raw string is shown
            Float.valueOf(TextUtils.isEmpty(quoteQty) ? "0" : quoteQty);
            float priceAmount = Float.valueOf(TextUtils.isEmpty(baseQty) ? "0" : baseQty);
            maxAskAmount = Math.max(maxAskAmount, priceAmount);
            askTotal += priceAmount;
            BuySellBean buySellBean = new BuySellBean();
            buySellBean.sellPrice = quoteQty;
            buySellBean.sellAmount = priceAmount;
            buySellBean.dealSell = askTotal;

            itemListTemp.add(buySellBean);

        }

        List<List<String>> depthBidData = depthData.getB();
        // Only the last twenty bids are kept; they are then read from the end, so the last bid
        // lands on row 0 beside the first ask.
        if (depthBidData.size() > 20) {
            //取后20条数据
            depthBidData = depthBidData.subList(depthBidData.size() - 20, depthBidData.size());
        }
        // The number of ask rows; bid rows beyond this count are appended as bid-only rows.
        int sellDataListSize = itemListTemp.size();

        //买盘
        for (int index = depthBidData.size() - 1; index >= 0; index--) {
            List<String> item = depthBidData.get(index);
            String quoteQty = item.get(0);
            String baseQty = item.get(1);
            // the price is parsed only to validate it; the raw string is shown
            Float.valueOf(TextUtils.isEmpty(quoteQty) ? "0" : quoteQty);
            float priceAmount = Float.valueOf(TextUtils.isEmpty(baseQty) ? "0" : baseQty);

            maxBidAmount = Math.max(maxBidAmount, priceAmount);
            sumBidtAmount += priceAmount;

            // Row k is size-1-index. With 3 ask rows and 5 bids, bids 4, 3 and 2 fill the buy side
            // of rows 0 to 2, and bids 1 and 0 become new rows 3 and 4.
            if (depthBidData.size() - 1 - index < sellDataListSize) {
                BuySellBean buySellBean = itemListTemp.get(depthBidData.size() - 1 - index);
                buySellBean.buyAmount = priceAmount;
                buySellBean.buyPrice = quoteQty;
                buySellBean.dealBuy = sumBidtAmount;
            } else {
                BuySellBean buySellBean = new BuySellBean();
                buySellBean.buyAmount = priceAmount;
                buySellBean.buyPrice = quoteQty;
                buySellBean.dealBuy = sumBidtAmount;
                itemListTemp.add(buySellBean);
            }

        }

        // The larger side total becomes mAverage; on a tie the bid total is taken, which is the
        // same value.
        double askDiff = NumberUtils.sub(askTotal, sumBidtAmount);

        mitemList = itemListTemp;

        mAverage = askDiff > 0 ? askTotal : sumBidtAmount;

        loadData(maxAskAmount, maxBidAmount);

    }



    private void loadData(float maxSellQuoteQtyAskSum, float maxBuyQtyBidSum) {
        // Padding with empty rows means the helper always gets twenty rows; because each side is
        // capped at twenty, the count before padding is the larger of the two side counts.
        if (mitemList.size() > 20) {
            mitemList = mitemList.subList(0, 20);
        } else if (mitemList.size() < 20) {
            int index = 20 - mitemList.size();
            for (int i = 0; i < index; i++) {
                BuySellBean buySellBean = new BuySellBean("", 0f, "", 0f, 0f, 0f);
                mitemList.add(buySellBean);
            }
        }

        updateOrderBookList(maxSellQuoteQtyAskSum, maxBuyQtyBidSum);
    }

    /**
     * 更新订单薄数据
     */
    void updateOrderBookList(float maxSellQuoteQtyAskSum, float maxBuyQtyBidSum) {
        // Rows, base precision, the larger side total, both side maximums, the price precision and
        // the display mode are all passed in one call.
        orderBookHelper.updateOrderBookItem(mitemList, basePrecision, mAverage, maxSellQuoteQtyAskSum, maxBuyQtyBidSum, coinPairBean.getMinPricePrecision(), isShowCumulativeVolume);
    }

    /**
     * Switching pairs refreshes the precision and headers and resets the helper's rows. The book
     * is drawn again by the next depth snapshot, and the item-0 check still applies to it.
     */
    public void changeTokenEvent(CoinPairBean coinPairBean) {
        this.coinPairBean = coinPairBean;
        coinType = this.coinPairBean.getCoinType();
        basePrecision = this.coinPairBean.getBasePrecision();
        orderBookHelper.upDatedigitPrice(NumberUtils.calNumerCount(getActivity(), this.coinPairBean.getMinPricePrecision()));
        setBookTitles();
        orderBookHelper.resetDataInfo(getActivity(), mLinearLayout);

    }

    @Override
    protected BookNewListPresenter.BookNewListUI getUI() {
        return this;
    }
}
