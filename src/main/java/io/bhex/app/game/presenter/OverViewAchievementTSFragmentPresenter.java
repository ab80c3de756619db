/*
 * Presenter for a performance-overview fragment that sends three network requests through GameApi
 * and InviteApi and passes each result to the fragment through GameOverViewAchievementTSUI. The
 * record and info calls show the UI's progress dialog in onBefore and close it again once the call
 * ends. The share-config call shows no dialog. A result reaches the UI only after its status check
 * passes: the code "200" for the game calls, and CodeUtils.isSuccess for the share call.
 */
package io.bhex.app.game.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.game.GameApi;
import io.bhex.sdk.game.bean.GameGetInfoBean;
import io.bhex.sdk.game.bean.OverViewAchievementBean;
import io.bhex.sdk.invite.InviteApi;
import io.bhex.sdk.invite.bean.InviteResponse;

import java.util.Objects;

public class OverViewAchievementTSFragmentPresenter extends BaseFragmentPresenter<OverViewAchievementTSFragmentPresenter.GameOverViewAchievementTSUI> {

    @Override
    public void onUIReady(BaseCoreActivity activity, GameOverViewAchievementTSUI gameOverViewAchievementTSUI) {
        super.onUIReady(activity, gameOverViewAchievementTSUI);
    }

    /**
     * The progress dialog is dismissed on success and on error.
     */
    public void RequestRecord(String date, String type) {
        // Fetches the record for the given date and type. A body whose code is not "200" does not
        // reach the UI; a toast shows the server's message instead.
        GameApi.record(date, type, new SimpleResponseListener<OverViewAchievementBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }

            @Override
            public void onSuccess(OverViewAchievementBean response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // Objects.equals keeps a null code from throwing and sends it to the toast branch.
                if (Objects.equals(response.getCode(), "200")) {
                    getUI().RequestRecordOk(response.data);
                }else {
                    ToastUtils.showShort(response.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }
        });
    }

    public void getInfo(String type) {
        // Fetches game info for the type. Unlike RequestRecord, a code other than "200" is dropped
        // silently, with no toast.
        GameApi.getInfo(type, new SimpleResponseListener<GameGetInfoBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }

            @Override
            public void onSuccess(GameGetInfoBean response) {
                super.onSuccess(response);
                if (Objects.equals(response.getCode(), "200")) {
                    getUI().getInfoOk(response.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is closed here rather than in onSuccess, so the success path depends
                // on this callback to close it.
                getUI().dismissProgressDialog();
            }
        });
    }

    public void getShareConfig(){
        // Requests the invite share info without a progress dialog; the overridden lifecycle
        // callbacks only call the base listener.
        InviteApi.inviteShareInfo(new SimpleResponseListener<InviteResponse>(){
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(InviteResponse result) {
                super.onSuccess(result);
                if (CodeUtils.isSuccess(result,true) ) {
                    getUI().showShareInfo(result);
                }
            }
        });
    }

    /**
     * Screen contract the fragment implements. Each callback gets the data payload, or the whole
     * response for share info, of a request that passed its status check.
     */
    public interface GameOverViewAchievementTSUI extends AppUI {
        void RequestRecordOk(OverViewAchievementBean.OverViewAchievement data);

        void getInfoOk(GameGetInfoBean.GameGetInfoBeanData data);
        public void showShareInfo(InviteResponse response);
    }
}
