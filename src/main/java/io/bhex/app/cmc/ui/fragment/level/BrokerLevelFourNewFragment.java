/*
 * Shows the level-four card of the new layout as a two-step checklist. dot_iv_1 marks identity
 * verification and dot_iv_2 marks the level step, each with a go button beside it. setLevel reads
 * level, buyMiner and userVerify from the response and sets the badge text and background, the dot
 * images and the button visibility. initViews must look the views up first. addEvent sends both
 * buttons to buyClick, which dispatches by id to the miner purchase screen or to identity
 * authentication.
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
import io.bhex.app.cmc.presenter.level.LevelFourPresenter;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

public class BrokerLevelFourNewFragment extends BaseFragment<LevelFourPresenter, LevelFourPresenter.LeveFourlUI> implements LevelFourPresenter.LeveFourlUI {

    public LinearLayout ll_main;
    private TextView iv_broker_level_info;
    private TextView tv_go_auth,tv_go_buy;
    private TextView tv_level_4;
    private ImageView dot_iv_1,dot_iv_2;
    /**
     * Stays -1 until setLevel accepts a response.
     */
    private int level = -1;

    public void setLevel(FindLevelResponse.FindLevel response) {
        // Returns before storing anything if the views are not looked up yet.
        if (iv_broker_level_info == null) {
            return;
        }
        this.level = response.level;
        // There are three cases. Below 4 (for example 2), the badge shows the not-upgraded text on
        // grey. At exactly 4, the badge shows the current-level text on white, and dot_iv_2 is
        // ticked only when buyMiner is true. Above 4 (for example 5), the badge is hidden,
        // tv_level_4 shows the exceeded-this-level text, dot_iv_2 is ticked and the buy button is
        // hidden.
        if (response.level < 4) {//未升级
            iv_broker_level_info.setText(getString(R.string.not_upgraded));
            iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_5d5c5d));
        } else {
            if (response.level == 4) {//已升级
                if (response.buyMiner){
                    dot_iv_2.setImageResource(R.drawable.cmc_level_select_right);
                } else {
                    dot_iv_2.setImageResource(R.drawable.cmc_level_select);
                }
                iv_broker_level_info.setText(getString(R.string.string_new_cmc_current_level));
                iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_ffffff));
            } else {//超过该等级
                iv_broker_level_info.setVisibility(View.GONE);
                tv_level_4.setText(getString(R.string.string_exceeded_this_level));
                dot_iv_2.setImageResource(R.drawable.cmc_level_select_right);
                tv_go_buy.setVisibility(View.GONE);
            }
        }
        // Handled independently of the level. A verified user gets a ticked dot_iv_1 and a hidden
        // auth button. Nothing here makes that button visible again, so once hidden it stays
        // hidden for this view even if a later response has userVerify false.
        if (response.userVerify) {
            dot_iv_1.setImageResource(R.drawable.cmc_level_select_right);
            tv_go_auth.setVisibility(View.GONE);
        } else {
            dot_iv_1.setImageResource(R.drawable.cmc_level_select);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_new_level4, null, false);
    }

    @Override
    protected LevelFourPresenter createPresenter() {
        return new LevelFourPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_broker_level_info = viewFinder.find(R.id.iv_broker_level_info);
        tv_level_4 = viewFinder.find(R.id.tv_level_4);
        dot_iv_1 = viewFinder.find(R.id.dot_iv_1);
        dot_iv_2 = viewFinder.find(R.id.dot_iv_2);
        tv_go_buy = viewFinder.find(R.id.tv_go_buy);
        tv_go_auth = viewFinder.find(R.id.tv_go_auth);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Both buttons share one handler, which tells them apart by id.
        tv_go_buy.setOnClickListener(this::buyClick);
        tv_go_auth.setOnClickListener(this::buyClick);
    }

    /**
     * The buy id opens BuyMinerActivity, the auth id opens identity authentication, and other ids
     * are ignored.
     */
    private void buyClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_buy:
                IntentUtils.startActivity(getActivity(), BuyMinerActivity.class);
                break;
            case R.id.tv_go_auth:
                IntentUtils.goIdentityAuth(getContext());
                break;
        }
    }

    @Override
    protected LevelFourPresenter.LeveFourlUI getUI() {
        return this;
    }

}
