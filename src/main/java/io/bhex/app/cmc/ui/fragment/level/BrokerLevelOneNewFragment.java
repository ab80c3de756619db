/*
 * Shows the level-one card of the new layout as a checklist. dot_iv_1 tracks identity verification
 * and dot_iv_2 tracks reaching level one, each next to a go button. setLevel takes a
 * FindLevelResponse.FindLevel and updates the badge text and background, the tv_level_1 text, the
 * dot images and the button visibility from level and userVerify. initViews must look the views up
 * before setLevel has any effect. addEvent routes both buttons to buyClick, which dispatches by
 * view id.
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
import io.bhex.app.cmc.presenter.level.LevelOnePresenter;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

public class BrokerLevelOneNewFragment extends BaseFragment<LevelOnePresenter, LevelOnePresenter.LeveOnelUI> implements LevelOnePresenter.LeveOnelUI {
    public LinearLayout ll_main;
    private TextView iv_broker_level_info;
    private TextView tv_go_auth,tv_go_buy;
    private TextView tv_level_1;
    private ImageView dot_iv_1,dot_iv_2;
    /**
     * Stays -1 until setLevel accepts a response.
     */
    private int level = -1;
    public void setLevel(FindLevelResponse.FindLevel response) {
        // Returns before storing anything while the views are unresolved.
        if (iv_broker_level_info == null) {
            return;
        }
        this.level = response.level;
        // Below 1 (for example 0), the badge shows the not-upgraded text on grey. At exactly 1,
        // the badge turns white with the current-level text and dot_iv_2 is ticked; buyMiner is
        // not checked at this level. Above 1 (for example 3), the badge is hidden, tv_level_1
        // shows the exceeded text, dot_iv_2 is ticked and the buy button is hidden.
        if (response.level < 1) {//未升级
            iv_broker_level_info.setText(getString(R.string.not_upgraded));
            iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_5d5c5d));
        } else {
            if (response.level == 1) {
                iv_broker_level_info.setText(getString(R.string.string_new_cmc_current_level));
                dot_iv_2.setImageResource(R.drawable.cmc_level_select_right);
                iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_ffffff));
            } else {//超过该等级
                iv_broker_level_info.setVisibility(View.GONE);
                tv_level_1.setText(getString(R.string.string_exceeded_this_level));
                dot_iv_2.setImageResource(R.drawable.cmc_level_select_right);
                tv_go_buy.setVisibility(View.GONE);
            }
        }

        // Independent of the level: verification ticks dot_iv_1 and hides the auth button. The
        // button is never shown again in this method, so it stays hidden after later calls.
        if (response.userVerify) {
            dot_iv_1.setImageResource(R.drawable.cmc_level_select_right);
            tv_go_auth.setVisibility(View.GONE);
        } else {
            dot_iv_1.setImageResource(R.drawable.cmc_level_select);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_new_level1, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_broker_level_info = viewFinder.find(R.id.iv_broker_level_info);
        tv_level_1 = viewFinder.find(R.id.tv_level_1);
        dot_iv_1 = viewFinder.find(R.id.dot_iv_1);
        dot_iv_2 = viewFinder.find(R.id.dot_iv_2);
        tv_go_buy = viewFinder.find(R.id.tv_go_buy);
        tv_go_auth = viewFinder.find(R.id.tv_go_auth);
    }
    @Override
    protected LevelOnePresenter createPresenter() {
        return new LevelOnePresenter();
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Both buttons use one handler that tells them apart by id.
        tv_go_buy.setOnClickListener(this::buyClick);
        tv_go_auth.setOnClickListener(this::buyClick);
    }

    /**
     * The buy id opens BuyMinerActivity, the auth id starts identity authentication, and other ids
     * do nothing.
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
    protected LevelOnePresenter.LeveOnelUI getUI() {
        return this;
    }

}
