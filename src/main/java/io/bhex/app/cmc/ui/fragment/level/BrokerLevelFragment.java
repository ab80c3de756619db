/*
 * Inflates one of five level layouts chosen by brokerLevel and saves that number across
 * recreation. The presenter is created by createPresenter and bound through getUI.
 */
package io.bhex.app.cmc.ui.fragment.level;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.level.LevelPresenter;

/**
 * Generic card that picks its layout from the level given to the constructor. Android recreates
 * fragments through the no-argument constructor, and the level is kept in the saved state.
 */
public class BrokerLevelFragment extends BaseFragment<LevelPresenter, LevelPresenter.LevelUI> implements LevelPresenter.LevelUI {
    /**
     * Written only by setLevel. The layout choice in createView reads brokerLevel, not this field.
     */
    private int level;
    public int brokerLevel;

    public void setLevel(int level) {
        this.level = level;
    }

    public BrokerLevelFragment() {
    }

    public BrokerLevelFragment(int level) {
        brokerLevel = level;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "brokerLevel" key that createView reads back.
        outState.putInt("brokerLevel", brokerLevel);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the saved value, and keeps the current field if the key is missing. For
        // example, a fragment recreated through the no-argument constructor starts with 0 and gets
        // its saved 3 back here before the layout is chosen.
        if (savedInstanceState != null) {
            brokerLevel = savedInstanceState.getInt("brokerLevel", brokerLevel);
        }
        if (brokerLevel == 1) {
            return inflater.inflate(R.layout.fragment_broker_level, null, false);
        } else if (brokerLevel == 2) {
            return inflater.inflate(R.layout.fragment_broker_level2, null, false);
        } else if (brokerLevel == 3) {
            return inflater.inflate(R.layout.fragment_broker_level3, null, false);
        } else if (brokerLevel == 4) {
            return inflater.inflate(R.layout.fragment_broker_level4, null, false);
        } else if (brokerLevel == 5) {
            return inflater.inflate(R.layout.fragment_broker_level5, null, false);
        }
        // Any value outside 1 to 5, including 0 from the no-argument constructor when there is no
        // saved state, falls back to the level-one layout.
        return inflater.inflate(R.layout.fragment_broker_level, null, false);
    }

    @Override
    protected LevelPresenter createPresenter() {
        return new LevelPresenter();
    }

    @Override
    protected LevelPresenter.LevelUI getUI() {
        return this;
    }

}
