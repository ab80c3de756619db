/*
 * Presenter with an empty view contract; it issues no requests of its own.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

public class GePowerPresenter extends BasePresenter<GePowerPresenter.GePowerUI> {

    public interface GePowerUI extends AppUI {
    }
}
