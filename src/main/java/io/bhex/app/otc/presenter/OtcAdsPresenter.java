/*
 * Holds no state and sends no requests; its UI interface adds nothing to AppUI.
 */
package io.bhex.app.otc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/** The user's ads screen: its pages (OtcAdsOrderFragment) load their own lists. */
public class OtcAdsPresenter extends BasePresenter<OtcAdsPresenter.OtcAdsUI> {

    public interface OtcAdsUI extends AppUI {
    }
}
