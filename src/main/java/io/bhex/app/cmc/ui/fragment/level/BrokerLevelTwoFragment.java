/*
 * Older level-two screen. initViews finds the star, upgrade and invite rows with their progress
 * bars, and gives the root layout a white background with rounded top corners. setLevel records
 * the reported level and shows the status badge only when the level is exactly two. It does
 * nothing until initViews has set the badge view. The two buy buttons open BuyMinerActivity, and
 * the invite button opens the user's invitation page.
 */
package io.bhex.app.cmc.ui.fragment.level;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.level.LevelTwoPresenter;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

public class BrokerLevelTwoFragment extends BaseFragment<LevelTwoPresenter, LevelTwoPresenter.LeveTwolUI> implements LevelTwoPresenter.LeveTwolUI {

    public LinearLayout ll_main;
    private TextView iv_broker_level_info;
    private TextView rl_star_buy;
    private TextView rl_star_content;

    private ProgressBar rl_star_ProgressBar;
    private TextView rl_star_ProgressBar_tip;
    private TextView rl_level_upgrade_buy;
    private TextView rl_level_upgrade_content;
    private ProgressBar rl_level_upgrade_progressBar;
    private TextView rl_level_upgrade_progressBar_tip;

    private TextView rl_invite_buy;
    private TextView rl_invite_content;
    private ProgressBar rl_invite_progressBar;
    private TextView rl_invite_progressBar_tip;
    private View rl_invite;
    private TextView rl_invite_title;

    private int progressMaxValue = 20;

    private int progressInviteMaxValue = 5;

    /**
     * Last level given to setLevel, or -1 before any.
     */
    private int level = -1;

    public void setLevel(FindLevelResponse.FindLevel findLevel) {
        // Returns early before initViews, so a call made too soon is lost and must be repeated
        // once the views exist.
        if (iv_broker_level_info == null) {
            return;
        }
        this.level = findLevel.level;


        // Any level other than two leaves the badge at the visibility the layout gives it.
        if (findLevel.level == 2) {
            iv_broker_level_info.setVisibility(View.VISIBLE);
            findLevel.message.contains("邀请");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_level2, null, false);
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
        // ll_main has to be found here because its background is set at the end of this method.
        ll_main = viewFinder.find(R.id.ll_main);
        iv_broker_level_info = viewFinder.find(R.id.iv_broker_level_info);
        rl_star_buy = viewFinder.find(R.id.rl_star_buy);
        rl_star_content = viewFinder.find(R.id.rl_star_content);
        rl_star_ProgressBar = viewFinder.find(R.id.rl_star_ProgressBar);
        rl_star_ProgressBar_tip = viewFinder.find(R.id.rl_star_ProgressBar_tip);

        rl_level_upgrade_buy = viewFinder.find(R.id.rl_level_upgrade_buy);
        rl_level_upgrade_content = viewFinder.find(R.id.rl_level_upgrade_content);
        rl_level_upgrade_progressBar = viewFinder.find(R.id.rl_level_upgrade_progressBar);
        rl_level_upgrade_progressBar_tip = viewFinder.find(R.id.rl_level_upgrade_progressBar_tip);

        rl_invite_buy = viewFinder.find(R.id.rl_invite_buy);
        rl_invite_content = viewFinder.find(R.id.rl_invite_content);
        rl_invite_progressBar = viewFinder.find(R.id.rl_invite_progressBar);
        rl_invite_progressBar_tip = viewFinder.find(R.id.rl_invite_progressBar_tip);
        rl_invite = viewFinder.find(R.id.rl_invite);
        rl_invite_title = viewFinder.find(R.id.rl_invite_title);
        // The 16 dp corner radius is converted to pixels for the screen density. The fill color is
        // resolved from color_white through SkinColorUtil instead of being read directly from
        // resources.
        GradientDrawable drawable =ShapeUtil.getRoundRectTopDrawable(PixelUtils.dp2px(getContext(),16),SkinColorUtil.getColorExt(getContext(),R.color.color_white));
        ll_main.setBackground(drawable);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Both purchase rows share buyClick, so they lead to the same screen.
        rl_star_buy.setOnClickListener(this::buyClick);
        rl_level_upgrade_buy.setOnClickListener(this::buyClick);
        rl_invite_buy.setOnClickListener(this::inviteClick);
    }

    private void buyClick(View view) {
        IntentUtils.startActivity(getActivity(), BuyMinerActivity.class);
    }

    private void inviteClick(View view) {
        IntentUtils.goMyInvitation(getActivity());
    }
}
