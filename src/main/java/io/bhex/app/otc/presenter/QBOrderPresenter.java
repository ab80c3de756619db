/*
 * Holds no state and sends no requests; its UI interface adds nothing to AppUI.
 */
package io.bhex.app.otc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/** The quick-buy orders screen: its tabs (QBOrderFragment) load their own lists. */
public class QBOrderPresenter extends BasePresenter<QBOrderPresenter.QBOrderUI> {

    public interface QBOrderUI extends AppUI {
    }
}
