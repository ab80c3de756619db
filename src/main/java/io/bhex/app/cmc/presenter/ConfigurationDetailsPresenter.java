/*
 * Fetches a commission configuration either for a team level or for a single configured id, and
 * shows the result through the same view callback. Both methods call CmcApi with an anonymous
 * listener that shows a progress dialog before the request and dismisses it on success, finish and
 * error. The view cannot tell from the callback which of the two requests produced the response.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.ConfigurationResponse;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;

public class ConfigurationDetailsPresenter extends BasePresenter<ConfigurationDetailsPresenter.ConfigurationDetailsUI> {

    /**
     * Forwards subordinationQuantity, tokenAssetId and userId to CmcApi in the order received. The
     * response goes to the view without a null or status check.
     */
    public void RequestTeamCommissionRule(int subordinationQuantity,String tokenAssetId,String userId){
        CmcApi.RequestTeamCommissionRule(subordinationQuantity,tokenAssetId,userId,new SimpleResponseListener<ConfigurationResponse>(){

            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }

            @Override
            public void onSuccess(ConfigurationResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                getUI().RequestTeamCommissionRuleOk(response);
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
            }
        });
    }

    /**
     * Uses the same endpoint as the per-user setting call, passing tokenAssetId, userId and the id
     * as text. String.valueOf turns a null id into the string "null" rather than failing.
     */
    public void RequestIdCommissionRule(Long id,String tokenAssetId,String userId){
        CmcApi.RequestUserIdCommissionSetting(tokenAssetId,userId,String.valueOf(id),new SimpleResponseListener<ConfigurationResponse>(){

            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }

            @Override
            public void onSuccess(ConfigurationResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                getUI().RequestTeamCommissionRuleOk(response);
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
            }
        });
    }

    public interface ConfigurationDetailsUI extends AppUI {
        void RequestTeamCommissionRuleOk(ConfigurationResponse configurationResponse);

        void RequestCommissionRuleQueryOk(LevelConfigurationResponse levelConfigurationResponse);
    }
}
