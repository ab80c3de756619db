/*
 * Subclasses supply only the request and the row id, while this class keeps the loaded rows and
 * decides what the UI is told. refreshOrders and loadMore both go through getPage, which picks the
 * starting id. The PageListener answer then replaces or extends the rows and reports whether the
 * list has ended.
 */
package io.bhex.app.otc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the user's rows (OTC orders, ads, quick-buy orders) paged by the id of the last row
 * in pages of PAGE_SIZE: a refresh replaces the rows, a further page is added to them; a page
 * shorter than PAGE_SIZE ends the list.
 */
public abstract class OtcPagePresenter<T, V extends OtcPagePresenter.OtcPageUI<T>> extends BaseFragmentPresenter<V> {

    /**
     * The request's page size and the end-of-list test both use this value, so they always agree.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * The only copy of the loaded rows; the UI receives this same list object on every page.
     */
    private final List<T> rows = new ArrayList<>();

    public interface OtcPageUI<T> extends AppUI {
        void showOrderList(List<T> rows);

        void loadMoreComplete();

        void loadMoreFailed();

        void loadEnd();
    }

    public void refreshOrders() {
        getPage(false);
    }

    public void loadMore() {
        getPage(true);
    }

    private void getPage(boolean isLoadMore) {
        // The next page starts after the last loaded row; for example, with 20 rows loaded it asks
        // from the 20th row's id. A refresh, or a loadMore before any row exists, asks from "".
        String fromId = isLoadMore && !rows.isEmpty() ? idOf(rows.get(rows.size() - 1)) : "";
        requestPage(fromId, isLoadMore);
    }

    /** Asks for the page after the row fromId ("" for the first), answered to a PageListener. */
    protected abstract void requestPage(String fromId, boolean isLoadMore);

    /** The id of a row, from which the next page starts. */
    protected abstract String idOf(T row);

    /** Whether a refresh also tells the list whether it has more (else only a further page does). */
    protected boolean endsFirstPage() {
        return false;
    }

    /** The answer of a page: R carries the page's rows. */
    protected abstract class PageListener<R extends BaseResponse> extends SimpleResponseListener<R> {

        private final boolean isLoadMore;

        protected PageListener(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        /** The page's rows of the answer, or null. */
        protected abstract List<T> rowsOf(R response);

        @Override
        public void onSuccess(R response) {
            super.onSuccess(response);
            // On a failed answer the rows stay as they were, and only a further page tells the UI
            // it failed.
            if (!CodeUtils.isSuccess(response, true)) {
                if (isLoadMore) getUI().loadMoreFailed();
                return;
            }
            List<T> page = rowsOf(response);
            if (page == null) {
                page = new ArrayList<>();
            }
            if (!isLoadMore) {
                // Cleared only after the refresh succeeds, so a failed refresh keeps the old rows.
                rows.clear();
            }
            rows.addAll(page);
            getUI().showOrderList(rows);
            // Example: a refresh of 20 rows says nothing about more rows. A further page of 7 then
            // makes 27 rows and calls loadEnd, while a further page of 20 calls loadMoreComplete.
            if (isLoadMore || endsFirstPage()) {
                if (page.size() < PAGE_SIZE) getUI().loadEnd();
                else getUI().loadMoreComplete();
            }
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            // A failed refresh tells the UI nothing beyond what the base listener does.
            if (isLoadMore) getUI().loadMoreFailed();
        }
    }
}
