/*
 * Shows the level-four card in the older layout, which has two purchase sections, new star and
 * level upgrade. Each section holds a buy button, content text, a progress bar and a tip.
 * initViews looks up every view and gives ll_main a white background rounded at the top. addEvent
 * then attaches both buy buttons, so it depends on initViews having filled those fields. setLevel
 * records the reported level and touches the badge only at exactly level four. The presenter talks
 * to this fragment through getUI.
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
import io.bhex.app.cmc.presenter.level.LevelFourPresenter;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

public class BrokerLevelFourFragment extends BaseFragment<LevelFourPresenter, LevelFourPresenter.LeveFourlUI> implements LevelFourPresenter.LeveFourlUI {


    public LinearLayout ll_main;

    private TextView iv_broker_level_info;
    //新星
    private TextView rl_star_buy, rl_star_content;
    private ProgressBar rl_star_ProgressBar;
    private TextView rl_star_ProgressBar_tip;
    /**
     * Holds 200 * 100 = 20000, ten times the 20 * 100 = 2000 held by the level-three card.
     */
    private int progressMaxValue = 200 * 100;
    //等级升级
    private TextView rl_level_upgrade_buy, rl_level_upgrade_content;
    private ProgressBar rl_level_upgrade_progressBar;
    private TextView rl_level_upgrade_progressBar_tip;
    /**
     * Stays -1 until setLevel runs after initViews.
     */
    private int level = -1;

    /**
     * If initViews has not run yet, the call returns before anything is stored. Level 4 makes the
     * badge visible. Any other level only updates the stored value and leaves the badge's
     * visibility unchanged.
     */
    public void setLevel(FindLevelResponse.FindLevel response) {
        if (iv_broker_level_info == null) {
            return;
        }
        // Stored before the level checks, so the field follows every accepted call whatever the
        // level.
        this.level = response.level;
        if (response.level == 4) {
            iv_broker_level_info.setVisibility(View.VISIBLE);
        } else if (response.level > 4) {

        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_level4, null, false);
    }

    @Override
    protected LevelFourPresenter createPresenter() {
        return new LevelFourPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ll_main = viewFinder.find(R.id.ll_main);
        iv_broker_level_info = viewFinder.find(R.id.iv_broker_level_info);
        //新星
        rl_star_buy = viewFinder.find(R.id.rl_star_buy);
        rl_star_content = viewFinder.find(R.id.rl_star_content);
        rl_star_ProgressBar = viewFinder.find(R.id.rl_star_ProgressBar);
        rl_star_ProgressBar_tip = viewFinder.find(R.id.rl_star_ProgressBar_tip);
        //等级升级
        rl_level_upgrade_buy = viewFinder.find(R.id.rl_level_upgrade_buy);
        rl_level_upgrade_content = viewFinder.find(R.id.rl_level_upgrade_content);
        rl_level_upgrade_progressBar = viewFinder.find(R.id.rl_level_upgrade_progressBar);
        rl_level_upgrade_progressBar_tip = viewFinder.find(R.id.rl_level_upgrade_progressBar_tip);

        // Converts the 16 dp corner radius to pixels for the current screen density. The white
        // colour is resolved through SkinColorUtil.getColorExt rather than read straight from
        // resources.
        GradientDrawable drawable = ShapeUtil.getRoundRectTopDrawable(PixelUtils.dp2px(getContext(), 16),
                SkinColorUtil.getColorExt(getContext(), R.color.color_white));
        ll_main.setBackground(drawable);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
        // Both buttons share buyClick, which ignores which view was tapped and opens
        // BuyMinerActivity either way.
        rl_star_buy.setOnClickListener(this::buyClick);
        rl_level_upgrade_buy.setOnClickListener(this::buyClick);
    }

    private void buyClick(View v) {
        IntentUtils.startActivity(getActivity(), BuyMinerActivity.class);
    }

    @Override
    protected LevelFourPresenter.LeveFourlUI getUI() {
        // Returns this fragment, so the presenter's callbacks land on this instance.
        return this;
    }

}
