/*
 * Shows the base level screen, whose only requirement is identity verification. setLevel displays
 * the current-level badge at level 0, or hides it and shows a "passed" message above level 0. It
 * then marks the verification dot and hides the go-verify button once the user is verified.
 * setLevel does nothing until initViews has found the badge view. The single button opens identity
 * verification.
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
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

public class BrokerLevelZeroNewFragment extends BaseFragment<LevelOnePresenter, LevelOnePresenter.LeveOnelUI> implements LevelOnePresenter.LeveOnelUI {
    public LinearLayout ll_main;
    private TextView iv_broker_level_info;
    private TextView tv_level_1;
    private TextView tv_go_auth;
    private ImageView iv_user_verify;

    /**
     * Last level passed to setLevel, -1 before any.
     */
    private int level = -1;

    public void setLevel(FindLevelResponse.FindLevel findLevel) {
        if (iv_broker_level_info == null) {
            return;
        }
        this.level = findLevel.level;


        // Level 0 makes the badge visible again, so a view that was hidden earlier comes back.
        if (findLevel.level == 0) {
            iv_broker_level_info.setText(getString(R.string.string_new_cmc_current_level));
            iv_broker_level_info.setVisibility(View.VISIBLE);
            iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_ffffff));
        } else if (findLevel.level > 0) {
            iv_broker_level_info.setVisibility(View.GONE);
            tv_level_1.setText(getString(R.string.string_exceeded_this_level));
        }

        // The unverified branch only resets the dot and does not show the go-verify button again.
        if (findLevel.userVerify) {
            iv_user_verify.setImageResource(R.drawable.cmc_level_select_right);
            tv_go_auth.setVisibility(View.GONE);
        } else {
            iv_user_verify.setImageResource(R.drawable.cmc_level_select);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_new_level, null, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_broker_level_info = viewFinder.find(R.id.iv_broker_level_info);
        tv_level_1 = viewFinder.find(R.id.tv_level_1);
        iv_user_verify = viewFinder.find(R.id.iv_user_verify);
        tv_go_auth = viewFinder.find(R.id.tv_go_auth);
    }

    @Override
    protected LevelOnePresenter createPresenter() {
        return new LevelOnePresenter();
    }

    @Override
    protected LevelOnePresenter.LeveOnelUI getUI() {
        return this;
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        tv_go_auth.setOnClickListener(this::buyClick);
    }

    /**
     * Only the verify button is wired to this handler, so any other id does nothing.
     */
    private void buyClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_auth:
                IntentUtils.goIdentityAuth(getContext());
                break;
        }
    }

}
