/*
 * Loads commission-setting pages for the view and can replay them in order. page tracks the
 * furthest page asked for by the normal load path. pageAgain is a second cursor that the replay
 * method walks up to page, issuing one request per page. Each replay request is chained from the
 * previous success. Both paths deliver to the same view callback, so the view receives one
 * RequestCommissionSettingsQueryOk for each page the replay fetches.
 */
package io.bhex.app.cmc.presenter.brokercenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;

public class IdConfigurationPresenter extends BaseFragmentPresenter<IdConfigurationPresenter.IdConfigurationUI> {
    /**
     * Highest page asked for by the normal path; raised before a load-more is sent and lowered
     * again if that request fails.
     */
    private int page = 1;
    /**
     * Replay cursor, public and never reset in this class, so a replay starts from whatever value
     * it was last left at or set to by a caller.
     */
    public int pageAgain = 1;

    public void RequestCommissionSettingsQuery(final boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        CmcApi.RequestCommissionSettingsQuery(page, new SimpleResponseListener<LevelConfigurationResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onSuccess(LevelConfigurationResponse levelResponse) {
                super.onSuccess(levelResponse);
                getUI().dismissProgressDialog();
                // Only responses that CodeUtils reports as successful reach the view, but the
                // dialog is cleared either way.
                if (CodeUtils.isSuccess(levelResponse, false)) {
                    getUI().RequestCommissionSettingsQueryOk(levelResponse, isLoadMore);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getUI().dismissProgressDialog();
                if (isLoadMore) {
                    page--;
                    getUI().loadMoreFailed();
                }
            }
        });
    }
    /**
     * Requests page pageAgain and, after each successful response, advances pageAgain and requests
     * again until it reaches page. Example: with page 3 and pageAgain 1, pages 1, 2 and 3 are
     * fetched one after another, and pageAgain ends at 3.
     */
    public void RequestCommissionSettingsQueryLoadAgain(final boolean isLoadMore) {
        CmcApi.RequestCommissionSettingsQuery(pageAgain, new SimpleResponseListener<LevelConfigurationResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onSuccess(LevelConfigurationResponse levelResponse) {
                super.onSuccess(levelResponse);
                getUI().dismissProgressDialog();
                if (CodeUtils.isSuccess(levelResponse, false)) {
                    getUI().RequestCommissionSettingsQueryOk(levelResponse, isLoadMore);
                    // Requests run strictly one after another, so an error or an unsuccessful code
                    // stops the chain with pageAgain left on that page.
                    if(pageAgain < page){
                        pageAgain++;
                        RequestCommissionSettingsQueryLoadAgain(isLoadMore);
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Unlike the normal path, a failure here changes neither counter and sends the
                // view no failure callback.
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface IdConfigurationUI extends AppUI {
        void RequestCommissionSettingsQueryOk(LevelConfigurationResponse levelResponse, boolean isLoadMore);

        void loadMoreComplete();

        void loadMoreFailed();

        void loadMoreNoMore();
    }
}
