/*
 * As soon as the screen is ready, requests the authenticator binding info for the user and shows
 * it. Nothing is shown when the response code fails.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.security.SecurityApi;
import io.bhex.sdk.security.bean.GAInfoResponse;

/**
 * Fetches the authenticator key made for the user, to show before binding GA.
 */
public class GABindHelpPresenter extends BasePresenter<GABindHelpPresenter.GABindHelpUI> {

    public interface GABindHelpUI extends AppUI {
        void showGABindInfo(GAInfoResponse gaInfoResponse);
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, GABindHelpUI ui) {
        super.onUIReady(activity, ui);
        // Runs once per onUIReady; there is no public method to load it again.
        SecurityApi.getBindGAInfo(new SimpleResponseListener<GAInfoResponse>() {
            @Override
            public void onSuccess(GAInfoResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().showGABindInfo(response);
                }
            }
        });
    }
}
