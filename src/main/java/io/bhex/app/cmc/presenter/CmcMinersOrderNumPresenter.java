/*
 * Presenter with no behaviour of its own and an empty view interface.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

public class CmcMinersOrderNumPresenter extends BasePresenter<CmcMinersOrderNumPresenter.CmcMinersOrderNumUI> {

    public interface CmcMinersOrderNumUI extends AppUI {
    }
}
