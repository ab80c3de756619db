/*
 * Asks which chains a given general address belongs to and hands the list to the screen. The
 * listener is wrapped by UISafeKeeper.guard with the current UI.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.GeneralAddressListResponse;

import java.util.List;

/**
 * The chains of a general address, for ChooseGeneralChainActivity.
 */
public class ChooseGeneralChainPresenter extends BasePresenter<ChooseGeneralChainPresenter.ChooseChainUI> {

    public void getGeneralChainType(String address) {
        AssetApi.RequestGeneralChainTypes(address, UISafeKeeper.guard(getUI(), new SimpleResponseListener<GeneralAddressListResponse>() {
            @Override
            public void onSuccess(GeneralAddressListResponse response) {
                super.onSuccess(response);
                // Only checks that the response and its array exist, not the response code. A
                // missing array shows nothing.
                if (response != null && response.getArray() != null) {
                    getUI().RequestGeneralChainTypeList(response.getArray());
                }
            }
        }));
    }

    public interface ChooseChainUI extends AppUI {
        void RequestGeneralChainTypeList(List<GeneralAddressListResponse.GeneralAddressBean> list);
    }
}
