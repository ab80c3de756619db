/*
 * Shows the broker mining-pool screen with two rounded action frames. initViews gives the
 * pool-config frame a rounded background in the line colour and the buy-licence frame one in the
 * title colour. addEvent then makes the buy-licence frame open BuyMinerActivity. The listener uses
 * the field assigned in initViews, so initViews must run before addEvent.
 */
package io.bhex.app.cmc.ui.fragment.broker;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.broker.BrokerMiningPoolPresenter;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.SkinColorUtil;

public class BrokerMiningPoolFragment extends BaseFragment<BrokerMiningPoolPresenter, BrokerMiningPoolPresenter.BrokerMiningPoolUI> implements BrokerMiningPoolPresenter.BrokerMiningPoolUI {
    private FrameLayout fl_buy_lincence;
    private FrameLayout fl_pool_config;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_mining_pool, null, false);
    }

    @Override
    protected BrokerMiningPoolPresenter createPresenter() {
        return new BrokerMiningPoolPresenter();
    }

    @Override
    protected BrokerMiningPoolPresenter.BrokerMiningPoolUI getUI() {
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();

        fl_pool_config = viewFinder.find(R.id.fl_pool_config);
        fl_buy_lincence = viewFinder.find(R.id.fl_buy_lincence);

        // A 100 dp corner radius makes half-circle ends on any frame up to 200 dp tall, giving a
        // pill shape. The colour is resolved through SkinColorUtil, so it follows the current
        // skin.
        GradientDrawable gradientDrawable = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 100), SkinColorUtil.getColorExt(getContext(), R.color.main_line_color));
        fl_pool_config.setBackground(gradientDrawable);


        GradientDrawable gradientDrawable1 = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(getContext(), 100), SkinColorUtil.getColorExt(getContext(), R.color.main_title_color));
        fl_buy_lincence.setBackground(gradientDrawable1);
    }

    @Override
    protected void addEvent() {
        super.addEvent();

        // Only the buy-licence frame gets a click listener here; the pool-config frame is styled
        // but not wired.
        fl_buy_lincence.setOnClickListener(view -> IntentUtils.startActivity(getActivity(), BuyMinerActivity.class));
    }
}
