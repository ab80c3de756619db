/*
 * Loads two lists for one token and chain: the saved withdraw addresses and the recently used
 * ones. Each has its own request and its own UI callback in AddressListUI. The two calls do not
 * depend on each other and may be made in either order.
 */
package io.bhex.app.account.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AddressLastListResponse;
import io.bhex.sdk.trade.bean.AddressListResponse;

import java.util.List;

/**
 * The user's withdraw addresses of a token on a chain, and those withdrawn to lately.
 */
public class AddressListPresenter extends BasePresenter<AddressListPresenter.AddressListUI> {

    /**
     * Callers pass the token and chain the list belongs to. The listener is wrapped by
     * UISafeKeeper.guard together with the current UI before the request is sent.
     */
    public void getAddressList(String tokenId, String chainType) {
        AssetApi.RequestAddressList(tokenId, chainType, UISafeKeeper.guard(getUI(), new SimpleResponseListener<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse response) {
                super.onSuccess(response);
                // A failed code or a null array shows nothing, so the screen keeps whatever rows
                // it already had.
                if (CodeUtils.isSuccess(response, true) && response.getArray() != null) {
                    getUI().showAddressList(response.getArray());
                }
            }
        }));
    }

    public void getLastAddressList(String tokenId, String chainType) {
        AssetApi.RequestLastAddressList(tokenId, chainType, UISafeKeeper.guard(getUI(), new SimpleResponseListener<AddressLastListResponse>() {
            @Override
            public void onSuccess(AddressLastListResponse response) {
                super.onSuccess(response);
                // Same rule as the saved list: only a successful response with an array reaches
                // showLastAddressList.
                if (CodeUtils.isSuccess(response, true) && response.getArray() != null) {
                    getUI().showLastAddressList(response.getArray());
                }
            }
        }));
    }

    public interface AddressListUI extends AppUI {
        void showAddressList(List<AddressListResponse.AddressBean> addresses);

        void showLastAddressList(List<AddressLastListResponse.AddressLastBean> addresses);
    }
}
