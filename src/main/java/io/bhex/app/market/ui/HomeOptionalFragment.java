/*
 * Each time it becomes visible, this tab waits for the app config, refreshes a logged-in user's
 * favourites, and maps the favourite symbol ids to known pairs. If any pairs resolve, they fill
 * the market list and the presenter is asked for their live tickers. If none resolve, the
 * presenter is asked for recommended pairs, which fill a three-column grid of check boxes. A tick
 * flips a flag on the pair bean itself, and the add button sends every ticked pair in one favorite
 * call. showMarket and showFavoriteRecommend each hide the other list, so only one list is ever
 * visible.
 */
package io.bhex.app.market.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.main.adapter.HomeMarketRankingAdapter;
import io.bhex.app.market.presenter.HomeOptionalPresenter;
import io.bhex.app.utils.CoinUtils;
import io.bhex.app.view.AutofitHeightViewPager;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.quote.bean.FavoriteBean;
import io.bhex.sdk.quote.bean.FavoriteRecordBean;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home page's favourites tab: the user's favourite pairs with their prices and changes; with
 * no favourites, the server's recommended pairs to tick and add.
 */
public class HomeOptionalFragment extends BaseFragment<HomeOptionalPresenter, HomeOptionalPresenter.HomeOptionalUI>
        implements HomeOptionalPresenter.HomeOptionalUI {

    /**
     * Only getInstance sets this, so after a recreation it is null and the pager registration in
     * createView is skipped.
     */
    private AutofitHeightViewPager vp;
    private View layout_recommend;
    private RecyclerView recyclerView;
    private RecommendAdapter recommendAdapter;
    private HomeMarketRankingAdapter marketAdapter;

    /** The page registers its view with the pager at position 0, so the pager can take its height. */
    public static HomeOptionalFragment getInstance(int tradeType, QuoteTokensBean.TokenItem tabToken, AutofitHeightViewPager vp) {
        HomeOptionalFragment fragment = new HomeOptionalFragment();
        fragment.vp = vp;
        Bundle bundle = new Bundle();
        bundle.putInt("tradeType", tradeType);
        bundle.putSerializable("tabToken", tabToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_optional_layout, null, false);
        if (vp != null) {
            vp.setObjectForPosition(0, view);
        }
        return view;
    }

    @Override
    protected HomeOptionalPresenter createPresenter() {
        return new HomeOptionalPresenter();
    }

    @Override
    protected HomeOptionalPresenter.HomeOptionalUI getUI() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        layout_recommend = viewFinder.find(R.id.layout_recommend);
        RecyclerView rv_recommend = viewFinder.find(R.id.rv_recommend);
        // Three recommended pairs per grid row.
        rv_recommend.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recommendAdapter = new RecommendAdapter();
        rv_recommend.setAdapter(recommendAdapter);

        recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        marketAdapter = new HomeMarketRankingAdapter(null);
        recyclerView.setAdapter(marketAdapter);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // The tick state lives on the CoinPairBean, not in the adapter, so it survives rebinding;
        // notifyDataSetChanged then redraws every cell, and convert reads the flag back.
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            CoinPairBean coinPairBean = recommendAdapter.getData().get(position);
            coinPairBean.setRecommendFavoriteSelectStatus(!coinPairBean.isRecommendFavoriteSelectStatus());
            recommendAdapter.notifyDataSetChanged();
        });
        // The lambda calls addFavorites, which reads the tick flags at the moment of the tap.
        viewFinder.find(R.id.btn_add_favorite).setOnClickListener(v -> addFavorites());
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Reloads on every show, so favourites changed on other screens appear here; nothing is
        // loaded while the tab is hidden.
        if (visible) {
            loadFavorites();
        }
    }

    /**
     * Once the app config is there: the logged-in user's favourites as the server keeps them (or,
     * logged out, those kept here), else the recommendation.
     */
    private void loadFavorites() {
        // showFavorites resolves symbol ids through AppConfigManager, so it runs only from inside
        // this callback, after the config is there.
        AppConfigManager.GetInstance().getAppConfig(new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(NewCoinPairListBean response) {
                // The callback can arrive after the fragment is torn down; isAlive stops it from
                // touching views that are gone.
                if (!isAlive()) {
                    return;
                }
                if (UserInfo.isLogin()) {
                    // The favorites argument below is ignored; showFavorites reads getFavoritesMap
                    // afterwards instead.
                    AppConfigManager.GetInstance().requestFavorites(new SimpleResponseListener<FavoriteRecordBean>() {
                        @Override
                        public void onSuccess(FavoriteRecordBean favorites) {
                            if (isAlive()) {
                                showFavorites();
                            }
                        }
                    });
                } else {
                    showFavorites();
                }
            }
        });
    }

    /** The favourites of the app config's symbols, or the recommendation when there are none. */
    private void showFavorites() {
        List<CoinPairBean> favorites = new ArrayList<>();
        // The map is shared with AppConfigManager, and iteration holds the map's own lock; a
        // writer elsewhere is excluded only if it locks the same object.
        Map<String, FavoriteBean> favoritesMap = AppConfigManager.GetInstance().getFavoritesMap();
        synchronized (favoritesMap) {
            for (FavoriteBean favoriteBean : favoritesMap.values()) {
                // A favourite whose symbol id is not found is dropped, so a map of 3 entries with
                // one unknown id gives 2 rows.
                CoinPairBean coinPairBean = AppConfigManager.GetInstance().getSymbolInfoById(favoriteBean.getSymbolId());
                if (coinPairBean != null) {
                    favorites.add(coinPairBean);
                }
            }
        }
        // Empty means there were no favourites or none resolved, and either case asks the
        // presenter for recommended pairs instead.
        if (favorites.isEmpty()) {
            getPresenter().getRecommendFavoriteSymbol();
        } else {
            // The list is shown first with the prices the beans already hold, and then the
            // presenter fetches live tickers for the same list.
            showMarket(favorites);
            getPresenter().getRealTimeData(favorites);
        }
    }

    /** Adds the ticked pairs, all at once, as the user's favourites. */
    private void addFavorites() {
        List<CoinPairBean> selected = new ArrayList<>();
        // Builds a comma-separated id list with no leading comma: ticking A and C gives "A,C".
        StringBuilder symbols = new StringBuilder();
        for (CoinPairBean coinPairBean : recommendAdapter.getData()) {
            if (coinPairBean.isRecommendFavoriteSelectStatus()) {
                selected.add(coinPairBean);
                symbols.append(symbols.length() > 0 ? "," : "").append(coinPairBean.getSymbolId());
            }
        }
        // With nothing ticked, no request is sent.
        if (selected.isEmpty()) {
            return;
        }
        // Only the first ticked pair's exchange id is passed, and it stands for the whole batch.
        getPresenter().favorite(getActivity(), selected, selected.get(0).getExchangeId(), symbols.toString());
    }

    @Override
    public void showFavoriteRecommend(List<CoinPairBean> coinPairBeanList) {
        recyclerView.setVisibility(View.GONE);
        layout_recommend.setVisibility(View.VISIBLE);
        // The adapter gets a copy of the list, so later changes to the caller's list don't reorder
        // the grid; the beans are shared, so tick flags set here live on them.
        recommendAdapter.setNewData(new ArrayList<>(coinPairBeanList));
    }

    @Override
    public void showMarket(List<CoinPairBean> marketList) {
        layout_recommend.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The list is handed over as is, without copying.
        marketAdapter.setNewData(marketList);
    }

    /** A recommended pair, ticked while it is to be added. */
    private static class RecommendAdapter extends BaseQuickAdapter<CoinPairBean, BaseViewHolder> {

        RecommendAdapter() {
            // Starts empty; rows come only through setNewData.
            super(R.layout.item_home_optional_recommend_layout, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoinPairBean item) {
            helper.setText(R.id.item_coinpair, CoinUtils.getSymbolName(item));
            // The check box mirrors the bean's flag on every bind, so the click handler only flips
            // the flag and redraws.
            helper.setChecked(R.id.item_check, item.isRecommendFavoriteSelectStatus());
        }
    }
}
