package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/**
 * Presenter with no requests of its own; it only ties the activity to a MyPowerUI view.
 */
public class MyPowerPresenter extends BasePresenter<MyPowerPresenter.MyPowerUI> {

    public interface MyPowerUI extends AppUI {
    }
}
