/*
 * Hosts three child pages in a ViewPager under a tab bar: a dashboard, mining pool management and
 * miner query. initViews builds the tab titles, tab entities and title/fragment pairs in the same
 * order, so the TAB_ constants index all three lists. Two listeners keep tab selection and page
 * selection in sync. A ChangeBrokerTab event received over EventBus switches the page and passes
 * its message on. Tab 2 gets it right away as a BrokerMinerQueryEvent, and tab 1 gets it from
 * onPageSelected as a BrokerMiningPoolManagerEvent through the shared isJump and jumpMsg fields.
 * The fragment registers with EventBus in initViews and unregisters in onDestroy.
 */
package io.bhex.app.cmc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.event.BrokerMinerQueryEvent;
import io.bhex.app.cmc.event.BrokerMiningPoolManagerEvent;
import io.bhex.app.cmc.event.ChangeBrokerTab;
import io.bhex.app.cmc.presenter.CmsTeamPresenter;
import io.bhex.app.cmc.ui.fragment.newbroker.NewBrokerDashTwoFragment;
import io.bhex.app.cmc.ui.fragment.newbroker.NewBrokerMinerQueryFragment;
import io.bhex.app.cmc.ui.fragment.newbroker.NewBrokerMiningPoolManagerFragment;
import io.bhex.app.cmc.ui.viewholder.CMCTeamViewHolder;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.TabEntity;
import io.bhex.sdk.account.UserManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CmcTeamFragment extends BaseFragment<CmsTeamPresenter, CmsTeamPresenter.CmsTeamUI> implements CmsTeamPresenter.CmsTeamUI {

    /**
     * These are positions in tabTitles and items and must match the order in which initViews adds
     * them.
     */
    public static final int TAB_DASH = 0;
    public static final int TAB_MPM = 1;
    public static final int TAB_MQ = 2;
    CmcTeamAdapter cmcTeamAdapter;
    /**
     * Title/fragment pairs that back the pager adapter's count, pages and titles.
     */
    private ArrayList<Pair<String, BaseFragment>> items = new ArrayList<>();
    /**
     * Its size limits which tab positions setTab accepts.
     */
    ArrayList<String> tabTitles = new ArrayList<>();
    CMCTeamViewHolder cmcTeamVH = new CMCTeamViewHolder();
    /**
     * Set by onMessageEvent and read by onPageSelected; a tab click or any page selection clears
     * it, so only the page change caused by the event sees true.
     */
    private boolean isJump = false;
    /**
     * Message to forward to the mining pool page; it is emptied once posted or when the user picks
     * a tab.
     */
    private String jumpMsg = "";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cmc_team, null, false);
    }

    @Override
    protected CmsTeamPresenter createPresenter() {
        return new CmsTeamPresenter();
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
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
        }
    }

    /**
     * Delivered on the main thread because it changes the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeBrokerTab changeBrokerTab) {
        if (changeBrokerTab != null) {
            // These fields must be set before setTab, because ViewPager fires onPageSelected from
            // inside setCurrentItem when the page changes, and the pool page listener reads them
            // there.
            jumpMsg = changeBrokerTab.message;
            isJump = true;
            setTab(changeBrokerTab.tab, changeBrokerTab.message);
        }
    }

    /**
     * Null or out-of-range positions are ignored; with three tabs, a position of 3 or -1 does
     * nothing. For tab 2 the message is posted here, after switching; for tab 1 it goes out from
     * onPageSelected instead.
     */
    private void setTab(Integer tabPosition, String message) {
        if (tabPosition != null) {
            if (tabPosition > -1 && tabPosition < tabTitles.size()) {
                cmcTeamVH.vp_broker.setCurrentItem(tabPosition);
                if (tabPosition == 2) {
                    BrokerMinerQueryEvent brokerMinerQueryEvent = new BrokerMinerQueryEvent();
                    brokerMinerQueryEvent.message = message;
                    EventBus.getDefault().post(brokerMinerQueryEvent);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        cmcTeamVH.initView(getContext(), rootView);
        cmcTeamVH.tv_title.setText(getString(R.string.string_new_cmc_team));
        cmcTeamVH.btn_back.setOnClickListener(this::onViewClick);

        UserManager.getInstance().getUserInfo();
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();

        BaseFragment newBrokerDashTwoFragment = new NewBrokerDashTwoFragment();
        tabTitles.add(getString(R.string.string_new_cmc_dashboard));
        // get(TAB_DASH) reads the title added on the line above, which sits at index 0.
        customTabEntities.add(new TabEntity(tabTitles.get(TAB_DASH), 0, 0));
        items.add(new Pair(tabTitles.get(TAB_DASH), newBrokerDashTwoFragment));

        BaseFragment newBrokerMiningPoolManagerFragment = new NewBrokerMiningPoolManagerFragment();
        tabTitles.add(getString(R.string.string_new_cmc_mining_pool_management));
        customTabEntities.add(new TabEntity(tabTitles.get(TAB_MPM), 0, 0));
        items.add(new Pair(tabTitles.get(TAB_MPM), newBrokerMiningPoolManagerFragment));

        BaseFragment newBrokerMinerQueryFragment = new NewBrokerMinerQueryFragment();
        tabTitles.add(getString(R.string.string_new_cmc_miner_query));
        customTabEntities.add(new TabEntity(tabTitles.get(TAB_MQ), 0, 0));
        items.add(new Pair(tabTitles.get(TAB_MQ), newBrokerMinerQueryFragment));

        // Three tabs are always added above, so the else branch runs. Both branches set the width
        // to WRAP_CONTENT; only the single-tab branch also resets the layout mode.
        if (tabTitles.size() == 1) {
            cmcTeamVH.tab_broker.setLayoutMode(0);
            ViewGroup.LayoutParams layoutParams = cmcTeamVH.tab_broker.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cmcTeamVH.tab_broker.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = cmcTeamVH.tab_broker.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cmcTeamVH.tab_broker.setLayoutParams(layoutParams);
        }
        cmcTeamVH.tab_broker.setTabData(customTabEntities);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        cmcTeamAdapter = new CmcTeamAdapter(getChildFragmentManager());
        cmcTeamVH.vp_broker.setAdapter(cmcTeamAdapter);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        cmcTeamVH.tab_broker.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A manual tab choice drops any pending jump, so the pool page gets an empty
                // message.
                jumpMsg = "";
                isJump = false;
                cmcTeamVH.vp_broker.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        cmcTeamVH.vp_broker.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                cmcTeamVH.tab_broker.setCurrentTab(position);
                // The mining pool page always gets an event when selected: the jump message after
                // a ChangeBrokerTab event, otherwise an empty string.
                if (position == 1) {
                    if (isJump) {
                        BrokerMiningPoolManagerEvent brokerMiningPoolManagerEvent = new BrokerMiningPoolManagerEvent();
                        brokerMiningPoolManagerEvent.message = jumpMsg;
                        EventBus.getDefault().post(brokerMiningPoolManagerEvent);
                        jumpMsg = "";
                    } else {
                        BrokerMiningPoolManagerEvent brokerMiningPoolManagerEvent = new BrokerMiningPoolManagerEvent();
                        brokerMiningPoolManagerEvent.message = "";
                        EventBus.getDefault().post(brokerMiningPoolManagerEvent);
                    }
                }
                // Cleared after every selection so a later swipe does not resend the jump message.
                isJump = false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected CmsTeamPresenter.CmsTeamUI getUI() {
        return this;
    }


    /**
     * Serves pages and titles from items by position.
     */
    class CmcTeamAdapter extends FragmentPagerAdapter {

        public CmcTeamAdapter(FragmentManager fm) {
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
         * POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged
         * and instantiate them again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
