/*
 * Holds no state and sends no requests; its UI interface adds nothing to AppUI.
 */
package io.bhex.app.otc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/** The OTC orders screen: its pages (OtcOrderFragment) load their own lists. */
public class OtcOrdersPresenter extends BasePresenter<OtcOrdersPresenter.OtcOrdersUI> {

    public interface OtcOrdersUI extends AppUI {
    }
}
