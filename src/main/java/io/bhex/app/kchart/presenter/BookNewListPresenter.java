/*
 * A presenter with no methods and a view type that adds nothing to AppUI.
 */
package io.bhex.app.kchart.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * Presenter of the order-book page; the book comes from KlineViewModel, which KChartIndexPresenter fills.
 */
public class BookNewListPresenter extends BaseFragmentPresenter<BookNewListPresenter.BookNewListUI> {

    public interface BookNewListUI extends AppUI {
    }
}
