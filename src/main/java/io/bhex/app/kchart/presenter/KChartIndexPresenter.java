/*
 * Keeps one pair's market data flowing into the screen's KlineViewModel. onUIReady reads the pair
 * from the "symbols" extra, picks the interval and calls subscribeAll, which opens the ticker,
 * candle, depth and trade streams. onStop (unless goIndexSet is set) and onDestroy close them, and
 * onResume reopens them, with subscribed recording which state holds. Candle history is fetched
 * before the live candle stream opens. Every candle reply is checked against the interval and pair
 * it was asked for, so a switchKline or changeSymbolEvent in between drops stale data. Candles are
 * merged by time into kLineEntityMap and the UI redraws from the whole map.
 */
package io.bhex.app.kchart.presenter;

import androidx.lifecycle.ViewModelProviders;

import com.ralvevio.kline.KLineEntity;
import com.ralvevio.kline.KlineKind;

import io.bhex.app.base.AppUI;
import io.bhex.app.kchart.enums.BKLINE_BUSI_TYPE;
import io.bhex.app.kchart.util.HbKlineDataUtil;
import io.bhex.app.kchart.util.KlineDataUtil;
import io.bhex.app.kchart.viewmodel.KlineViewModel;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DealPriceItem;
import io.bhex.sdk.quote.bean.DealPriceSocketResponse;
import io.bhex.sdk.quote.bean.DepthSocketResponse;
import io.bhex.sdk.quote.bean.KLineSocketResponse;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the chart screen: follows the pair's ticker, candles of the chosen interval
 * (history first, then the latest candle), depth book and trades, and puts them into the
 * screen's KlineViewModel.
 */
public class KChartIndexPresenter extends BasePresenter<KChartIndexPresenter.KChartIndexUI> {

    /**
     * The screen's side: startRequestKline is called before each first candle load, and clearKline
     * then showKlines after every merge into the map.
     */
    public interface KChartIndexUI extends AppUI {
        void startRequestKline();

        void showKlines();

        void clearKline();
    }

    /** The interval of the candles shown (1m ... 1M). */
    public String currentKlineType;
    /**
     * The pair followed; its exchange id and symbol id form the stream key built by symbol(), and
     * its symbol id picks the matching ticker.
     */
    private CoinPairBean coinPairBean;
    private KlineViewModel klineViewModel;
    /**
     * Set by the screen before it opens the indicator settings, so onStop keeps the streams
     * running for the return.
     */
    private boolean goIndexSet;
    /**
     * True from subscribeAll until unSubscribeAll; onResume reopens the streams only when it is
     * false, so a stop that kept the streams does not subscribe a second time.
     */
    private boolean subscribed;
    /** Time of the newest trade handed to the view model, so a poll's repeats are dropped. */
    private long lastDealTime;

