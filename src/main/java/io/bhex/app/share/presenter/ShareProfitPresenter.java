/*
 * When the screen is ready, hands it the stored share settings at once, if any exist. For a
 * logged-in user it then fetches the invitation info and passes it on when the call succeeds. A
 * logged-out user gets only the settings.
 */
package io.bhex.app.share.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.invite.InviteApi;
import io.bhex.sdk.invite.bean.InviteResponse;

/**
 * Gives the profit share screen the app's share settings (logo, name, link) and, for a logged-in
 * user, the user's own invitation link for the cards' QR code.
 */
public class ShareProfitPresenter extends BasePresenter<ShareProfitPresenter.ShareProfitUI> {

    public interface ShareProfitUI extends AppUI {
        void showShareInfo(InviteResponse shareInfoBean);

        void setShareConfig(ShareConfigBean shareConfig);
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, ShareProfitUI ui) {
        super.onUIReady(activity, ui);
        ShareConfigBean shareConfig = ShareConfigUtils.getShareConfig();
        // With no stored settings, setShareConfig is never called and the screen keeps whatever it
        // showed before.
        if (shareConfig != null) {
            getUI().setShareConfig(shareConfig);
        }
        // Only a logged-in user has an invitation link, so the request is skipped otherwise.
        if (UserInfo.isLogin()) {
            InviteApi.inviteShareInfo(new SimpleResponseListener<InviteResponse>() {
                @Override
                public void onSuccess(InviteResponse response) {
                    super.onSuccess(response);
                    // Only a successful response reaches the screen; a failure leaves it without
                    // invite info.
                    if (CodeUtils.isSuccess(response, false)) {
                        getUI().showShareInfo(response);
                    }
                }
            });
        }
    }
}
