/*
 * Shows a screen of three list pages, each a MyPowerListFragment that gets a "powerType" argument
 * of 0, 1 or 2, with the tab strip and the ViewPager kept in step. initView styles the status bar
 * to match the dark or light theme, binds the view holder, sets the title and back button, and
 * then builds the pages. addEvent wires a listener in each direction, so a tab tap moves the pager
 * and a swipe moves the selected tab. The pager adapter reads its pages from the activity's items
 * list, so the list must be filled before the adapter is set.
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
import io.bhex.app.cmc.presenter.MyPowerPresenter;
import io.bhex.app.cmc.ui.fragment.MyPowerListFragment;
import io.bhex.app.cmc.ui.viewholder.MyPowerViewHolder;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.TabEntity;

import java.util.ArrayList;

public class MyPowerActivity extends BaseActivity<MyPowerPresenter, MyPowerPresenter.MyPowerUI> implements MyPowerPresenter.MyPowerUI{
    MyPowerViewHolder myPowerVH = new MyPowerViewHolder();
    MyPowerPagerAdapter powerPagerAdapter;
    /**
     * Ordered (title, fragment) pairs; the adapter's position indexes straight into this list, so
     * page N is always the Nth pair added.
     */
    private ArrayList<Pair<String, BaseFragment>> items = new ArrayList<>();
    /**
     * Collects titles as each page is built; each page's title is read back by index right after
     * it is added.
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    protected int getContentView() {
        return R.layout.activity_my_power;
    }

    protected MyPowerPresenter createPresenter() {
        return new MyPowerPresenter();
    }

    protected MyPowerPresenter.MyPowerUI getUI() {
        return this;
    }

    protected void initView() {
        super.initView();
        // In dark mode the status bar gets light text and the navigation bar dark icons; in light
        // mode it is the reverse, so system bar content stays readable on the transparent status
        // bar.
        if (CommonUtil.isBlackMode()) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .navigationBarDarkIcon(true)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(false)
                    .init();
        }

        myPowerVH.initView(this);
        myPowerVH.tv_title.setText(getString(R.string.string_new_cmc_computing_power_detailsy));
        myPowerVH.btn_back.setOnClickListener(this::onViewClick);


        setTabItemsList();

    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // A tab tap only moves the pager; the page listener below then sets the same tab again,
        // which keeps both views pointing at one index.
        myPowerVH.tab_my_power.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                myPowerVH.vp_my_power.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Keeps the tab strip in step with swipes, so a swipe to page 2 selects tab 2.
        myPowerVH.vp_my_power.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                myPowerVH.tab_my_power.setCurrentTab(position);
            }
        });
    }

    private void onViewClick(View v){
        if (v.getId() == R.id.btn_back){
            finish();
        }
    }

    /**
     * Builds the pages in a fixed order: "all" with powerType 0, "income" with 1 and "expenditure"
     * with 2. Each fragment reads its type from its Bundle. The tab entities and the items list
     * get entries in the same order, so tab index, page index and powerType all line up.
     */
    private void setTabItemsList() {
        items = new ArrayList<>();
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        MyPowerListFragment fragment1 = new MyPowerListFragment();
        tabTitles.add(getString(R.string.string_new_cmc_all));
        Bundle data1 = new Bundle();
        data1.putSerializable("powerType",0);
        fragment1.setArguments(data1);
        mTabEntities.add(new TabEntity(tabTitles.get(0),0,0));
        items.add(new Pair<String, BaseFragment>(tabTitles.get(0), fragment1));

        MyPowerListFragment fragment2 = new MyPowerListFragment();
        tabTitles.add(getString(R.string.string_new_cmc_income));
        Bundle data2 = new Bundle();
        data2.putSerializable("powerType",1);
        fragment2.setArguments(data2);
        mTabEntities.add(new TabEntity(tabTitles.get(1),0,0));
        items.add(new Pair<String, BaseFragment>(tabTitles.get(1), fragment2));

        MyPowerListFragment fragment3 = new MyPowerListFragment();
        tabTitles.add(getString(R.string.string_new_cmc_expenditure));
        Bundle data3 = new Bundle();
        data3.putSerializable("powerType",2);
        fragment3.setArguments(data3);
        mTabEntities.add(new TabEntity(tabTitles.get(2),0,0));
        items.add(new Pair<String, BaseFragment>(tabTitles.get(2), fragment3));

        // The tab count comes from mTabEntities and the page count from items; both hold three
        // entries here, so every tab has a page.
        myPowerVH.tab_my_power.setTabData(mTabEntities);


        powerPagerAdapter = new MyPowerPagerAdapter(getSupportFragmentManager());
        myPowerVH.vp_my_power.setAdapter(powerPagerAdapter);

    }


    /**
     * Takes its pages and titles from the outer activity's items field rather than keeping its own
     * copy.
     */
    protected class MyPowerPagerAdapter extends FragmentPagerAdapter {
        public MyPowerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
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

        /**
         * Returning POSITION_NONE for every page makes the ViewPager treat each page as changed
         * and rebuild it whenever notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
