/*
 * Shows the broker team screen. Beyond the usual presenter and UI wiring, it only styles the
 * search bar, giving rl_search a rounded background in the skin's line colour. It registers no
 * events or data callbacks of its own.
 */
package io.bhex.app.cmc.ui.fragment.broker;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.broker.BrokerTeamPresenter;
import io.bhex.app.utils.SkinColorUtil;

public class BrokerTeamFragment extends BaseFragment<BrokerTeamPresenter, BrokerTeamPresenter.BrokerTeamUI> implements BrokerTeamPresenter.BrokerTeamUI {

    private RelativeLayout rl_search;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_team, null, false);
    }

    @Override
    protected BrokerTeamPresenter createPresenter() {
        return new BrokerTeamPresenter();
    }

    @Override
    protected BrokerTeamPresenter.BrokerTeamUI getUI() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();

        rl_search = viewFinder.find(R.id.rl_search);

        // The 16 dp radius is converted to pixels for the current screen density, and the colour
        // is resolved through SkinColorUtil, so it follows the active skin.
        GradientDrawable gradientDrawable = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 16), SkinColorUtil.getColorExt(getContext(), R.color.main_line_color));
        rl_search.setBackground(gradientDrawable);
    }
}
