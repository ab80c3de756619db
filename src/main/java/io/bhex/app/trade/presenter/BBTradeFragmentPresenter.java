/*
 * Supplies the spot trade page with its pair and live ticker. When the UI is ready, a page without
 * a pair waits for the app config and takes its default trade pair. getTicker subscribes to a
 * pair's ticker channel and passes on only tickers whose symbol matches the page's current pair.
 */
package io.bhex.app.trade.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;
import io.bhex.sdk.socket.NetWorkObserver;

/**
 * The spot trade page's pair: the config's first spot pair unless one was handed in, and the
 * pair's ticker.
 */
public class BBTradeFragmentPresenter extends BaseFragmentPresenter<BBTradeFragmentPresenter.BBTradeFragmentUI> {

    public interface BBTradeFragmentUI extends AppUI {
        CoinPairBean getCoinPair();

        void setCoinPair(CoinPairBean coinPairBean);

        void showTicker(TickerBean tickerBean);
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, BBTradeFragmentUI ui) {
        super.onUIReady(activity, ui);
        // A pair that is already set (handed in) is kept, and no config is loaded.
        if (ui.getCoinPair() == null) {
            AppConfigManager.GetInstance().getAppConfig(new SimpleResponseListener<NewCoinPairListBean>() {
                @Override
                public void onSuccess(NewCoinPairListBean response) {
                    super.onSuccess(response);
                    CoinPairBean pair = AppConfigManager.GetInstance().getDefaultTradeCoinPair();
                    // The config answers later, so this checks again that the page still exists
                    // and still has no pair; a pair set in the meantime is not overwritten.
                    if (CodeUtils.isSuccess(response) && getUI() != null && getUI().getCoinPair() == null && pair != null) {
                        getUI().setCoinPair(pair);
                    }
                }
            });
        }
    }

    /** Subscribes the ticker of the pair; pushes of other symbols are left aside. */
    public void getTicker(final CoinPairBean pair) {
        // The channel key is exchangeId and symbolId joined by a dot, e.g. exchange 1 and symbol
        // BTCUSDT give "1.BTCUSDT".
        QuoteApi.SubSlowBrokerTicker(pair.getExchangeId() + "." + pair.getSymbolId(), new NetWorkObserver<TickerListBean>() {
            @Override
            public void onShowUI(TickerListBean result) {
                // Pushes that arrive after the page is gone, or that carry no data, are dropped.
                if (getUI() == null || !getUI().isAlive() || result == null || result.getData() == null) {
                    return;
                }
                // Each ticker is compared with the page's pair at push time, so after a pair
                // switch the former pair's tickers are ignored.
                CoinPairBean current = getUI().getCoinPair();
                for (TickerBean ticker : result.getData()) {
                    if (current != null && current.getSymbolId().equals(ticker.getS())) {
                        getUI().showTicker(ticker);
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
