/*
 * Backs the receipt account screen with two independent loads. The bank list comes from the OTC
 * config once, when the UI is ready. The accounts load on every resume, so changes made on another
 * screen show on return. Neither load waits for the other; OtcReceiptChannelAdapter shows a
 * generic bank label for a code with no entry.
 */
package io.bhex.app.otc.presenter;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.otc.OtcPayChannelApi;
import io.bhex.sdk.otc.bean.OtcConfigResponse;
import io.bhex.sdk.otc.bean.OtcPaymentChannelBean;
import io.bhex.sdk.otc.bean.OtcPayChannelListResponse;

import java.util.List;

/** The user's receipt accounts, loaded each time the screen shows, and the banks they name. */
public class ReceiptChannelPresenter extends BasePresenter<ReceiptChannelPresenter.ReceiptChannelUI> {

    public interface ReceiptChannelUI extends AppUI {
        void showReceiptChannel(OtcPayChannelListResponse otcPayChannelListResponse);

        void showBankList(List<OtcConfigResponse.BankBean> bankBeans);
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, ReceiptChannelUI ui) {
        super.onUIReady(activity, ui);
        OtcPayChannelApi.getOtcConfig(new SimpleResponseListener<OtcConfigResponse>() {
            @Override
            public void onSuccess(OtcConfigResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // The whole config arrives, but only its bank list is passed on.
                    getUI().showBankList(response.getBank());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account list is loaded only from here and after a delete.
        getReceiptChannels();
    }

    private void getReceiptChannels() {
        OtcPayChannelApi.getPayChannelList(new SimpleResponseListener<OtcPayChannelListResponse>() {
            @Override
            public void onSuccess(OtcPayChannelListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // The whole response goes to the UI, not just its list.
                    getUI().showReceiptChannel(response);
                }
            }
        });
    }

    /** Deletes the account with the trade password, then reloads the list. */
    public void deletePayChannel(OtcPaymentChannelBean bean, String passwd) {
        // Only the account's id and the password are sent.
        OtcPayChannelApi.deletePayChannel(bean.getId(), passwd, new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    ToastUtils.showShort(getActivity(), getString(R.string.string_delete_success));
                    // A failed delete shows no toast here and does not reload.
                    getReceiptChannels();
                }
            }
        });
    }
}
