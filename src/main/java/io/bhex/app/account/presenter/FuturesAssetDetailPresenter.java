/*
 * Loads a paged list of futures asset records for the token the UI supplies, and keeps the rows
 * shown so far in currentOrders. getData is the single entry point. A refresh resets the cursor
 * and replaces the list, while a load-more sends the id of the last shown record as the cursor and
 * appends the next page. Pages hold up to 20 rows, and a shorter page tells the UI there is
 * nothing more to load. Nothing is fetched while the user is logged out.
 */
package io.bhex.app.account.presenter;

import android.text.TextUtils;

import io.bhex.app.R;
import io.bhex.app.base.BaseListFreshPresenter;
import io.bhex.app.utils.NetWorkStatus;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.trade.bean.AssetRecordResponse;
import io.bhex.sdk.trade.futures.FuturesApi;

import java.util.ArrayList;
import java.util.List;

public class FuturesAssetDetailPresenter extends BaseListFreshPresenter<FuturesAssetDetailPresenter.FuturesAssetDetailUI> {

    private static final String LOGTAG = FuturesAssetDetailPresenter.class.getSimpleName();

    /**
     * Rows shown so far, in server order; the last one's id is the next load-more cursor. After a
     * refresh this is the response's own list object, and later pages are appended to it.
     */
    private List<AssetRecordResponse.RecordBean> currentOrders = new ArrayList<>();

    public interface FuturesAssetDetailUI extends BaseListFreshUI {

        String getToken();

        void showOrders(List<AssetRecordResponse.RecordBean> orders);
    }

    @Override
    public void getData(boolean isLoadMore) {
        // When logged out the call returns silently, and only a pending load-more is told to stop
        // so its footer does not hang.
        if (!UserInfo.isLogin()) {
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }

        // Offline returns after a toast without touching the list; a load-more is ended.
        if (!NetWorkStatus.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), getResources().getString(R.string.hint_network_not_connect));
            if (isLoadMore) {
                getUI().loadMoreComplete();
            }
            return;
        }

        // A refresh starts from the first page. On a load-more with an empty list, mPageId keeps
        // its earlier value.
        if (!isLoadMore) {
            mPageId = "";
        } else {
            if (currentOrders != null && !currentOrders.isEmpty()) {
                mPageId = currentOrders.get(currentOrders.size() - 1).getId();
            }
        }

        // An empty cursor asks for the first page, so a refresh and a load-more without an id both
        // fetch from the top.
        FuturesApi.RequestFuturesAssetDetail(getUI().getToken(), isLoadMore && !TextUtils.isEmpty(mPageId) ? mPageId : "",
                new SimpleResponseListener<AssetRecordResponse>() {
                    @Override
                    public void onBefore() {
                        super.onBefore();
                        // Only a refresh shows a progress dialog; a load-more relies on the list
                        // footer.
                        if (!isLoadMore) {
                            getUI().showProgressDialog("", "");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isLoadMore) {
                            getUI().loadMoreComplete();
                        } else {
                            getUI().dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess(AssetRecordResponse assetRecordResponse) {
                        super.onSuccess(assetRecordResponse);
                        if (CodeUtils.isSuccess(assetRecordResponse, true)) {
                            List<AssetRecordResponse.RecordBean> tempOrders = assetRecordResponse.getArray();
                            if (tempOrders != null) {
                                // A load-more appends the page, while a refresh drops the old rows
                                // and adopts the response list.
                                if (isLoadMore) {
                                    if (tempOrders != null) {
                                        currentOrders.addAll(tempOrders);
                                    }
                                } else {
                                    if (tempOrders != null) {
                                        currentOrders.clear();
                                        currentOrders = tempOrders;
                                    }
                                }
                                getUI().showOrders(currentOrders);

                                // The page size is 20, so a full page of 20 leaves load-more open,
                                // while a page of 13 rows calls loadEnd.
                                if (tempOrders.size() < 20) {
                                    //加载完毕
                                    getUI().loadEnd();
                                } else {
                                    getUI().loadMoreComplete();
                                }
                            } else {
                                // A null array leaves the list unchanged and only ends the
                                // load-more state.
                                getUI().loadMoreComplete();
                            }

                        } else {
                            // A failed response code is reported as a load-more failure, for a
                            // refresh too.
                            getUI().loadMoreFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network error marks only a load-more as failed.
                        if (isLoadMore) {
                            getUI().loadMoreFailed();
                        }
                    }
                });
    }
}
