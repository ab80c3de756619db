/*
 * Shows a list of coin pairs that HomeHotPresenter pushes in through showMarketList. The fragment
 * only builds that list and hands its root view to the home pager. The "marketType" argument is
 * only put into the fragment's arguments here.
 */
package io.bhex.app.market.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.main.adapter.HomeMarketRankingAdapter;
import io.bhex.app.market.presenter.HomeHotPresenter;
import io.bhex.app.view.AutofitHeightViewPager;
import io.bhex.sdk.quote.bean.CoinPairBean;

import java.util.List;

/**
 * The home page's hot tab: the server's recommended pairs with their prices and changes.
 */
public class HomeHotFragment extends BaseFragment<HomeHotPresenter, HomeHotPresenter.HomeHotUI>
        implements HomeHotPresenter.HomeHotUI {

    /**
     * Set only by getInstance and not restored from the arguments, so a fragment the system
     * recreates has null here and createView skips the registration.
     */
    private AutofitHeightViewPager vp;
    private HomeMarketRankingAdapter adapter;

    /** The page registers its view with the pager at position 1, so the pager can take its height. */
    public static HomeHotFragment getInstance(int marketType, AutofitHeightViewPager vp) {
        HomeHotFragment fragment = new HomeHotFragment();
        fragment.vp = vp;
        Bundle bundle = new Bundle();
        bundle.putInt("marketType", marketType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_home_hot_layout, null, false);
        if (vp != null) {
            vp.setObjectForPosition(1, view);
        }
        return view;
    }

    @Override
    protected HomeHotPresenter createPresenter() {
        return new HomeHotPresenter();
    }

    @Override
    protected HomeHotPresenter.HomeHotUI getUI() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        RecyclerView recyclerView = viewFinder.find(R.id.recyclerView);
        // Starts with no rows, so the empty view set below shows until showMarketList delivers
        // data.
        adapter = new HomeMarketRankingAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, recyclerView, false));
    }

    @Override
    public void showMarketList(List<CoinPairBean> list) {
        // setNewData replaces every row with the given list.
        adapter.setNewData(list);
    }
}
