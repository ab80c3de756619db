/*
 * Plugs a broker-data screen into the base fragment pattern. It inflates fragment_broker_data,
 * creates a BrokerDataPresenter and returns itself as that presenter's UI, adding no views or
 * events of its own.
 */
package io.bhex.app.cmc.ui.fragment.broker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.broker.BrokerDataPresenter;

public class BrokerDataFragment extends BaseFragment<BrokerDataPresenter, BrokerDataPresenter.BrokerDataUI> implements BrokerDataPresenter.BrokerDataUI {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broker_data, null, false);
    }

    @Override
    protected BrokerDataPresenter createPresenter() {
        return new BrokerDataPresenter();
    }

    @Override
    protected BrokerDataPresenter.BrokerDataUI getUI() {
        return this;
    }
}
