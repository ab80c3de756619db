/*
 * Renders the level-five card of the new level layout. setLevel receives a
 * FindLevelResponse.FindLevel and restyles the status badge that initViews looks up. The presenter
 * is built by createPresenter and reaches the fragment through getUI. initViews must run before
 * setLevel, because setLevel does nothing while the badge is still null.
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
import io.bhex.app.cmc.presenter.level.LevelFivePresenter;
import io.bhex.app.cmc.ui.BuyMinerActivity;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.cmc.bean.FindLevelResponse;

public class BrokerLevelFiveNewFragment extends BaseFragment<LevelFivePresenter, LevelFivePresenter.LeveFivelUI> implements LevelFivePresenter.LeveFivelUI {

    public LinearLayout ll_main;
    private TextView iv_broker_level_info;
    private TextView tv_go_auth,tv_go_buy;
    private ImageView dot_iv_1,dot_iv_2;
    /**
     * Compares the level with 5. For example, 3 gives the not-upgraded text on the grey badge, and
     * 5 gives the current-level text on the white badge. Levels above 5 leave the badge as the
     * layout inflated it.
     */
    public void setLevel(FindLevelResponse.FindLevel response) {
        // Returns silently if the view has not been looked up yet, so a call made before initViews
        // is lost and is not replayed.
        if (iv_broker_level_info == null) {
            return;
        }
        if (response.level < 5) {//未升级
            iv_broker_level_info.setText(getString(R.string.not_upgraded));
            iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_5d5c5d));
        } else {
            if (response.level == 5) {
                iv_broker_level_info.setText(getString(R.string.string_new_cmc_current_level));
                iv_broker_level_info.setBackground(getResources().getDrawable(R.drawable.a_bg_corner14_new_level_ffffff));
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the root of fragment_broker_new_level5 are
        // not applied at inflation time.
        return inflater.inflate(R.layout.fragment_broker_new_level5, null, false);
    }

    @Override
    protected LevelFivePresenter createPresenter() {
        return new LevelFivePresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        iv_broker_level_info = viewFinder.find(R.id.iv_broker_level_info);
    }

    @Override
    protected void addEvent() {
        super.addEvent();
    }

    /**
     * Dispatches on the view id: the buy id opens BuyMinerActivity, the auth id opens identity
     * verification, and any other id does nothing.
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
    protected LevelFivePresenter.LeveFivelUI getUI() {
        return this;
    }

}
