/*
 * Base for a page of the contract tab. It builds the header, a depth book of up to five rows per
 * side, and a content area that subclasses fill. Once the app config has loaded, it picks the pair
 * and requests the pair's ticker and depth. The pair is either set before the view exists through
 * setDefalutCoinPair or taken as the first entry of symbolsOfKind. getTicker and requestDepthData
 * both need a pair and the views from onCreateView and return quietly without them, and their
 * responses are dropped once the fragment is no longer added.
 */
package io.bhex.app.trade.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.bhex.app.R;
import io.bhex.app.utils.KlineUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.QuoteApi;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.DepthDataBean;
import io.bhex.sdk.quote.bean.DepthSocketResponse;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.TickerBean;
import io.bhex.sdk.quote.bean.TickerListBean;

/**
 * A page of the contract tab: its pair (the one handed in, else the first of its kind in the app
 * config), the pair's ticker and depth book, and below them the page's own content.
 */
public abstract class BaseContractTradeFragment extends Fragment {

    /**
     * This is the most rows shown on each side, so at most five asks and five bids.
     */
    private static final int DEPTH_ROWS = 5;

    protected CoinPairBean coinPairBean;
    /**
     * Set by the hosting tab; nothing in this class reads it.
     */
    protected HomeTradeControl homeControl;
    protected View rootView;
    private TextView symbolNameTv;
    private TextView priceTv;
    private TextView changeTv;
    private LinearLayout asksLinear;
    private LinearLayout bidsLinear;

    /** The symbols of this page's kind, by id, in the config's order. */
    protected abstract Map<String, CoinPairBean> symbolsOfKind();

    /** Makes the page's content below the depth book into the container. */
    protected abstract void createContent(LayoutInflater inflater, ViewGroup container);

    public void setDefalutCoinPair(CoinPairBean coinPairBean) {
        this.coinPairBean = coinPairBean;
    }

    public void setHomeControl(HomeTradeControl homeControl) {
        this.homeControl = homeControl;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contract_page_layout, container, false);
        symbolNameTv = rootView.findViewById(R.id.contract_symbol_name);
        priceTv = rootView.findViewById(R.id.contract_price);
        changeTv = rootView.findViewById(R.id.contract_change);
        asksLinear = rootView.findViewById(R.id.depth_asks);
        bidsLinear = rootView.findViewById(R.id.depth_bids);
        // createContent runs after the header views are found, so a subclass inflates into the
        // content container before onCreateView returns.
        createContent(inflater, (ViewGroup) rootView.findViewById(R.id.contract_page_content));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waiting for the config means symbolsOfKind is filled before the default pair is taken
        // from it.
        AppConfigManager.GetInstance().getAppConfig(new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(NewCoinPairListBean response) {
                // A pair handed in earlier wins. With none and an empty map, coinPairBean stays
                // null and both requests below return at once.
                if (coinPairBean == null && !symbolsOfKind().isEmpty()) {
                    coinPairBean = symbolsOfKind().values().iterator().next();
                }
                getTicker();
                requestDepthData();
            }
        });
    }

    /** Shows the pair and asks for its ticker. */
    public void getTicker() {
        if (coinPairBean == null || symbolNameTv == null) {
            return;
        }
        symbolNameTv.setText(coinPairBean.getSymbolName());
        QuoteApi.RequestTicker(coinPairBean.getExchangeId(), coinPairBean.getSymbolId(), new SimpleResponseListener<TickerListBean>() {
            @Override
            public void onSuccess(TickerListBean response) {
                // isAdded drops replies that arrive after the fragment has left its activity.
                if (!isAdded() || response == null || response.getData() == null) {
                    return;
                }
                for (TickerBean ticker : response.getData()) {
                    // The reply may list several symbols. Only the one matching the current pair
                    // is shown, and if none matches the old text stays.
                    if (coinPairBean.getSymbolId().equals(ticker.getS())) {
                        // The price is shown as the raw string, with no formatting or colour.
                        priceTv.setText(ticker.getC());
                        changeTv.setText(KlineUtils.calRiseFallRatio(ticker.getM()));
                    }
                }
            }
        });
    }

    /** Asks for the pair's depth book and shows its best asks (highest on top) over its best bids. */
    public void requestDepthData() {
        if (coinPairBean == null || asksLinear == null) {
            return;
        }
        // The symbol is captured now, so the check in the callback ignores a reply for a pair that
        // was replaced in the meantime.
        final String symbolId = coinPairBean.getSymbolId();
        QuoteApi.RequestDepth(coinPairBean.getExchangeId(), symbolId, new SimpleResponseListener<DepthSocketResponse>() {
            @Override
            public void onSuccess(DepthSocketResponse response) {
                if (!isAdded() || response == null || response.data == null || response.data.isEmpty()
                        || !symbolId.equals(coinPairBean.getSymbolId())) {
                    return;
                }
                DepthDataBean book = response.data.get(0);
                // The asks are copied into a new list, so reversing them below leaves the
                // response's own list in its order.
                List<List<String>> asks = new ArrayList<>(book.getA() == null ? new ArrayList<List<String>>() : book.getA());
                // The first five asks are kept. For example, asks 101, 102, 103, 104, 105, 106
                // keep 101 to 105.
                asks = asks.subList(0, Math.min(DEPTH_ROWS, asks.size()));
                // Reversing puts the fifth kept ask on top and the first just above the bids. In
                // the example the rows read 105 down to 101.
                Collections.reverse(asks);
                showLevels(asksLinear, asks, R.color.red);
                // Bids keep their order, with the first on top, and need no copy because they are
                // not reversed.
                List<List<String>> bids = book.getB() == null ? new ArrayList<List<String>>() : book.getB();
                showLevels(bidsLinear, bids.subList(0, Math.min(DEPTH_ROWS, bids.size())), R.color.green);
            }
        });
    }

    /**
     * Rebuilds one side from scratch on every call. Each level is a list of price and amount, and
     * the price takes the side's colour.
     */
    private void showLevels(LinearLayout linear, List<List<String>> levels, int colorRes) {
        linear.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (List<String> level : levels) {
            View row = inflater.inflate(R.layout.item_contract_depth_layout, linear, false);
            TextView price = row.findViewById(R.id.depth_price);
            price.setText(level.get(0));
            price.setTextColor(getResources().getColor(colorRes));
            ((TextView) row.findViewById(R.id.depth_amount)).setText(level.size() > 1 && !TextUtils.isEmpty(level.get(1)) ? level.get(1) : "");
            linear.addView(row);
        }
    }
}
