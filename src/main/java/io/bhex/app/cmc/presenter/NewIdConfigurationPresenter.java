/*
 * Supports commission setup for a new id: one call saves a per-user commission setting, and
 * another fetches the maximum commission rule for a user. Both requests follow one pattern. A
 * progress dialog opens in onBefore and closes on success, finish and error, and the raw response
 * goes to a matching view callback.
 */
package io.bhex.app.cmc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.ConfigurationResponse;
import io.bhex.sdk.cmc.bean.QueryCommissionMaxRuleResponse;

public class NewIdConfigurationPresenter extends BasePresenter<NewIdConfigurationPresenter.NewIdConfigurationUI> {

    /**
     * The arguments reach CmcApi as tokenAssetId, userName, userId, an order that differs from
     * this method's parameter list. Callers must follow this method's own signature, not the
     * API's.
     */
    public void RequestUUserIdCommissionSetting(String userId,String tokenAssetId,String userName){
        CmcApi.RequestUserIdCommissionSetting(tokenAssetId,userName,userId,new SimpleResponseListener<ConfigurationResponse>(){

            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }

            @Override
            public void onSuccess(ConfigurationResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // The response is forwarded without a null or status check, leaving the view to
                // interpret it.
                getUI().RequestUUserIdCommissionSettingOk(response);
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

    public void RequestQueryCommissionMaxRule(String userId){
        CmcApi.RequestQueryCommissionMaxRule(userId,new SimpleResponseListener<QueryCommissionMaxRuleResponse>(){

            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog();
            }

            @Override
            public void onSuccess(QueryCommissionMaxRuleResponse response) {
                super.onSuccess(response);
                getUI().dismissProgressDialog();
                // As with the setting request, the view receives the response unchecked and must
                // handle a null or failed result itself.
                getUI().RequestQueryCommissionMaxRuleOk(response);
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

    public interface NewIdConfigurationUI extends AppUI {
        void RequestQueryCommissionMaxRuleOk(QueryCommissionMaxRuleResponse response);

        void RequestUUserIdCommissionSettingOk(ConfigurationResponse response);
    }
}