    @Override
    public void onUIReady(BaseCoreActivity activity, KChartIndexUI ui) {
        super.onUIReady(activity, ui);
        coinPairBean = (CoinPairBean) activity.getIntent().getSerializableExtra("symbols");
        klineViewModel = ViewModelProviders.of(activity).get(KlineViewModel.class);
        // The saved chart kind selects the interval; a kind getValue does not know (null) falls
        // back to 15 minutes.
        BKLINE_BUSI_TYPE type = BKLINE_BUSI_TYPE.getValue(KlineKind.getInstance().getKindT());
        currentKlineType = type == null ? BKLINE_BUSI_TYPE.K线_15分钟.value : type.value;
        subscribeAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!subscribed) {
            subscribeAll();
        }
    }

    /**
     * A screen left for good (not for the indicator settings) stops following the pair.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!goIndexSet) {
            unSubscribeAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribeAll();
    }

    public void setGoIndexSet(boolean goIndexSet) {
        this.goIndexSet = goIndexSet;
    }

    /**
     * Every subscribe and unsubscribe for the pair uses this key, so changeSymbolEvent must
     * unsubscribe before coinPairBean is replaced or the old pair's streams stay open.
     */
    private String symbol() {
        return coinPairBean.getExchangeId() + "." + coinPairBean.getSymbolId();
    }

    private void subscribeAll() {
        // Set before the streams open, so a resume during the requests does not subscribe again.
        subscribed = true;
        subRealTimeTicker();
        requestKline();
        QuoteApi.SubDepth(symbol(), new NetWorkObserver<DepthSocketResponse>() {
            @Override
            public void onShowUI(DepthSocketResponse response) {
                // A depth push with no entries is skipped, so the book keeps its last content
                // instead of going blank.
                if (getUI() == null || !getUI().isAlive() || response == null || response.data == null
                        || response.data.isEmpty()) {
                    return;
                }
                klineViewModel.handleDepthData(response);
            }
        });
        QuoteApi.SubTrades(symbol(), new NetWorkObserver<DealPriceSocketResponse>() {
            @Override
            public void onShowUI(DealPriceSocketResponse response) {
                if (getUI() == null || !getUI().isAlive() || response == null || response.data == null) {
                    return;
                }
                // Only trades newer than lastDealTime pass, and the last kept item's time becomes
                // the new mark: with a mark of 100 and trade times 90, 110 and 120, items 110 and
                // 120 go on and the mark becomes 120.
                List<DealPriceItem> items = new ArrayList<>();
                for (DealPriceItem item : response.data) {
                    long time = Long.parseLong(item.getT());
                    if (time > lastDealTime) {
                        items.add(item);
                    }
                }
                if (!items.isEmpty()) {
                    lastDealTime = Long.parseLong(items.get(items.size() - 1).getT());
                    klineViewModel.handleLatestDeal(items);
                }
            }
        });
    }

    private void unSubscribeAll() {
        subscribed = false;
        // The ticker unsubscribe takes no pair key, unlike the other three.
        QuoteApi.UnSubTicker();
        QuoteApi.UnSubKline(symbol());
        QuoteApi.UnSubDepth(symbol());
        QuoteApi.UnSubTrades(symbol());
    }

    /** Follows the pair's ticker into the view model. */
    public void subRealTimeTicker() {
        QuoteApi.SubTicker(symbol(), new NetWorkObserver<TickerListBean>() {
            @Override
            public void onShowUI(TickerListBean response) {
                if (getUI() == null || !getUI().isAlive() || response == null || response.getData() == null) {
                    return;
                }
                for (TickerBean ticker : response.getData()) {
                    // A ticker push may carry several pairs; only the one whose symbol id matches
                    // the followed pair reaches the view model.
                    if (coinPairBean.getSymbolId().equals(ticker.getS())) {
                        klineViewModel.tickerLiveData.setValue(ticker);
                    }
                }
            }
        });
    }

    /** Candles of the current interval: the last ones first, then the latest one as it changes. */
    private void requestKline() {
        // Interval and pair are captured at request time so the replies can tell whether the
        // screen has since moved on.
        String type = currentKlineType;
        String symbol = symbol();
        getUI().startRequestKline();
        QuoteApi.RequestHistoryKline(symbol, type, 0, HbKlineDataUtil.KLINE_FRIST_LOAD_COUNT,
                new SimpleResponseListener<KLineSocketResponse>() {
                    @Override
                    public void onSuccess(KLineSocketResponse response) {
                        // A reply for an interval or pair no longer shown, for a dead screen, or
                        // with a failure code is dropped, and then the live candle stream is not
                        // opened either.
                        if (!type.equals(currentKlineType) || !symbol.equals(symbol()) || !getUI().isAlive()
                                || !CodeUtils.isSuccess(response)) {
                            return;
                        }
                        putKlines(response);
                        // The live stream opens only after the history is merged, so the latest
                        // candle overwrites the history entry with the same time rather than being
                        // overwritten by it.
                        QuoteApi.SubKline(symbol, type, new NetWorkObserver<KLineSocketResponse>() {
                            @Override
                            public void onShowUI(KLineSocketResponse latest) {
                                if (type.equals(currentKlineType) && symbol.equals(symbol()) && getUI().isAlive()) {
                                    putKlines(latest);
                                }
                            }
                        });
                    }
                });
    }

    /** Older candles of the interval, before the oldest one held. */
    public void requestHistoryKline(String type) {
        // With nothing held there is no oldest time to page back from, so the first load must have
        // landed before older candles can be asked for.
        if (klineViewModel.kLineEntityMap.isEmpty()) {
            return;
        }
        String symbol = symbol();
        // The first entry's time is the point before which the older candles are requested.
        long oldest = klineViewModel.kLineEntityMap.firstEntry().getValue().msec;
        QuoteApi.RequestHistoryKline(symbol, type, oldest, HbKlineDataUtil.KLINE_MORE_LOAD_COUNT,
                new SimpleResponseListener<KLineSocketResponse>() {
                    @Override
                    public void onSuccess(KLineSocketResponse response) {
                        if (type.equals(currentKlineType) && symbol.equals(symbol()) && getUI().isAlive()
                                && CodeUtils.isSuccess(response)) {
                            putKlines(response);
                        }
                    }
                });
    }

    private void putKlines(KLineSocketResponse response) {
        if (response == null || response.data == null || response.data.isEmpty()) {
            return;
        }
        for (KLineSocketResponse.LineData lineData : response.data) {
            KLineEntity entity = KlineDataUtil.LineDataToKlineEntity(lineData);
            // Keyed by the candle's time in milliseconds, so a candle received again (overlapping
            // history or a live update) replaces the held one instead of adding a duplicate.
            klineViewModel.kLineEntityMap.put(String.valueOf(entity.msec), entity);
        }
        // The chart is given the whole map again, so it first drops what it holds.
        getUI().clearKline();
        getUI().showKlines();
    }

    /** Shows candles of another interval. */
    public void switchKline(String type) {
        // The old interval's stream is closed while currentKlineType still names it; replies still
        // pending for the old interval are then dropped by their type check.
        QuoteApi.UnSubKline(symbol());
        currentKlineType = type;
        // Emptied so candles of two intervals never mix in the chart.
        klineViewModel.kLineEntityMap.clear();
        requestKline();
    }

    /** Follows another pair (the pair dialog's choice). */
    public void changeSymbolEvent(CoinPairBean coinPairBean) {
        unSubscribeAll();
        this.coinPairBean = coinPairBean;
        // Reset so the new pair's trades, which may be older than the last trade of the previous
        // pair, are not all filtered out.
        lastDealTime = 0;
        klineViewModel.clearData();
        subscribeAll();
    }
}
