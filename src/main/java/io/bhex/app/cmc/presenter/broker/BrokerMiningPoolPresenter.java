/*
 * Fragment presenter with an empty view contract; it declares no requests, fields or callbacks of
 * its own.
 */
package io.bhex.app.cmc.presenter.broker;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

public class BrokerMiningPoolPresenter extends BaseFragmentPresenter<BrokerMiningPoolPresenter.BrokerMiningPoolUI>{

    public interface BrokerMiningPoolUI extends AppUI {
    }
}
