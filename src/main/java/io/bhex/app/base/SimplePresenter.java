/*
 * A presenter with no methods, whose view type adds nothing to AppUI.
 */
package io.bhex.app.base;

import io.bhex.baselib.mvp.BasePresenter;

/**
 * Presenter of a screen that has no logic of its own.
 */
public class SimplePresenter extends BasePresenter<SimplePresenter.SimpleUI> {

    public interface SimpleUI extends AppUI {
    }
}
