/*
 * Presenter with an empty UI contract; the contract tab's pages load their own data.
 */
package io.bhex.app.trade.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * Presenter of the contract tab; its pages (perpetual and option) load their own data.
 */
public class ContractTradeFragmentPresenter extends BaseFragmentPresenter<ContractTradeFragmentPresenter.ContractTradeUI> {

    public interface ContractTradeUI extends AppUI {
    }
}
