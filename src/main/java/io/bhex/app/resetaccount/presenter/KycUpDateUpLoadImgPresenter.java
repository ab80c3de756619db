/*
 * Presenter with an empty UI contract, adding no behaviour beyond BasePresenter.
 */
package io.bhex.app.resetaccount.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

public class KycUpDateUpLoadImgPresenter extends BasePresenter<KycUpDateUpLoadImgPresenter.KycUpDateUpLoadImgUI> {
     public interface KycUpDateUpLoadImgUI extends AppUI {

     }
}
