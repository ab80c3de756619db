/*
 * Sends one lookup per call and routes the reply to one of three view callbacks: failure, no data,
 * or the user's data. The progress dialog is dismissed in onFinish, so it closes whatever the
 * outcome. A null reply simply returns and leaves the view unchanged.
 */
package io.bhex.app.cmc.presenter.newbroker;

import android.text.TextUtils;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.NewBrokerMinerQueryResponse;

/**
 * Looks up a user of the broker's team by user id: the user's miners, power, invitees and
 * destroyed CMC.
 */
public class NewBrokerMinerQueryPresenter extends BaseFragmentPresenter<NewBrokerMinerQueryPresenter.BrokerDataUI> {

    public void inviteRelationTeamMiner(String searchUserId) {
        CmcApi.RequestInviteRelationTeamMiner(searchUserId, new SimpleResponseListener<NewBrokerMinerQueryResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error alike, so the dialog never stays open after the
                // request ends.
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(NewBrokerMinerQueryResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                if (!CodeUtils.isSuccess(response, false)) {
                    // When the reply has no message, the text from getMsg is copied into message,
                    // so the view can read message alone.
                    if (TextUtils.isEmpty(response.message)) {
                        response.message = response.getMsg();
                    }
                    getUI().requestMiningPoolListFail(response);
                } else if (response.data == null) {
                    getUI().requestMiningPoolListNoData();
                } else {
                    getUI().requestInviteRelationTeamMinerOk(response.data);
                }
            }
        });
    }

    public interface BrokerDataUI extends AppUI {
        void requestInviteRelationTeamMinerOk(NewBrokerMinerQueryResponse.NewBrokerMinerQuery data);

        void requestMiningPoolListNoData();

        void requestMiningPoolListNoPower();

        void requestMiningPoolListFail(NewBrokerMinerQueryResponse data);
    }
}
