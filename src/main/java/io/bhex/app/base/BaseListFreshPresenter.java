package io.bhex.app.base;

import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;

/**
 * Presenter of a list page that refreshes (getData(false)) and pages on (getData(true)) from the
 * cursor mPageId; the first page is loaded when the page is ready.
 */
public abstract class BaseListFreshPresenter<V extends BaseListFreshPresenter.BaseListFreshUI> extends BaseFragmentPresenter<V> {

    /** The cursor of the next page, "" for the first. */
    protected String mPageId = "";

    @Override
    public void onUIReady(BaseCoreActivity activity, V ui) {
        super.onUIReady(activity, ui);
        getData(false);
    }

    public abstract void getData(boolean isLoadMore);

    /** What the list page does with the end of a load. */
    public interface BaseListFreshUI extends AppUI {
        void loadMoreComplete();

        void loadMoreFailed();

        void loadEnd();
    }
}
