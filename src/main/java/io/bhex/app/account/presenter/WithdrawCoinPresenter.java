/*
 * Keeps one piece of state: the address book of the current token. getAddressListByToken fills it,
 * getAddressList searches it, and resetData empties it when the form switches token. Every other
 * call is sent and forgotten. Each asks AssetApi or LoginApi and, on a success code, passes the
 * answer to one WithdrawCoinUI method. getQuotaInfo is the only call that checks the screen by
 * hand instead of wrapping its listener in UISafeKeeper.
 */
package io.bhex.app.account.presenter;

import android.text.TextUtils;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.UISafeKeeper;
import io.bhex.sdk.account.LoginApi;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AddressCheckResponse;
import io.bhex.sdk.trade.bean.AddressListResponse;
import io.bhex.sdk.trade.bean.FeeBeanResponse;
import io.bhex.sdk.trade.bean.WithDrawRequstBean;
import io.bhex.sdk.trade.bean.WithDrawVerifyBean;
import io.bhex.sdk.trade.bean.WithdrawCheckResponse;
import io.bhex.sdk.trade.bean.WithdrawCreateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdraw form's server calls: the user's withdraw rules of the token on the chain, the
 * address book, the address check, the amount check and the user info (KYC).
 */
public class WithdrawCoinPresenter extends BasePresenter<WithdrawCoinPresenter.WithdrawCoinUI> {

    /**
     * Replaced whole and never edited in place. A failed or empty answer therefore leaves the
     * former token's entries here until resetData runs.
     */
    private List<AddressListResponse.AddressBean> addressList = new ArrayList<>();

    /** Asked from the form's initView, before the screen is handed to this presenter: the screen is looked up on the answer. */
    public void getQuotaInfo(String tokenId, String chainType) {
        // getUI() is not read when the request is sent, because the screen may not be set yet. It
        // is read only inside the callback.
        AssetApi.RequestWithdrawQuota(tokenId, chainType, new SimpleResponseListener<FeeBeanResponse>() {
            @Override
            public void onSuccess(FeeBeanResponse response) {
                super.onSuccess(response);
                // A null or finished screen drops the answer. Only an answer with a success code
                // reaches showFeeInfo.
                if (getUI() != null && getUI().isAlive() && CodeUtils.isSuccess(response, true)) {
                    getUI().showFeeInfo(response);
                }
            }
        });
    }

    public void getAddressListByToken(String tokenId, String chainType) {
        AssetApi.RequestAddressList(tokenId, chainType, UISafeKeeper.guard(getUI(), new SimpleResponseListener<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse response) {
                super.onSuccess(response);
                // A failed answer or a null array leaves addressList as it was rather than
                // clearing it.
                if (CodeUtils.isSuccess(response) && response.getArray() != null) {
                    addressList = response.getArray();
                }
            }
        }));
    }

    /** The address book's entry with this address and tag, or null. */
    public AddressListResponse.AddressBean getAddressList(String address, String tag, FeeBeanResponse feeBean) {
        // Linear search where the first match wins, and the address must match exactly, case
        // included. An empty tag matches only an entry whose tag is empty or null, and a non-empty
        // tag must equal the entry's tag. Example: address "A" with tag "" finds {A, null} but not
        // {A, "7"}, while tag "7" finds only {A, "7"}.
        for (AddressListResponse.AddressBean bean : addressList) {
            if (bean.getAddress().equals(address)
                    && (TextUtils.isEmpty(tag) ? TextUtils.isEmpty(bean.getAddressExt()) : tag.equals(bean.getAddressExt()))) {
                return bean;
            }
        }
        // Also null while the book is still loading, or when the book is empty.
        return null;
    }

    public void checkAddressIsInBlackList(boolean isShowDialog, String tokenId, String chainType, String address, String tag) {
        AssetApi.RequestAddressCheck(tokenId, chainType, address, tag, UISafeKeeper.guard(getUI(), new SimpleResponseListener<AddressCheckResponse>() {
            @Override
            public void onSuccess(AddressCheckResponse response) {
                super.onSuccess(response);
                // isShowDialog is not read here. It goes back to the screen together with the
                // answer.
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().showCheckAddress(isShowDialog, response);
                }
            }
        }));
    }

    /** Whether the user may withdraw the amount (type 1: to an address). */
    public void requestWithdrawCheck(int type, WithdrawCreateRequest request) {
        AssetApi.RequestWithdrawCheck(type, request, UISafeKeeper.guard(getUI(), new SimpleResponseListener<WithdrawCheckResponse>() {
            @Override
            public void onBefore() {
                // The progress dialog spans the request: it is shown in onBefore and dismissed in
                // onFinish.
                super.onBefore();
                getUI().showProgressDialog("", "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(WithdrawCheckResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    getUI().withdrawCheckSuccess(response);
                }
            }
        }));
    }

    public void getUserInfo() {
        LoginApi.GetUserInfo(UISafeKeeper.guard(getUI(), new SimpleResponseListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // Saved to UserManager before the screen is told, so later readers of
                    // UserManager see the new KYC and binding state.
                    UserManager.getInstance().saveUserInfo(response);
                    getUI().requestUserInfoSuccess(response);
                }
            }
        }));
    }

    /** Forgets the address book of the former token. */
    public void resetData() {
        // Call this before getAddressListByToken for a new token. Otherwise getAddressList may
        // match entries of the former token while the new book loads, or keep them if that load
        // fails.
        addressList = new ArrayList<>();
    }

    public interface WithdrawCoinUI extends AppUI {
        void setAuthTv(String text);

        void setAuthTvStatus(boolean enabled);

        void showFinancePasswd(boolean isShow);

        void showIdCard(boolean isShow);

        void showFeeInfo(FeeBeanResponse feeBean);

        void withdrawCheckSuccess(WithdrawCheckResponse response);

        void showWithDrawFirst(WithDrawRequstBean bean);

        void showWithDrawSecond(WithDrawVerifyBean bean);

        void showCheckAddress(boolean isShowDialog, AddressCheckResponse response);

        void requestUserInfoSuccess(UserInfoBean userInfoBean);

        void requestVerifyCodeSuccess(String message);
    }
}
