/*
 * Loads one bet's details and the invite share settings for a details screen. The share request
 * starts as soon as the UI is attached and does not wait on the details call. The details call
 * shows a progress dialog in onBefore and hides it on success or error. Each request passes data
 * to the UI only when its response counts as a success, and failures otherwise change nothing on
 * screen.
 */
package io.bhex.app.game.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.game.GameApi;
import io.bhex.sdk.game.bean.GameBetDetailsBean;
import io.bhex.sdk.invite.InviteApi;
import io.bhex.sdk.invite.bean.InviteResponse;

import java.util.Objects;

public class GameBetDetailsPresenter extends BasePresenter<GameBetDetailsPresenter.GameBetDetailsUI> {

    @Override
    public void onUIReady(BaseCoreActivity activity, GameBetDetailsPresenter.GameBetDetailsUI GameBetDetailsUI) {
        super.onUIReady(activity, GameBetDetailsUI);
        // This runs on every attach, so showShareInfo may arrive before or after getDetailsOk.
        getShareConfig();
    }

    public void getDetails(String userId, String orderId){
        // Argument order: orderId goes first and userId second, the reverse of this method's
        // parameters.
        GameApi.betInfo(orderId, userId, new SimpleResponseListener<GameBetDetailsBean>() {
            @Override
            public void onBefore(){
                super.onBefore();
                getUI().showProgressDialog();
            }
            @Override
            public void onSuccess(GameBetDetailsBean response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // Only a code of exactly "200" reaches the UI; any other code just closes the
                // dialog.
                if (Objects.equals(response.getCode(), "200")){
                    getUI().getDetailsOk(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }
        });
    }
    //getShareConfig
    public void getShareConfig(){
        InviteApi.inviteShareInfo(new SimpleResponseListener<InviteResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(InviteResponse response) {
                super.onSuccess(response);
                // A response that CodeUtils.isSuccess rejects is dropped without touching the UI.
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().showShareInfo(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public interface GameBetDetailsUI extends AppUI {
        void getDetailsOk(GameBetDetailsBean response);
        void showShareInfo(InviteResponse response);
    }
}
