/*
 * Adds no behaviour to BaseFragmentPresenter; it only fixes the UI type to ChooseTokenUI, which
 * declares nothing beyond AppUI.
 */
package io.bhex.app.market.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * Presenter of a quote token's page of the pair dialog (CoinTokenFragment); the pairs and tickers
 * come from the dialog's CoinPairViewModel.
 */
public class BaseTokenPresenter extends BaseFragmentPresenter<BaseTokenPresenter.ChooseTokenUI> {

    public interface ChooseTokenUI extends AppUI {
    }
}
