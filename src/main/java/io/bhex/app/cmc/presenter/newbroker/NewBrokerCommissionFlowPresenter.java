/*
 * A presenter with no methods; its view interface declares nothing beyond AppUI, so the host
 * fragment needs only the shared calls.
 */
package io.bhex.app.cmc.presenter.newbroker;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * The commission flow's host (power commission and CMC commission pages) asks nothing of its
 * presenter; its view needs only the shared AppUI calls.
 */
public class NewBrokerCommissionFlowPresenter extends BaseFragmentPresenter<NewBrokerCommissionFlowPresenter.BrokerDataUI> {

    public interface BrokerDataUI extends AppUI {
    }
}
