/*
 * Shows order records on three pages, all, buy and sell, through a tab strip and a ViewPager kept
 * in sync. initView makes one CmcMinersOrderNumListFragment per page with a "CMCMINERSORDERNUM"
 * argument of 0, 1 or 2. It appends the matching entries to tabTitles, tabs and items in the same
 * order, so a position means the same page in all three. The inner pager adapter serves pages from
 * items, and addEvent links the widgets both ways: picking a tab moves the pager, and swiping the
 * pager moves the tab.
 */
package io.bhex.app.cmc.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.CmcMinersOrderNumPresenter;
import io.bhex.app.cmc.ui.fragment.CmcMinersOrderNumListFragment;
import io.bhex.app.cmc.ui.viewholder.CmcMinersOrderNumViewHolder;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.TabEntity;

import java.util.ArrayList;

public class CmcMinersOrderNumActivity extends BaseActivity<CmcMinersOrderNumPresenter, CmcMinersOrderNumPresenter.CmcMinersOrderNumUI> implements CmcMinersOrderNumPresenter.CmcMinersOrderNumUI {

    private CmcMinersOrderNUmPagerAdapter adapter;
    /**
     * Holds the views found by vh.initView(this), which must run before any of its fields are
     * used.
     */
    private CmcMinersOrderNumViewHolder vh = new CmcMinersOrderNumViewHolder();

    @Override
    protected int getContentView() {
        return R.layout.activity_cmc_miners_order_num;
    }

    @Override
    protected CmcMinersOrderNumPresenter createPresenter() {
        return new CmcMinersOrderNumPresenter();
    }

    @Override
    protected CmcMinersOrderNumPresenter.CmcMinersOrderNumUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        if (CommonUtil.isBlackMode()) {
            ImmersionBar.with(this)
                    .transparentStatusBar()  //透明状态栏
                    .statusBarDarkFont(false)   //状态栏字体为亮色
                    .navigationBarDarkIcon(true) //导航栏图标为深色
                    .init();
        } else {
            ImmersionBar.with(this)
                    .transparentStatusBar()  //透明状态栏
                    .statusBarDarkFont(true)   //状态栏字体为深色
                    .navigationBarDarkIcon(false) //导航栏图标为亮色
                    .init();
        }
        vh.initView(this);
        vh.tv_title.setText(getString(R.string.string_order_record));
        vh.btn_back.setOnClickListener(this::onViewClick);
        // The three pages are built the same way; each page's bundle value equals its tab
        // position.
        items = new ArrayList<>();
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        //全部
        CmcMinersOrderNumListFragment cmcMinersOrderNumListFragment1 = new CmcMinersOrderNumListFragment();
        tabTitles.add(getString(R.string.string_new_cmc_all));
        Bundle bundle1 = new Bundle();
        // Tells the list fragment which records to load: 0 for this all page.
        bundle1.putSerializable("CMCMINERSORDERNUM", 0);
        cmcMinersOrderNumListFragment1.setArguments(bundle1);
        // get(0) reads back the title just added, as this is the first one; both icon ids are 0.
        tabs.add(new TabEntity(tabTitles.get(0), 0, 0));
        items.add(new Pair<>(tabTitles.get(0), cmcMinersOrderNumListFragment1));
        //买入
        CmcMinersOrderNumListFragment cmcMinersOrderNumListFragment2 = new CmcMinersOrderNumListFragment();
        tabTitles.add(getString(R.string.string_otc_buy));
        Bundle bundle2 = new Bundle();
        // 1 for the buy page.
        bundle2.putSerializable("CMCMINERSORDERNUM", 1);
        cmcMinersOrderNumListFragment2.setArguments(bundle2);
        tabs.add(new TabEntity(tabTitles.get(1), 0, 0));
        items.add(new Pair<>(tabTitles.get(1), cmcMinersOrderNumListFragment2));
        //卖出
        CmcMinersOrderNumListFragment cmcMinersOrderNumListFragment3 = new CmcMinersOrderNumListFragment();
        tabTitles.add(getString(R.string.string_order_sell));
        Bundle bundle3 = new Bundle();
        // 2 for the sell page.
        bundle3.putSerializable("CMCMINERSORDERNUM", 2);
        cmcMinersOrderNumListFragment3.setArguments(bundle3);
        tabs.add(new TabEntity(tabTitles.get(2), 0, 0));
        items.add(new Pair<>(tabTitles.get(2), cmcMinersOrderNumListFragment3));

        vh.tab_my_power.setTabData(tabs);
        // Created after items is filled, since getCount and getItem read from it.
        adapter = new CmcMinersOrderNUmPagerAdapter(getSupportFragmentManager());
        vh.vp_my_power.setAdapter(adapter);
    }

    /**
     * 点击事件
     */
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        vh.tab_my_power.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vh.vp_my_power.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vh.vp_my_power.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab strip in step when the user swipes between pages.
                vh.tab_my_power.setCurrentTab(position);
            }
        });
    }

    /**
     * Shared with the inner adapter; each Pair holds the title and fragment for one page position.
     */
    private ArrayList<Pair<String, BaseFragment>> items = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Non-static inner class, so it can read the activity's items list.
     */
    protected class CmcMinersOrderNUmPagerAdapter extends FragmentPagerAdapter {


        public CmcMinersOrderNUmPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the prebuilt fragment; FragmentPagerAdapter calls this only when it has no
            // fragment for the position yet.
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
            // POSITION_NONE makes the ViewPager drop and re-add each page on notifyDataSetChanged.
            return POSITION_NONE;
        }

    }
}
