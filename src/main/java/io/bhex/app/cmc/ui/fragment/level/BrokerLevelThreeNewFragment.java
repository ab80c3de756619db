/*
 * Shows the user's progress toward level three. setLevel takes a FindLevel result and sets the
 * status badge, the two requirement dots and whether the buy and verify buttons are shown, based
 * on whether the level is below, equal to or above three. setLevel does nothing until initViews
 * has found the badge view, so the level must be passed after the views exist. Taps on both
 * buttons go through onClick, which opens either BuyMinerActivity or the identity verification
 * screen.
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
import io.bhex.app.cmc.presenter.level.LevelThreePresenter;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

public class BrokerLevelThreeNewFragment extends BaseFragment<LevelThreePresenter, LevelThreePresenter.LeveThreelUI> implements LevelThreePresenter.LeveThreelUI {
    public LinearLayout ll_main;
    private TextView iv_broker_level_info;
    private TextView tv_level_3_1;
    private TextView tv_level_3_2;
    private TextView tv_go_buy;

    private ImageView dot_iv_1;
    private ImageView dot_iv_2;

    /**
     * Holds the last level passed to setLevel and stays -1 until a result has been applied.
     */
    private int level = -1;
    private TextView tv_go_auth;

    public void setLevel(FindLevelResponse.FindLevel level) {
        // Calls made before initViews are dropped, not kept for later. The level argument itself
        // is used without a null check.
        if (iv_broker_level_info != null) {
            this.level = level.level;
            // For example, level 1 or 2 shows the not-upgraded badge and leaves the purchase dot
            // and buy button as the layout defines them.
            if (level.level < 3) {
                iv_broker_level_info.setText(getString(R.string.not_upgraded));
                iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_5d5c5d));
            } else if (level.level == 3) {
                // At exactly level three only the purchase dot depends on buyMiner, and the buy
                // button keeps its current visibility.
                if (level.buyMiner) {
                    dot_iv_2.setImageResource(R.drawable.cmc_level_select_right);
                } else {
                    dot_iv_2.setImageResource(R.drawable.cmc_level_select);
                }
                iv_broker_level_info.setText(getString(R.string.string_new_cmc_current_level));
                iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_ffffff));

            } else {
                // Above three the badge is hidden and the text says this level was passed, so the
                // second requirement line and the buy button are removed and the purchase dot
                // shows as met.
                iv_broker_level_info.setVisibility(View.GONE);
                tv_level_3_1.setText(getString(R.string.string_exceeded_this_level));
                tv_level_3_2.setVisibility(View.GONE);
                dot_iv_2.setImageResource(R.drawable.cmc_level_select_right);
                dot_iv_2.setImageResource(R.drawable.cmc_level_select_right);
                tv_go_buy.setVisibility(View.GONE);
            }
            // Verification is applied at every level. The unverified branch changes only the dot
            // and leaves the go-verify button's visibility unchanged.
            if (level.userVerify) {
                dot_iv_1.setImageResource(R.drawable.cmc_level_select_right);
                tv_go_auth.setVisibility(View.GONE);
            } else {
                dot_iv_1.setImageResource(R.drawable.cmc_level_select);
            }
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_new_level3, null, false);
    }

    @Override
    protected LevelThreePresenter createPresenter() {
        return new LevelThreePresenter();
    }

    @Override
    protected LevelThreePresenter.LeveThreelUI getUI() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_broker_level_info = viewFinder.find(R.id.iv_broker_level_info);
        tv_level_3_1 = viewFinder.find(R.id.tv_level_3_1);
        tv_level_3_2 = viewFinder.find(R.id.tv_level_3_2);
        tv_go_buy = viewFinder.find(R.id.tv_go_buy);
        dot_iv_1 = viewFinder.find(R.id.dot_iv_1);
        dot_iv_2 = viewFinder.find(R.id.dot_iv_2);
        tv_go_auth = viewFinder.find(R.id.tv_go_auth);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Both buttons share onClick, which picks the action by view id.
        tv_go_buy.setOnClickListener(this::onClick);
        tv_go_auth.setOnClickListener(this::onClick);
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_buy:
                buyClick(view);
                break;
            case R.id.tv_go_auth:
                IntentUtils.goIdentityAuth(getContext());
                break;
        }
    }

    private void showLoading(boolean show) {
        if (show) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    private void buyClick(View view) {
        IntentUtils.startActivity(getActivity(), BuyMinerActivity.class);
    }
}
