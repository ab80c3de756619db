/*
 * Hosts two performance-overview pages, one fragment for the 3-variant game and one for the
 * 6-variant game, in a ViewPager with a matching tab bar above it. initView builds the tab entries
 * and the items list of title/fragment pairs in the same order, so tab index i and page index i
 * always refer to the same game. addEvent makes the tab bar and the pager follow each other. Both
 * the back button and the right-hand icon close the screen. The presenter receives the launching
 * intent in onCreate.
 */
package io.bhex.app.game.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.game.presenter.GameOverViewAchievementPresenter;
import io.bhex.app.game.ui.fragment.OverViewAchievementOMFragment;
import io.bhex.app.game.ui.fragment.OverViewAchievementTSFragment;
import io.bhex.app.view.TabEntity;

import java.util.ArrayList;

public class GameOverViewAchievementActivity extends BaseActivity<GameOverViewAchievementPresenter, GameOverViewAchievementPresenter.GameOverViewAchievementUI> implements GameOverViewAchievementPresenter.GameOverViewAchievementUI, View.OnClickListener {
    /**
     * Page list read by the adapter. Each pair holds a tab title first and its fragment second,
     * and the list order must match tabData.
     */
    private ArrayList<Pair<String, BaseFragment>> items = new ArrayList<>();
    private TextView tvTitle;
    private ImageView iv_right;
    private FrameLayout btn_back;
    private CommonTabLayout tab;
    private ViewPager vp;
    private GameOverViewAchievementAdapter adapter;

    /**
     * Titles in the order they are added. Index 0 and index 1 are read back right after each add,
     * so the two adds must stay in this sequence.
     */
    ArrayList<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            getPresenter().handleIntent(getIntent());
        }


    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle = viewFinder.find(R.id.tv_title);
        iv_right = viewFinder.find(R.id.iv_right);
        btn_back = viewFinder.find(R.id.btn_back);
        tab = viewFinder.find(R.id.tab);
        vp = viewFinder.find(R.id.vp);
        // The right-hand icon uses the onClick below, which closes the screen just like the back
        // button.
        iv_right.setOnClickListener(this::onClick);

        tvTitle.setText(getString(R.string.string_performance_overview));

        ArrayList<CustomTabEntity> tabData = new ArrayList<>();
        Pair<String, BaseFragment> pairTS = null;
        Pair<String, BaseFragment> pairMM = null;
        Fragment baseFragmentTS = new OverViewAchievementTSFragment();
        tabTitles.add(getString(R.string.string_game_hash_single_double_3) );
        tabData.add(new TabEntity(tabTitles.get(0), 0, 0));
        pairTS = new Pair<>(tabTitles.get(0), (BaseFragment) baseFragmentTS);
        items.add(pairTS);


        Fragment baseFragmentOM = new OverViewAchievementOMFragment();
        tabTitles.add(getString(R.string.string_game_hash_single_double_6));
        tabData.add(new TabEntity(tabTitles.get(1), 0, 0));
        pairMM = new Pair<>(tabTitles.get(1), (BaseFragment) baseFragmentOM);
        items.add(pairMM);

        tab.setTabData(tabData);

        adapter = new GameOverViewAchievementAdapter(getSupportFragmentManager());
        // The adapter reads items when it is called, so both pairs are in place before it is
        // attached.
        vp.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, and the page listener below then sets the same tab
                // again. This keeps the tab bar and the pager in step for swipes as well.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tab.setCurrentTab(position);
            }
        });

    }

    @Override
    public void onClick(View view) {

        // Only the right-hand icon is handled; any other view sent here is ignored.
        if (view.getId() == R.id.iv_right) {
            finish();
        }

    }


    protected class GameOverViewAchievementAdapter extends FragmentPagerAdapter {

        //必须拥有的构造方法，创建这个Adapter必须传入FragmentManager对象
        public GameOverViewAchievementAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the fragment already built in initView for this position.
            return items.get(position).second;
        }

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same pairs, so they match the tab labels.
            return items.get(position).first;
        }

        @Override
        public int getItemPosition(Object object) {
            // 每个页面都要更新,所以返回POSITION_NONE
            return POSITION_NONE;
        }
    }


    @Override
    protected GameOverViewAchievementPresenter createPresenter() {
        return new GameOverViewAchievementPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_game_overview_achievement;
    }

    @Override
    protected GameOverViewAchievementPresenter.GameOverViewAchievementUI getUI() {
        return this;
    }
}
