/*
 * Uses the app config's contract symbols for the page's pair and fills the content area with a
 * four-tab pager of futures order pages. The pages are child fragments created here, so they live
 * under this fragment's child fragment manager and go away with it.
 */
package io.bhex.app.trade.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.bhex.app.R;
import io.bhex.app.account.ui.FuturesCurrentEntrustOrderFragment;
import io.bhex.app.account.ui.FuturesHistoryDealRecordFragment;
import io.bhex.app.account.ui.FuturesHistoryOrderFragment;
import io.bhex.app.account.ui.FuturesHoldOrderFragment;
import io.bhex.app.market.adapter.FragmentAdapter;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * The perpetual contract page: its pair, ticker and depth book, and below them the user's futures
 * order pages (current orders, positions, order history, fills).
 */
public class PerpetualContractTradeFragment extends BaseContractTradeFragment {

    @Override
    protected Map<String, CoinPairBean> symbolsOfKind() {
        return AppConfigManager.GetInstance().getContractSymbolMap();
    }

    @Override
    protected void createContent(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, inflate returns the container, and the pager and tabs are then
        // found inside it.
        View content = inflater.inflate(R.layout.layout_futures_orders_pager, container, true);
        List<Pair<String, Fragment>> items = new ArrayList<>();
        // The tab order is current orders, positions, order history, fills, and the titles come
        // from these pairs.
        items.add(new Pair<String, Fragment>(getString(R.string.string_current_entrust), new FuturesCurrentEntrustOrderFragment()));
        items.add(new Pair<String, Fragment>(getString(R.string.string_futures_position), new FuturesHoldOrderFragment()));
        items.add(new Pair<String, Fragment>(getString(R.string.string_history_entrust), new FuturesHistoryOrderFragment()));
        items.add(new Pair<String, Fragment>(getString(R.string.string_history_deal), new FuturesHistoryDealRecordFragment()));
        ViewPager pager = content.findViewById(R.id.futuresOrdersVp);
        // Keeping all four pages alive means switching tabs does not rebuild a page or reload its
        // list.
        pager.setOffscreenPageLimit(items.size());
        pager.setAdapter(new FragmentAdapter(getChildFragmentManager(), items));
        ((TabLayout) content.findViewById(R.id.futuresOrdersTab)).setupWithViewPager(pager);
    }
}
