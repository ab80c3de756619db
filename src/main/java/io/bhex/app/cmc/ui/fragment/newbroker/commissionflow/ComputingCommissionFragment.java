/*
 * Supplies the fragment for the computing-commission step of the new-broker commission flow. It
 * inflates its layout and creates a fresh presenter. It also hands itself to that presenter as the
 * UI callback. A separate home-control reference can be injected by the host through a setter.
 */
package io.bhex.app.cmc.ui.fragment.newbroker.commissionflow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.bhex.app.R;
import io.bhex.app.base.BaseFragment;
import io.bhex.app.cmc.presenter.newbroker.ComputingCommissionPresenter;
import io.bhex.app.cmc.ui.fragment.newbroker.NewBrokerCommissionFlowFragment;

public class ComputingCommissionFragment extends BaseFragment<ComputingCommissionPresenter, ComputingCommissionPresenter.BrokerDataUI> implements ComputingCommissionPresenter.BrokerDataUI {
    /**
     * Holds the flow host's control object only after setHomeControl is called, so it is null
     * until then.
     */
    private NewBrokerCommissionFlowFragment.HomeBrokerControl mHomeControl;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent and without attaching, so the base class is left to place the
        // returned root view in the container.
        return inflater.inflate(R.layout.fragment_computing_commission,null,false);
    }

    @Override
    protected ComputingCommissionPresenter createPresenter() {
        return new ComputingCommissionPresenter();
    }

    public void setHomeControl(NewBrokerCommissionFlowFragment.HomeBrokerControl mHomeControl) {
        this.mHomeControl = mHomeControl;
    }

    @Override
    protected ComputingCommissionPresenter.BrokerDataUI getUI() {
        // Returns the fragment itself as the UI, since it implements the presenter's BrokerDataUI
        // interface.
        return this;
    }
}
