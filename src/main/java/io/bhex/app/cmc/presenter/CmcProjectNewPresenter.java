/*
 * Loads project information for a fragment in one request and shows a progress dialog from start
 * to finish. The data reaches the view only when the response carries data and has code "200".
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.ProjectInformationResponse;

import java.util.Objects;

public class CmcProjectNewPresenter extends BaseFragmentPresenter<CmcProjectNewPresenter.CmcProjectlUI> {
    public void RequestProjectInformation() {
        CmcApi.RequestProjectInformation(new SimpleResponseListener<ProjectInformationResponse>(){
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(ProjectInformationResponse response) {
                super.onSuccess(response);
                // Dismissing here as well as in onFinish closes the dialog before the view is
                // updated.
                getUI().dismissProgressDialog();
                // Any other outcome, including a completed call with a different code, returns
                // quietly and leaves the view as it was.
                if(response == null || response.data==null || !Objects.equals(response.getCode(),"200")){
                    return;
                }
                getUI().findProjectInformationOk(response.data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface CmcProjectlUI extends AppUI {
        void findProjectInformationOk(ProjectInformationResponse.ProjectInformation projectInformation);
    }
}
