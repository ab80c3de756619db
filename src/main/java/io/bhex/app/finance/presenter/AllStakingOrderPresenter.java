/*
 * A presenter with no requests, typed on a view interface that adds nothing to AppUI.
 */
package io.bhex.app.finance.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/**
 * The staking orders screen: its pages load their own orders.
 */
public class AllStakingOrderPresenter extends BasePresenter<AllStakingOrderPresenter.AllStakingOrderUI> {

    public interface AllStakingOrderUI extends AppUI {
    }
}
