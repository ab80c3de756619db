/*
 * Base presenter of list pages. As soon as the UI is ready it loads the first page. PageListener
 * merges each answer into the list shown, moves the cursor mPageId and tells the UI how the load
 * ended. A subclass implements getData and supplies the listener's four hooks for its own response
 * and item types.
 */
package io.bhex.app.base;

import java.util.List;

import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;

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
        // The first page is fetched as soon as the fragment hands over its UI, before the page is
        // visible.
        getData(false);
    }

    public abstract void getData(boolean isLoadMore);

    /**
     * The answer of getData whose next page starts after the last item shown: a first page
     * replaces the list, a further page is added to the list shown; the cursor moves to the page's
     * last item, and an empty page ends the list.
     */
    protected abstract class PageListener<R extends BaseResponse, T> extends SimpleResponseListener<R> {

        private final boolean isLoadMore;

        /**
         * Set per request, so a refresh and a load-more that are in flight together each merge
         * their own way.
         */
        protected PageListener(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        /** The page's items of the answer, or null. */
        protected abstract List<T> pageOf(R response);

        /** The cursor of the page after this item. */
        protected abstract String cursorOf(T item);

        /** The list shown now, or null. */
        protected abstract List<T> shown();

        /** Shows the list (and keeps it as the one shown). */
        protected abstract void show(List<T> list);

        @Override
        public void onSuccess(R response) {
            super.onSuccess(response);
            if (CodeUtils.isSuccess(response, true)) {
                List<T> page = pageOf(response);
                List<T> list = page;
                // On load-more, the page is appended in place to the list shown, so shown() must
                // return a mutable list. If nothing is shown yet, the page alone is used, as on a
                // refresh.
                if (isLoadMore && shown() != null) {
                    list = shown();
                    if (page != null) {
                        list.addAll(page);
                    }
                }
                // The cursor moves only on a non-empty page. For example, a page ending with item
                // c sets mPageId to cursorOf(c), and an empty page leaves it as it was.
                if (page != null && !page.isEmpty()) {
                    mPageId = cursorOf(page.get(page.size() - 1));
                }
                // On a refresh with a null page, show receives null.
                show(list);
                // An empty or null page ends the list, for a refresh as well as for load-more.
                if (page == null || page.isEmpty()) {
                    getUI().loadEnd();
                } else {
                    getUI().loadMoreComplete();
                }
            } else {
                // A failed code and a network error both report loadMoreFailed, even when the
                // request was a refresh.
                getUI().loadMoreFailed();
            }
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            getUI().loadMoreFailed();
        }
    }

    /** What the list page does with the end of a load. */
    public interface BaseListFreshUI extends AppUI {
        void loadMoreComplete();

        void loadMoreFailed();

        void loadEnd();
    }
}
