/*
 * A presenter with no requests of its own, typed on a view interface that adds nothing to the
 * shared AppUI calls.
 */
package io.bhex.app.cmc.presenter.newbroker;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * A commission page of the commission flow only shows its layout; its view needs only the shared
 * AppUI calls.
 */
public class ComputingCommissionPresenter extends BaseFragmentPresenter<ComputingCommissionPresenter.BrokerDataUI> {

    public interface BrokerDataUI extends AppUI {
    }
}
