package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AddressListResponse;

import java.util.List;

/**
 * The user's withdraw addresses of a token on a chain.
 */
public class AddressListPresenter extends BasePresenter<AddressListPresenter.AddressListUI> {

    public void getAddressList(String tokenId, String chainType) {
        AssetApi.RequestAddressList(tokenId, chainType, UISafeKeeper.guard(getUI(), new SimpleResponseListener<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true) && response.getArray() != null) {
                    getUI().showAddressList(response.getArray());
                }
            }
        }));
    }

    public interface AddressListUI extends AppUI {
        void showAddressList(List<AddressListResponse.AddressBean> addresses);
    }
}
