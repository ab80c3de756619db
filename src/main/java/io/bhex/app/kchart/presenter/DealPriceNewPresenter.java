/*
 * A presenter with no methods and a view type that adds nothing to AppUI.
 */
package io.bhex.app.kchart.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * Presenter of the latest-trades page; the trades come from KlineViewModel, which KChartIndexPresenter fills.
 */
public class DealPriceNewPresenter extends BaseFragmentPresenter<DealPriceNewPresenter.DealPriceNewUI> {

    public interface DealPriceNewUI extends AppUI {
    }
}
