/*
 * Only the presenter differs from the parent page: it is built with finished set to true.
 */
package io.bhex.app.finance.ui;

import io.bhex.app.finance.presenter.CurrentStakingFragmentPresenter;

/**
 * The staking orders whose term is over: the current orders' page over the finished ones.
 */
public class StakingOrderHistoryFragment extends CurrentStakingOrderFragment {

    @Override
    protected CurrentStakingFragmentPresenter createPresenter() {
        return new CurrentStakingFragmentPresenter(true);
    }
}
