/*
 * Builds the four market pages once in initViews and binds them to a ViewPager whose selection is
 * mirrored to the CommonTabLayout in both directions. The favourites page gets a made-up quote
 * token. The other three pages get a HomeMarktControl lambda that asks the pager whether their
 * pair is the current item. Pages are found by the index of their Pair in items, so the add order
 * alone sets the tab and page order.
 */
package io.bhex.app.market.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.market.adapter.FragmentAdapter;
import io.bhex.app.view.TabEntity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.sdk.quote.bean.QuoteTokensBean;

import java.util.ArrayList;

/**
 * The markets tab: favourites, spot, option and perpetual contract pages in a ViewPager kept in
 * step with a CommonTabLayout; a page turned to gets its data again. All four pages are kept, as
 * their quote tabs are built only once. Opens on the spot page.
 */
public class MarketFragment extends BaseFragment<BaseFragmentPresenter<AppUI>, AppUI> {

    /**
     * Used as the id, name and tab name of the made-up token given to the favourites page.
     */
    private static final String KEY_FAVORITE = "KEY_FAVORITE";

    private CommonTabLayout tab;
    private ViewPager viewPager;
    /**
     * A page's index in this list is both its pager position and its tab index; every lookup uses
     * indexOf on the Pair objects, so reordering the adds also reorders the pages.
     */
    private ArrayList<Pair<String, Fragment>> items;
    private OptionalMarketFragment optionalFragment;
    private Pair<String, Fragment> optionalFragmentPair;
    private BBMarketFragment bbMarketFragment;
    private Pair<String, Fragment> bbMarketFragmentPair;
    private OptionMarketFragment optionMarketFragment;
    private Pair<String, Fragment> optionMarketFragmentPair;
    private PerpetualMarketFragment futuresMarketFragment;
    private Pair<String, Fragment> futuresMarketFragmentPair;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_layout, null, false);
    }

    @Override
    protected BaseFragmentPresenter<AppUI> createPresenter() {
        return new BaseFragmentPresenter<>();
    }

    @Override
    protected AppUI getUI() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tab = viewFinder.find(R.id.tab);
        viewPager = viewFinder.find(R.id.viewPager);
        initFragmentTab();
    }

    private void initFragmentTab() {
        items = new ArrayList<>();

        QuoteTokensBean.TokenItem favoriteToken = new QuoteTokensBean.TokenItem();
        favoriteToken.setTokenId(KEY_FAVORITE);
        favoriteToken.setTokenName(KEY_FAVORITE);
        favoriteToken.setTabName(KEY_FAVORITE);
        optionalFragment = new OptionalMarketFragment();
        Bundle bundle = new Bundle();
        // The favourites page lists its pairs as spot pairs, so it is given the spot trade type.
        bundle.putInt("tradeType", MarketListFragment.TYPE_BB);
        bundle.putSerializable("tabToken", favoriteToken);
        optionalFragment.setArguments(bundle);
        optionalFragmentPair = new Pair<>(getString(R.string.string_favorite), optionalFragment);
        items.add(optionalFragmentPair);

        bbMarketFragment = new BBMarketFragment();
        bbMarketFragmentPair = new Pair<>(getString(R.string.string_market_spot), bbMarketFragment);
        // The lambda is evaluated each time a page asks, so it reflects the pager's current item
        // at that moment rather than at setup.
        bbMarketFragment.setHomeControl(() -> isCurrent(bbMarketFragmentPair));
        items.add(bbMarketFragmentPair);

        optionMarketFragment = new OptionMarketFragment();
        optionMarketFragmentPair = new Pair<>(getString(R.string.string_market_option), optionMarketFragment);
        optionMarketFragment.setHomeControl(() -> isCurrent(optionMarketFragmentPair));
        items.add(optionMarketFragmentPair);

        futuresMarketFragment = new PerpetualMarketFragment();
        futuresMarketFragmentPair = new Pair<>(getString(R.string.string_market_perpetual), futuresMarketFragment);
        futuresMarketFragment.setHomeControl(() -> isCurrent(futuresMarketFragmentPair));
        items.add(futuresMarketFragmentPair);

        // A limit of 4 with 4 pages keeps every page in memory when another page is shown.
        viewPager.setOffscreenPageLimit(items.size());
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), items));
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (Pair<String, Fragment> pair : items) {
            tabEntities.add(new TabEntity(pair.first, 0, 0));
        }
        tab.setTabData(tabEntities);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap only moves the pager; the page refresh happens in onPageSelected,
                // which also fires on swipes.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes; after a tap it sets the same
                // tab again.
                tab.setCurrentTab(position);
                // Each branch compares against the pair's current index, so the branches follow
                // any reordering of items.
                if (position == items.indexOf(optionalFragmentPair)) {
                    optionalFragment.getCoinPairListData();
                } else if (position == items.indexOf(bbMarketFragmentPair)) {
                    bbMarketFragment.getRealTimeData();
                } else if (position == items.indexOf(optionMarketFragmentPair)) {
                    optionMarketFragment.getRealTimeData();
                } else if (position == items.indexOf(futuresMarketFragmentPair)) {
                    futuresMarketFragment.getRealTimeData();
                }
            }
        });
        // Index 1 with the current add order; the tab is set explicitly as well as the pager.
        int spot = items.indexOf(bbMarketFragmentPair);
        viewPager.setCurrentItem(spot);
        tab.setCurrentTab(spot);
    }

    private boolean isCurrent(Pair<String, Fragment> pair) {
        // A Pair not in items has index -1, which never equals a pager position, so the result is
        // then false.
        return viewPager.getCurrentItem() == items.indexOf(pair);
    }

    /**
     * Lets a market page ask the host whether it is the page shown.
     */
    public interface HomeMarktControl {
        /**
         * Polled by a page whenever it needs to know; the host pushes nothing.
         */
        boolean IsSelected();
    }
}
