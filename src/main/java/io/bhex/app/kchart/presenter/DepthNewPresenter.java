/*
 * A presenter with no methods and a view type that adds nothing to AppUI.
 */
package io.bhex.app.kchart.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * Presenter of the depth-chart page; the book comes from KlineViewModel, which KChartIndexPresenter fills.
 */
public class DepthNewPresenter extends BaseFragmentPresenter<DepthNewPresenter.DepthNewUI> {

    public interface DepthNewUI extends AppUI {
    }
}
