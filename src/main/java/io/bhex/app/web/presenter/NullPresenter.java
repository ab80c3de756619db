/*
 * Supplies an empty UI type so that BasePresenter's generic parameter can be filled.
 */
package io.bhex.app.web.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/**
 * Presenter of a screen that has no logic of its own.
 */
public class NullPresenter extends BasePresenter<NullPresenter.NullUI> {

    public interface NullUI extends AppUI {
    }
}
