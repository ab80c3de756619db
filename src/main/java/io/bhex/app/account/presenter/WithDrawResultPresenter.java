/*
 * Gives the withdraw result screen a presenter and an empty UI type, so the screen fits the base
 * screen's generic types.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/**
 * The withdraw result screen shows what its intent carries and asks the server nothing.
 */
public class WithDrawResultPresenter extends BasePresenter<WithDrawResultPresenter.WithDrawResultUI> {

    /**
     * Empty because the presenter never calls back into the screen.
     */
    public interface WithDrawResultUI extends AppUI {
    }
}
