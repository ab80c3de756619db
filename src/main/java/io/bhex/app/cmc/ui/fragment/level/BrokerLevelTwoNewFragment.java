/*
 * Newer level-two screen with four requirement dots: identity verification, inviting,
 * invite-and-destroy, and miner purchase. setLevel reads the FindLevel flags, marks each dot as
 * met or not, and hides the action button for any requirement already met. The status badge
 * depends on whether the level is below, equal to or above two. All four buttons go through
 * buyClick, which uses the view id to open the purchase screen, identity verification, the
 * invitation page or an info dialog.
 */
package io.bhex.app.cmc.ui.fragment.level;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.level.LevelTwoPresenter;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.cmc.ui.dialog.CmcLevelSeeDestroyInfoDialog;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

public class BrokerLevelTwoNewFragment extends BaseFragment<LevelTwoPresenter, LevelTwoPresenter.LeveTwolUI> implements LevelTwoPresenter.LeveTwolUI {

    public LinearLayout ll_main;
    private TextView iv_broker_level_info;

    /**
     * Last level passed to setLevel, -1 until one arrives.
     */
    private int level = -1;
    private TextView tv_level_2;
    private TextView tv_go_buy;
    private TextView tv_go_see;

    private ImageView dot_iv_1;
    private ImageView dot_iv_2;
    private ImageView dot_iv_3;
    private ImageView dot_iv_4;
    private TextView tv_go_auth;
    private TextView tv_go_invite;

    public void setLevel(FindLevelResponse.FindLevel findLevel) {
        // Calls made before initViews do nothing, because the views they would update are not yet
        // set.
        if (iv_broker_level_info == null) {
            return;
        }
        this.level = findLevel.level;


        // Below two, only the badge changes, and the purchase dot and buy button keep their
        // current state.
        if (findLevel.level < 2) {
            iv_broker_level_info.setText(getString(R.string.not_upgraded));
            iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_5d5c5d));
        } else if (findLevel.level == 2) {
            // At exactly level two buyMiner decides both the purchase dot and the buy button,
            // which is shown again when the flag is false.
            if (findLevel.buyMiner) {
                dot_iv_4.setImageResource(R.drawable.cmc_level_select_right);
                tv_go_buy.setVisibility(View.GONE);
            } else {
                dot_iv_4.setImageResource(R.drawable.cmc_level_select);
                tv_go_buy.setVisibility(View.VISIBLE);
            }
            iv_broker_level_info.setText(getString(R.string.string_new_cmc_current_level));
            iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_ffffff));
        } else {
            // Above two the level is passed: the badge is hidden, the text says so, and the
            // purchase requirement shows as met whatever buyMiner says.
            iv_broker_level_info.setVisibility(View.GONE);
            tv_level_2.setText(getString(R.string.string_exceeded_this_level));
            dot_iv_4.setImageResource(R.drawable.cmc_level_select_right);
            tv_go_buy.setVisibility(View.GONE);
        }

        // Unlike the invite rows below, the unverified branch does not make the go-verify button
        // visible again.
        if (findLevel.userVerify) {
            dot_iv_1.setImageResource(R.drawable.cmc_level_select_right);
            tv_go_auth.setVisibility(View.GONE);
        } else {
            dot_iv_1.setImageResource(R.drawable.cmc_level_select);
        }

        // The invite row is set both ways, so the button follows the flag on every call.
        if (findLevel.invite) {
            dot_iv_2.setImageResource(R.drawable.cmc_level_select_right);
            tv_go_invite.setVisibility(View.GONE);
        } else {
            dot_iv_2.setImageResource(R.drawable.cmc_level_select);
            tv_go_invite.setVisibility(View.VISIBLE);
        }

        // The invite-and-destroy row works the same way, with its "see" button shown only while
        // the requirement is unmet.
        if (findLevel.inviteAndDestroy) {
            dot_iv_3.setImageResource(R.drawable.cmc_level_select_right);
            tv_go_see.setVisibility(View.GONE);
        } else {
            dot_iv_3.setImageResource(R.drawable.cmc_level_select);
            tv_go_see.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_new_level2, null, false);
    }

    @Override
    protected LevelTwoPresenter createPresenter() {
        return new LevelTwoPresenter();
    }

    @Override
    protected LevelTwoPresenter.LeveTwolUI getUI() {
        return this;
    }


    @Override
    protected void initViews() {
        super.initViews();
        iv_broker_level_info = viewFinder.find(R.id.iv_broker_level_info);
        tv_level_2 = viewFinder.find(R.id.tv_level_2);
        tv_go_buy = viewFinder.find(R.id.tv_go_buy);
        tv_go_auth = viewFinder.find(R.id.tv_go_auth);
        tv_go_see = viewFinder.find(R.id.tv_go_see);
        tv_go_invite = viewFinder.find(R.id.tv_go_invite);
        dot_iv_1 = viewFinder.find(R.id.dot_iv_1);
        dot_iv_2 = viewFinder.find(R.id.dot_iv_2);
        dot_iv_3 = viewFinder.find(R.id.dot_iv_3);
        dot_iv_4 = viewFinder.find(R.id.dot_iv_4);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // All four listeners point to buyClick, so each button's behavior depends only on the id
        // checked there.
        tv_go_see.setOnClickListener(this::buyClick);
        tv_go_invite.setOnClickListener(this::buyClick);
        tv_go_buy.setOnClickListener(this::buyClick);
        tv_go_auth.setOnClickListener(this::buyClick);
    }

    private void buyClick(View view) {
        CmcLevelSeeDestroyInfoDialog dialog = null;
        switch (view.getId()) {
            case R.id.tv_go_buy:
                IntentUtils.startActivity(getActivity(), BuyMinerActivity.class);
                break;
            case R.id.tv_go_auth:
                IntentUtils.goIdentityAuth(getContext());
                break;
            case R.id.tv_go_invite:
                inviteClick(view);
                break;
            case R.id.tv_go_see:
                dialog = new CmcLevelSeeDestroyInfoDialog();
                dialog = CmcLevelSeeDestroyInfoDialog.getInstance();
                // The dialog is shown with the child fragment manager and tagged with its class
                // name.
                dialog.show(getChildFragmentManager(), CmcLevelSeeDestroyInfoDialog.class.getName());
                break;
        }
    }


    /**
     * Opens the invitation page from the hosting activity.
     */
    private void inviteClick(View view) {
        IntentUtils.goMyInvitation(getActivity());
    }
}
