/*
 * Hosts five CMC fragments behind a bottom LottieTabLayout and switches between them through the
 * presenter's showFragment. initFragment builds each fragment once and stores it in tabFragments
 * by class name. onCreate then reads the starting tab from the "cmcIndex" extra and selects it,
 * which reaches checkTabLayout through the listener set in addEvent. curCheckedId keeps the last
 * tab shown, so a reselection is ignored and a refused team tab can be switched back. The team tab
 * opens only above level 2, and the mining fragment can jump to the level tab through
 * jumpLevelPage.
 */
package io.bhex.app.cmc.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.bottom.LottieTabLayout;
import io.bhex.app.bottom.LottieTabView;
import io.bhex.app.cmc.presenter.CmcIndexPresenter;
import io.bhex.app.cmc.ui.dialog.LevleNoTwoDIalog;
import io.bhex.app.cmc.ui.fragment.CmcDestoryFragment;
import io.bhex.app.cmc.ui.fragment.CmcLevelFragment;
import io.bhex.app.cmc.ui.fragment.CmcMiningNewFragment;
import io.bhex.app.cmc.ui.fragment.CmcProjectNewFragment;
import io.bhex.app.cmc.ui.fragment.CmcTeamFragment;
import io.bhex.app.utils.CommonUtil;
import io.bhex.sdk.cmc.BrokerUserManager;

import java.util.HashMap;

public class CmcIndexActivity extends BaseActivity<CmcIndexPresenter, CmcIndexPresenter.CmcIndexUI> implements CmcIndexPresenter.CmcIndexUI, LottieTabLayout.TabLayoutSelectListener {
    LottieTabLayout tab_lottie_layout;

    /**
     * Keyed by fragment class name; checkTabLayout and jumpLevelPage look fragments up here, so
     * the same instances are reused on every switch.
     */
    private HashMap<String, Fragment> tabFragments = new HashMap<>();
    /**
     * MAX_VALUE stands for nothing selected yet, so the first checkTabLayout call is never skipped
     * as a reselection.
     */
    private int curCheckedId = Integer.MAX_VALUE;

    CmcProjectNewFragment cmcProjectNewFragment;
    CmcDestoryFragment destoryFragment;//销毁
    CmcMiningNewFragment cmcMiningNewFragment;
    CmcTeamFragment teamFragment;
    CmcLevelFragment levelFragment;
    /**
     * A position in the tab menu, not a view id.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments must exist before the first tab selection below, since checkTabLayout fetches
        // them from tabFragments.
        initFragment();
        if (getIntent() != null) {
            getPresenter().handleIntent(getIntent());
            // The default 0 picks the first menu item; the value indexes getMenu(), so it must be
            // below the menu size.
            index = getIntent().getIntExtra("cmcIndex", 0);
        }
        // Selecting by the menu item's id fires checkTabLayout with that id, which shows the
        // matching fragment.
        tab_lottie_layout.setSelectedItemId(tab_lottie_layout.getMenu().get(index).getId());
        if (getIntent() != null) {
            getPresenter().handleIntent(getIntent());
        }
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
    }

    private void initFragment() {

        // The mining fragment gets jumpLevelPage as a callback so it can send the activity to the
        // level tab.
        cmcMiningNewFragment = CmcMiningNewFragment.newFragment(this::jumpLevelPage);
        cmcProjectNewFragment = new CmcProjectNewFragment();
        destoryFragment = new CmcDestoryFragment();
        teamFragment = new CmcTeamFragment();
        levelFragment = new CmcLevelFragment();

        tabFragments.put(CmcMiningNewFragment.class.getName(), cmcMiningNewFragment);
        tabFragments.put(CmcDestoryFragment.class.getName(), destoryFragment);
        tabFragments.put(CmcProjectNewFragment.class.getName(), cmcProjectNewFragment);
        tabFragments.put(CmcTeamFragment.class.getName(), teamFragment);
        tabFragments.put(CmcLevelFragment.class.getName(), levelFragment);
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_cmc_index;
    }

    @Override
    protected CmcIndexPresenter createPresenter() {
        return new CmcIndexPresenter();
    }

    @Override
    protected CmcIndexPresenter.CmcIndexUI getUI() {
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        tab_lottie_layout = findViewById(R.id.tab_lottie_layout);
    }


    @Override
    protected void addEvent() {
        super.addEvent();
        tab_lottie_layout.setTabLayoutSelectListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void checkTabLayout(LottieTabView tabView, int index) {
        // index is a menu item id, compared against R.id values, not a position. Selecting the
        // current tab again returns at once.
        if (curCheckedId == index) return;
        switch (index) {
            case R.id.tab_cmc_destory:
                // The field takes whatever showFragment returns, so it stays in step with the
                // fragment actually shown.
                destoryFragment = (CmcDestoryFragment) getPresenter().showFragment(tabFragments.get(CmcDestoryFragment.class.getName()), null);
                break;
            case R.id.tab_cmc_level:
                levelFragment = (CmcLevelFragment) getPresenter().showFragment(tabFragments.get(CmcLevelFragment.class.getName()), null);
                break;
            case R.id.tab_cmc_mining:
                cmcMiningNewFragment = (CmcMiningNewFragment) getPresenter().showFragment(tabFragments.get(CmcMiningNewFragment.class.getName()), null);
                break;
            case R.id.tab_cmc_project:
                cmcProjectNewFragment = (CmcProjectNewFragment) getPresenter().showFragment(tabFragments.get(CmcProjectNewFragment.class.getName()), null);
                break;
            case R.id.tab_cmc_team:
                // Needs level 3 or higher: at level 2 the dialog opens instead of the team page.
                if (BrokerUserManager.getInstance().getCmcLevel() > 2) {
                    teamFragment = (CmcTeamFragment) getPresenter().showFragment(tabFragments.get(CmcTeamFragment.class.getName()), null);
                } else {
                    // 等级不足时提示并切回原选中的标签
                    LevleNoTwoDIalog.getInstance().show(getSupportFragmentManager(), LevleNoTwoDIalog.class.getName());
                    // Reselects the previous tab; the callback it triggers carries curCheckedId,
                    // so it hits the early return and does not reload anything.
                    tab_lottie_layout.setSelectedItemId(curCheckedId);
                    return;
                }

                break;
        }
        // Recorded only after a fragment was shown; the refused team tab returns before reaching
        // this line.
        curCheckedId = index;
    }

    public void jumpLevelPage() {
        // levelFragment is set in initFragment, so it is non-null once onCreate has run.
        if (levelFragment != null) {
            // Takes menu position 4 to be the level tab. Selecting it also fires checkTabLayout,
            // and showFragment is then called again directly.
            tab_lottie_layout.setSelectedItemId(tab_lottie_layout.getMenu().get(4).getId());
            getPresenter().showFragment(tabFragments.get(CmcLevelFragment.class.getName()), null);
        }
    }


}
