/*
 * Hosts configuration pages in a ViewPager under a CommonTabLayout tab bar, with one tab that
 * shows LevelConfigurationFragment. initViews builds the tab titles, the tab entries and the
 * title–fragment pairs in the same order, so tab index and page index match. The inner pager
 * adapter reads those pairs for its count, fragments and titles. addEvent links tab selection and
 * page swipes in both directions.
 */
package io.bhex.app.cmc.ui.fragment.brokercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.brokercenter.TeamConfigurationPresenter;
import io.bhex.app.cmc.presenter.brokercenter.TeamConfigurationPresenter.TeamConfigurationUI;
import io.bhex.app.view.TabEntity;

import java.util.ArrayList;

//团队配置
public class TeamConfigurationFragment extends BaseFragment<TeamConfigurationPresenter, TeamConfigurationPresenter.TeamConfigurationUI> implements TeamConfigurationPresenter.TeamConfigurationUI {
    private CommonTabLayout tab;
    private ViewPager viewPager;
    private TeamConfigurationAdapter adapter;

    /**
     * Entry i is page i of the pager and tab i of the tab bar, so it must be appended in the same
     * order as tabTitles and tabEntityList.
     */
    private ArrayList<Pair<String, BaseFragment>> items = new ArrayList<>();
    ArrayList<String> tabTitles = new ArrayList<String>();


    @Override
    protected void initViews() {
        super.initViews();
        tab = viewFinder.find(R.id.tab);
        viewPager = viewFinder.find(R.id.viewPager);
        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        // The one page fragment is created here and held in items, and the pager adapter hands
        // back this same instance.
        LevelConfigurationFragment levelConfigurationFragment = new LevelConfigurationFragment();
        tabTitles.add(getString(R.string.string_level_configuration));
        tabEntityList.add(new TabEntity(tabTitles.get(0), 0, 0));
        items.add(new Pair(tabTitles.get(0), levelConfigurationFragment));
        tab.setTabData(tabEntityList);
        // Built after items is filled, because getCount reads items.size().
        // getChildFragmentManager keeps the page fragments nested under this fragment.
        adapter = new TeamConfigurationAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_configuration, null, false);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Tab taps set the page and page changes set the tab, which keeps both on the same index.
        // tab and viewPager come from initViews, so this must run after it.
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tab.setCurrentTab(position);
            }
        });
    }

    @Override
    protected TeamConfigurationPresenter createPresenter() {
        return new TeamConfigurationPresenter();
    }

    @Override
    protected TeamConfigurationUI getUI() {
        return this;
    }


    class TeamConfigurationAdapter extends FragmentPagerAdapter {

        public TeamConfigurationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the stored instance; FragmentPagerAdapter asks for it only when it holds no
            // fragment for that position yet.
            return items.get(position).second;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).first;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged makes the pager
            // re-instantiate all pages instead of keeping the current ones.
            return POSITION_NONE;
        }
    }
}
