/*
 * Sends one appeal for an order and tells the UI when the server accepts it. On a failed answer
 * the UI hears nothing. Only the bean's numeric type is sent, while the theme stays on screen.
 */
package io.bhex.app.otc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.app.otc.bean.AppealTypeBean;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.otc.OtcOrderApi;

/** Appeals an OTC order with a type and the user's reason. */
public class OtcAppealPresenter extends BasePresenter<OtcAppealPresenter.OtcAppealUI> {

    public interface OtcAppealUI extends AppUI {
        void appealSubmitSuccess();
    }

    /**
     * appealType must not be null, because its code is read before the request is made.
     */
    public void orderAppeal(String orderId, AppealTypeBean appealType, String appealReason) {
        OtcOrderApi.orderAppeal(orderId, appealType.getAppealType(), appealReason, new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().appealSubmitSuccess();
                }
            }
        });
    }
}
