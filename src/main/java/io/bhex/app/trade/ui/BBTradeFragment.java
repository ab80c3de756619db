/*
 * Shows the chosen spot pair with its latest price and change, over three order pages held in a
 * ViewPager under a TabLayout. The pair comes in through setCoinPair, either from the arguments in
 * initViews or from the host. setCoinPair fills the header, asks the presenter for a ticker, which
 * comes back through showTicker, and posts an OrderFilterEvent. The event is sent again whenever
 * the selected page changes or the fragment becomes visible, so the page in view always learns the
 * current pair. Closing the pair list starts the ticker request again.
 */
package io.bhex.app.trade.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.bhex.app.R;
import io.bhex.app.account.ui.HistoryDealRecordFragment;
import io.bhex.app.account.ui.HistoryEntrustOrderFragment;
import io.bhex.app.account.ui.MarginCloseFragment;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.event.OrderFilterEvent;
import io.bhex.app.market.adapter.FragmentAdapter;
import io.bhex.app.trade.presenter.BBTradeFragmentPresenter;
import io.bhex.app.utils.KlineUtils;
import io.bhex.app.utils.NumberUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.app.view.PopCoinPairList;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.TickerBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The Trade tab's spot page: the pair (tapping its name opens the pair list) with its ticker, over
 * the pair's order pages: orders (ordinary and trigger), fills and the margin account's orders.
 * The pair comes as the argument "symbols" or from setCoinPair; the pages get it as an
 * OrderFilterEvent.
 */
public class BBTradeFragment extends BaseFragment<BBTradeFragmentPresenter, BBTradeFragmentPresenter.BBTradeFragmentUI> implements BBTradeFragmentPresenter.BBTradeFragmentUI {

    private CoinPairBean coinPairBean;
    private TextView pairName;
    private TextView priceView;
    private TextView changeView;
    private ViewPager viewPager;

    @Override
    protected BBTradeFragmentPresenter createPresenter() {
        return new BBTradeFragmentPresenter();
    }

    @Override
    protected BBTradeFragmentPresenter.BBTradeFragmentUI getUI() {
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root keeps no layout params from the
        // container.
        return inflater.inflate(R.layout.fragment_bb_trade_layout, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        pairName = viewFinder.find(R.id.trade_pair_name);
        priceView = viewFinder.find(R.id.trade_price);
        changeView = viewFinder.find(R.id.trade_change);
        viewPager = viewFinder.find(R.id.viewPager);
        List<Pair<String, Fragment>> items = new ArrayList<>();
        items.add(new Pair<>(getString(R.string.string_trade_orders), new HistoryEntrustOrderFragment()));
        items.add(new Pair<>(getString(R.string.string_trade_fills), new HistoryDealRecordFragment()));
        items.add(new Pair<>(getString(R.string.string_trade_margin_orders), new MarginCloseFragment()));
        // The pages are in the order orders, fills, margin orders, and the tabs take their titles
        // from the first item of each pair.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), items));
        ((TabLayout) viewFinder.find(R.id.tab)).setupWithViewPager(viewPager);
        Bundle bundle = getArguments();
        // The argument is cast to CoinPairBean, so anything stored under "symbols" must be that
        // type.
        if (bundle != null && bundle.getSerializable("symbols") != null) {
            setCoinPair((CoinPairBean) bundle.getSerializable("symbols"));
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        pairName.setOnClickListener(v -> showCoinPairList());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every tab change sends the pair again, because each order page filters on its
                // own.
                postOrderFilter();
            }
        });
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Each time the page comes back into view, the ticker is refreshed and the current order
        // page is told the pair.
        if (visible && coinPairBean != null) {
            getPresenter().getTicker(coinPairBean);
            postOrderFilter();
        }
    }

    @Override
    public CoinPairBean getCoinPair() {
        return coinPairBean;
    }

    /** Shows the pair: its name, its ticker, and its orders on the order pages. */
    @Override
    public void setCoinPair(CoinPairBean pair) {
        coinPairBean = pair;
        // A pair set before initViews has found the views is only stored here; the next visible
        // change requests its ticker and posts the filter.
        if (pairName == null) {
            return;
        }
        pairName.setText(pair.getBaseTokenName() + "/" + pair.getQuoteTokenName());
        // The placeholders replace the previous pair's price and change until showTicker fills
        // them.
        priceView.setText(getString(R.string.string_placeholder));
        changeView.setText(getString(R.string.string_placeholder));
        getPresenter().getTicker(pair);
        postOrderFilter();
    }

    @Override
    public void showTicker(TickerBean ticker) {
        // The price digits are looked up in the app config by the symbol id joined directly to the
        // quote token id. For example, symbol "BTCUSDT" with quote "USDT" gives the key
        // "BTCUSDTUSDT".
        int digits = AppConfigManager.GetInstance().getTokenDigitBySymbolIdAndTokenId(coinPairBean.getSymbolId() + coinPairBean.getQuoteTokenId());
        priceView.setText(NumberUtils.roundFormatDown(ticker.getC(), digits));
        changeView.setText(KlineUtils.calRiseFallRatio(ticker.getM()));
        // The colour is red when KlineUtils.calRiseFallAmountFloat of the last and open price is
        // negative, and green otherwise, zero included. Price and change share the one colour.
        int color = KlineUtils.calRiseFallAmountFloat(ticker.getC(), ticker.getO()) < 0 ? SkinColorUtil.getRed(getActivity()) : SkinColorUtil.getGreen(getActivity());
        priceView.setTextColor(color);
        changeView.setTextColor(color);
    }

    /**
     * Tells the order page in view the pair, once it is resumed (its presenter listens while
     * resumed and visible).
     */
    private void postOrderFilter() {
        // rootView is null before the view exists, and so are the pages that would receive the
        // event.
        if (coinPairBean == null || rootView == null) {
            return;
        }
        final OrderFilterEvent event = new OrderFilterEvent();
        event.baseToken = coinPairBean.getBaseTokenId();
        event.quoteToken = coinPairBean.getQuoteTokenId();
        // Deferring the post to the view's message queue gives the page chosen by this same change
        // time to resume before the event arrives. A fresh event object is built on every call.
        rootView.post(() -> EventBus.getDefault().post(event));
    }

    private void showCoinPairList() {
        if (coinPairBean == null) {
            return;
        }
        // The list fills the space below the pair name. Before layout has measured the views the
        // height is 0 or less, and the list takes MATCH_PARENT instead.
        int height = rootView.getHeight() - pairName.getBottom();
        PopCoinPairList popCoinPairList = new PopCoinPairList(getActivity(), getChildFragmentManager(),
                coinPairBean.getSymbolId(), height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT, null);
        // Closing the list ends every ticker subscription; this page's own starts again after.
        popCoinPairList.setOnDismissListener(() -> rootView.post(() -> {
            // The dismiss can come after the fragment is gone, so isAlive guards the presenter
            // call. Posting lets the list end its subscriptions first, so this page's request
            // comes after that.
            if (isAlive() && coinPairBean != null) {
                getPresenter().getTicker(coinPairBean);
            }
        }));
        popCoinPairList.showPopList(pairName, 0, 0, coinPairBean);
    }
}
