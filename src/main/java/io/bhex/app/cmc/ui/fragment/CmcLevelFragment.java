/*
 * Shows the six member levels, 0 to 5, as pages of a ViewPager, and asks the presenter for the
 * user's level each time the screen appears. The reply moves the pager to that level's page and
 * passes the same FindLevel object to every page. Because the level number is used directly as the
 * page index, the order of levelFragment must match the level numbers.
 */
package io.bhex.app.cmc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvevio.tools.PixelUtils;
import com.gyf.immersionbar.ImmersionBar;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.CmcLevelPresenter;
import io.bhex.app.cmc.ui.fragment.level.BrokerLevelFiveNewFragment;
import io.bhex.app.cmc.ui.fragment.level.BrokerLevelFourNewFragment;
import io.bhex.app.cmc.ui.fragment.level.BrokerLevelOneNewFragment;
import io.bhex.app.cmc.ui.fragment.level.BrokerLevelThreeNewFragment;
import io.bhex.app.cmc.ui.fragment.level.BrokerLevelTwoNewFragment;
import io.bhex.app.cmc.ui.fragment.level.BrokerLevelZeroNewFragment;
import io.bhex.app.view.ScalePageTransformer;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

import java.util.ArrayList;
import java.util.List;

public class CmcLevelFragment extends BaseFragment<CmcLevelPresenter, CmcLevelPresenter.CmcLevelUI> implements CmcLevelPresenter.CmcLevelUI {
    public RelativeLayout rl_level_upgrade,rl_level_equity1,rl_level_equity0,rl_level_day_task;
    public LinearLayout ll_main;
    private FrameLayout btn_back;
    private TextView tv_title;

    private ViewPager vp_level;
    /**
     * Pages in level order; index i holds the page for level i, which FindLevelOK relies on when
     * it calls setCurrentItem with the level.
     */
    private List<BaseFragment> levelFragment = new ArrayList<>();
    private LevelPageAdapter levelPageAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_cmc_level, null, false);
    }

    @Override
    protected CmcLevelPresenter createPresenter() {
        return new CmcLevelPresenter();
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            getPresenter().request_find_level();
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        btn_back = viewFinder.find(R.id.btn_back);
        tv_title = viewFinder.find(R.id.tv_title);
        tv_title.setText(getString(R.string.string_new_cmc_level));
        btn_back.setOnClickListener(view -> getActivity().finish());

        vp_level = viewFinder.find(R.id.vp_level);
        // A limit of 5 keeps every other page alive around any current page, so none of the six is
        // torn down while swiping.
        vp_level.setOffscreenPageLimit(5);
        // A 16 dp margin with clipping off lets neighbouring pages stay drawn beside the current
        // one while ScalePageTransformer is applied as they scroll.
        vp_level.setPageMargin(PixelUtils.dp2px(getContext(), 16));
        vp_level.setClipChildren(false);
        vp_level.setPageTransformer(true, new ScalePageTransformer());
        BrokerLevelZeroNewFragment brokerLevelZeroFragment = new BrokerLevelZeroNewFragment();
        BrokerLevelOneNewFragment brokerLevelOneFragment = new BrokerLevelOneNewFragment();
        BrokerLevelTwoNewFragment brokerLevelTwoFragment = new BrokerLevelTwoNewFragment();
        BrokerLevelThreeNewFragment brokerLevelThreeFragment = new BrokerLevelThreeNewFragment();
        BrokerLevelFourNewFragment brokerLevelFourFragment = new BrokerLevelFourNewFragment();
        BrokerLevelFiveNewFragment brokerLevelFiveFragment = new BrokerLevelFiveNewFragment();
        levelFragment.add(brokerLevelZeroFragment);
        levelFragment.add(brokerLevelOneFragment);
        levelFragment.add(brokerLevelTwoFragment);
        levelFragment.add(brokerLevelThreeFragment);
        levelFragment.add(brokerLevelFourFragment);
        levelFragment.add(brokerLevelFiveFragment);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        levelPageAdapter = new LevelPageAdapter(getChildFragmentManager());
        vp_level.setAdapter(levelPageAdapter);

    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }

    @Override
    protected CmcLevelPresenter.CmcLevelUI getUI() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void FindLevelOK(FindLevelResponse.FindLevel findLevel) {
        // A null reply, or a level outside 0 to 5, has no page and leaves the pager and the pages
        // untouched.
        if(findLevel==null){
            return;
        }
        if (findLevel.level < 0 || findLevel.level > 5) {
            return;
        }
        // Level 3, for example, selects the fourth page.
        vp_level.setCurrentItem(findLevel.level);
        // Every page receives the whole FindLevel, not only the selected one; each page type is
        // matched and cast to reach its own setLevel.
        for (BaseFragment level : levelFragment) {
            if (level instanceof BrokerLevelZeroNewFragment) {
                ((BrokerLevelZeroNewFragment) level).setLevel(findLevel);
                continue;
            }
            if (level instanceof BrokerLevelOneNewFragment) {
                ((BrokerLevelOneNewFragment) level).setLevel(findLevel);
                continue;
            }
            if (level instanceof BrokerLevelTwoNewFragment) {
                ((BrokerLevelTwoNewFragment) level).setLevel(findLevel);
                continue;
            }
            if (level instanceof BrokerLevelThreeNewFragment) {
                ((BrokerLevelThreeNewFragment) level).setLevel(findLevel);
                continue;
            }
            if (level instanceof BrokerLevelFourNewFragment) {
                ((BrokerLevelFourNewFragment) level).setLevel(findLevel);
                continue;
            }
            if (level instanceof BrokerLevelFiveNewFragment) {
                ((BrokerLevelFiveNewFragment) level).setLevel(findLevel);
                continue;
            }
        }
    }

    /**
     * Serves the fixed list built in initViews in order; it never creates pages itself.
     */
    class LevelPageAdapter extends FragmentPagerAdapter {
        public LevelPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return levelFragment.get(position);
        }

        @Override
        public int getCount() {
            return levelFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return levelFragment.get(position).getClass().getName();
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
         * rebuilds them instead of keeping them at their old positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
