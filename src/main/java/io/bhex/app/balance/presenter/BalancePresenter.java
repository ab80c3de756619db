/*
 * Holds no loading logic of its own; it only fixes the page's view contract, whose one extra
 * callback takes the staking configuration.
 */
package io.bhex.app.balance.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.sdk.finance.bean.StakingConfigResponse;

/**
 * Presenter of the assets page (BalanceFragment); its tabs load their own accounts.
 */
public class BalancePresenter extends BaseFragmentPresenter<BalancePresenter.BalanceUI> {

    public interface BalanceUI extends AppUI {
        void updateStakingConfig(StakingConfigResponse response);
    }
}
