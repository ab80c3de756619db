/*
 * Common parent that ties every tab presenter to a view able to report whether its tab is
 * currently selected.
 */
package io.bhex.app.balance.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * Base of the presenters of the assets page's tabs.
 */
public class BaseBalancePresenter<V extends BaseBalancePresenter.BaseBalanceUI> extends BaseFragmentPresenter<V> {

    public interface BaseBalanceUI extends AppUI {
        /** Whether this tab is the assets page's current one. */
        boolean isSelected();
    }
}
