/*
 * Gives the withdraw type step a presenter and an empty UI type, so it fits the base screen's
 * generics.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/**
 * The withdraw type step (on-chain or internal) asks the server nothing.
 */
public class WithDrawTypePresenter extends BasePresenter<WithDrawTypePresenter.WithDrawTypeUI> {

    /**
     * Empty because the presenter never calls back into the screen.
     */
    public interface WithDrawTypeUI extends AppUI {
    }
}
