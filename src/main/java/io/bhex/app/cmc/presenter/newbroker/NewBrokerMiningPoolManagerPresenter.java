/*
 * Fetches the pool's members one page at a time, with an optional user id to search for. The
 * public page field is the cursor that this presenter and the screen share: a fresh load resets it
 * to 1, a load-more uses whatever the screen set, and a failed load-more steps it back. Each
 * successful reply ends in one outcome: refused, empty, or a list followed by a more or no-more
 * signal. The progress dialog closes in onFinish whatever the outcome.
 */
package io.bhex.app.cmc.presenter.newbroker;

import android.text.TextUtils;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.NewBrokerPoolManagerResponse;

import java.util.List;

/**
 * The members of the broker's mining pool, a page at a time, or the one a user id searches for.
 */
public class NewBrokerMiningPoolManagerPresenter extends BaseFragmentPresenter<NewBrokerMiningPoolManagerPresenter.BrokerDataUI> {

    /** The page to ask for; the screen sets 1 on a refresh and adds one for the next page. */
    public int page = 1;

    public void RequestMiningPoolList(String searchUserId, final boolean isLoadMore) {
        if (!isLoadMore) {
            // A refresh always starts from page 1, whatever value the screen left in page.
            page = 1;
        }
        CmcApi.RequestMiningPoolList(searchUserId, page, new SimpleResponseListener<NewBrokerPoolManagerResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(NewBrokerPoolManagerResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                if (!CodeUtils.isSuccess(response, false)) {
                    // the service refuses the list (the user's level has no pool): its message shows
                    if (TextUtils.isEmpty(response.message)) {
                        // When the reply has no message, the text from getMsg is copied into
                        // message so the view can read one field.
                        response.message = response.getMsg();
                    }
                    getUI().requestMiningPoolListNoPower(response);
                    return;
                }
                List<NewBrokerPoolManagerResponse.NewBrokerPoolManager.NewBrokerPoolManagerList> list =
                        response.data == null ? null : response.data.list;
                // An empty list means one of three things. On a load-more there are no more pages.
                // On a fresh load without a search id the pool is empty. On a fresh load with a
                // search id the search found nothing.
                if (list == null || list.isEmpty()) {
                    if (isLoadMore) {
                        getUI().loadMoreNoMore();
                    } else if (TextUtils.isEmpty(searchUserId)) {
                        getUI().requestMiningPoolListNoData(response);
                    } else {
                        getUI().requestMiningPoolListNo(response);
                    }
                    return;
                }
                getUI().requestMiningPoolListOk(list, isLoadMore);
                // response.data cannot be null here, because list was read from it and is not
                // empty.
                if (response.data.hasNextPage) {
                    getUI().loadMoreComplete();
                } else {
                    getUI().loadMoreNoMore();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // Only a failed load-more is undone. If page 3 fails, page returns to 2, so the
                // screen's next increment asks for page 3 again. A failed fresh load reaches the
                // view only through the dismissed dialog.
                if (isLoadMore) {
                    page--;
                    getUI().loadMoreFailed();
                }
            }
        });
    }

    public interface BrokerDataUI extends AppUI {
        void loadMoreFailed();

        void loadMoreNoMore();

        void loadMoreComplete();

        void requestMiningPoolListOk(List<NewBrokerPoolManagerResponse.NewBrokerPoolManager.NewBrokerPoolManagerList> data, boolean isLoadMord);

        void requestMiningPoolListNoPower(NewBrokerPoolManagerResponse data);

        void requestMiningPoolListNoData(NewBrokerPoolManagerResponse data);

        void requestMiningPoolListNo(NewBrokerPoolManagerResponse data);
    }
}
