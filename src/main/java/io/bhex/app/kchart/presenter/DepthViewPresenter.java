/*
 * Subscribes to the depth socket when the UI is ready and unsubscribes in onDestroy; symbol is the
 * key shared between the two. If the fragment has no arguments, symbol stays null and neither step
 * happens. Each push shows only the first depth entry, and pushes or errors that arrive after the
 * UI is gone are dropped.
 */
package io.bhex.app.kchart.presenter;

import android.os.Bundle;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.DepthDataBean;
import io.bhex.sdk.quote.bean.DepthSocketResponse;
import io.bhex.sdk.socket.NetWorkObserver;

import java.util.Map;

/**
 * Presenter of the depth chart fragment: follows the depth book of the fragment's symbol
 * (arguments "exchangeId" and "symbols") while the fragment lives.
 */
public class DepthViewPresenter extends BaseFragmentPresenter<DepthViewPresenter.DepthViewUI> {

    public interface DepthViewUI extends AppUI {
        void showDepthView(DepthDataBean depthDataBean);

        void showDepthView(Map<String, String> leftDepth, Map<String, String> rightDepth);

        void getDepthDataFailed(String msg);
    }

    /**
     * Null until onUIReady finds arguments, and null again means no subscription to undo.
     */
    private String symbol;

    @Override
    public void onUIReady(BaseCoreActivity activity, DepthViewUI ui) {
        super.onUIReady(activity, ui);
        Bundle bundle = getFragment().getArguments();
        if (bundle == null) {
            return;
        }
        // The key is the exchange id and the symbol joined by a dot: for example, "1" and
        // "BTCUSDT" give "1.BTCUSDT". A missing argument appears as the text "null".
        symbol = bundle.getString("exchangeId") + "." + bundle.getString("symbols");
        QuoteApi.SubDepth(symbol, new NetWorkObserver<DepthSocketResponse>() {
            @Override
            public void onShowUI(DepthSocketResponse response) {
                // The socket can push after the fragment is gone, so the view is checked for null
                // and liveness before each update; an empty data list is skipped.
                if (getUI() != null && getUI().isAlive() && response != null && response.data != null
                        && !response.data.isEmpty()) {
                    getUI().showDepthView(response.data.get(0));
                }
            }

            @Override
            public void onError(String error) {
                if (getUI() != null && getUI().isAlive()) {
                    getUI().getDepthDataFailed(error);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes with the same key used to subscribe, and only when a subscription was made.
        if (symbol != null) {
            QuoteApi.UnSubDepth(symbol);
        }
    }
}
