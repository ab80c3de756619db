/*
 * Fetches the commission rule set and passes it to the view when CodeUtils reports the response as
 * successful. Each call sends the same request with argument 0 and keeps no paging or other state.
 */
package io.bhex.app.cmc.presenter.brokercenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.cmc.CmcApi;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;

public class LevelConfigurationPresenter extends BaseFragmentPresenter<LevelConfigurationPresenter.LevelConfigurationUI> {

    public void RequestCommissionRuleQuery() {
        CmcApi.RequestCommissionRuleQuery(0, new SimpleResponseListener<LevelConfigurationResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onSuccess(LevelConfigurationResponse levelResponse) {
                super.onSuccess(levelResponse);
                // Dismissing before the code check means a response with a failing code still
                // clears the dialog.
                getUI().dismissProgressDialog();
                if (CodeUtils.isSuccess(levelResponse, false)) {
                    getUI().RequestCommissionRuleQueryOk(levelResponse);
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
                // An error only clears the dialog; the view gets no failure callback and nothing
                // is retried.
                getUI().dismissProgressDialog();
            }
        });
    }

    public interface LevelConfigurationUI extends AppUI {
        void RequestCommissionRuleQueryOk(LevelConfigurationResponse levelResponse);
    }
}
