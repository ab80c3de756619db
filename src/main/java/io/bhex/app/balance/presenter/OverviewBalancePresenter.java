/*
 * Has no requests of its own; it only binds the overview tab to the shared presenter base.
 */
package io.bhex.app.balance.presenter;

/**
 * Presenter of the assets page's overview tab; its totals come from the page's BalanceViewModel.
 */
public class OverviewBalancePresenter extends BaseBalancePresenter<OverviewBalancePresenter.OverviewBalanceUI> {

    public interface OverviewBalanceUI extends BaseBalancePresenter.BaseBalanceUI {
    }
}
