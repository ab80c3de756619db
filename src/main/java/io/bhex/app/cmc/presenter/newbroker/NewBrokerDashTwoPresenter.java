/*
 * Fires two independent requests in one call: the dashboard figures and the invite share info.
 * Their replies may reach the view in either order, and one can arrive without the other. Each
 * success hands its result to the view, and a failure goes no further than the shared listener.
 */
package io.bhex.app.cmc.presenter.newbroker;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.NewBrokerDashResponse;
import io.bhex.sdk.invite.InviteApi;
import io.bhex.sdk.invite.bean.InviteResponse;

/**
 * The team's dashboard: the broker's figures, and the invite code and link that it shares.
 */
public class NewBrokerDashTwoPresenter extends BaseFragmentPresenter<NewBrokerDashTwoPresenter.BrokerDataUI> {

    /** Asks for the dashboard's figures, then for the invite information. */
    public void RequestFindDashboard() {
        CmcApi.RequestBrokerageFindDashBoard(new SimpleResponseListener<NewBrokerDashResponse>() {
            @Override
            public void onSuccess(NewBrokerDashResponse response) {
                super.onSuccess(response);
                // A successful reply without data is dropped, so the view keeps whatever it showed
                // before.
                if (CodeUtils.isSuccess(response, true) && response.data != null) {
                    getUI().findDashboardOK(response.data);
                }
            }
        });
        // This request does not wait for the dashboard request, so it runs even if that one fails.
        InviteApi.inviteShareInfo(new SimpleResponseListener<InviteResponse>() {
            @Override
            public void onSuccess(InviteResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, false)) {
                    // The same invite reply feeds both view callbacks, the info first and then the
                    // share info.
                    getUI().getInviteInfoOK(response);
                    getUI().showShareInfo(response);
                }
            }
        });
    }

    public interface BrokerDataUI extends AppUI {
        void findDashboardOK(NewBrokerDashResponse.NewBrokerDash newBrokerDash);

        void getInviteInfoOK(InviteResponse inviteResponse);

        void showShareInfo(InviteResponse inviteResponse);
    }
}
