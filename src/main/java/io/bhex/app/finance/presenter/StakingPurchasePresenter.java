/*
 * Drives the staking purchase screen. It loads a product's detail, then the user's free balance in
 * that product's token, submits a purchase, and follows up on the outcome. getFinanceDetail chains
 * into getAsset on success, so the view gets the product first and the balance second. purchase
 * opens a WaitingForPurchaseResultDialog when the order is accepted. The dialog either hands back
 * a result or, when its wait ends, triggers getSubscribeResult to ask the server directly. Both
 * result paths treat code 53800 as a failure to learn the outcome, toast it and reload the
 * product, while code 200 opens the result screen.
 */
package io.bhex.app.finance.presenter;

import android.text.TextUtils;

import io.bhex.app.R;
import io.bhex.app.base.AppUI;
import io.bhex.app.finance.ui.WaitingForPurchaseResultDialog;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.finance.FinanceApi;
import io.bhex.sdk.finance.bean.ProductsBean;
import io.bhex.sdk.finance.bean.StakingPurchaseResponse;
import io.bhex.sdk.finance.bean.StakingPurchaseResultResponse;
import io.bhex.sdk.trade.AssetApi;
import io.bhex.sdk.trade.bean.AssetDataResponse;

import java.util.List;

public class StakingPurchasePresenter extends BasePresenter<StakingPurchasePresenter.StakingPurchaseUI> {

    public void getFinanceDetail(String productId) {

        // A logged-out user gets no request, so the view stays unchanged and no progress dialog
        // appears.
        if (!UserInfo.isLogin()) {
            return;
        }

        FinanceApi.getStakingProductDetail(productId, new SimpleResponseListener<ProductsBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // This pairs with the dismiss in onFinish. getAsset, called from onSuccess, shows
                // and hides its own dialog in the same way.
                getUI().showProgressDialog("","");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(ProductsBean productsBean) {
                super.onSuccess(productsBean);

                // A response that fails the code check stops here, so neither the detail nor the
                // balance is loaded.
                if (!CodeUtils.isSuccess(productsBean)) {
                    return;
                }

                if (productsBean == null) {
                    return;
                }

                getUI().showFinanceDetail(productsBean);

                // The balance lookup needs the product's tokenId, so it can only run after the
                // detail has arrived.
                getAsset(productsBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Looks up the account asset for the product's token and passes its free amount to the view,
     * together with the product bean that was passed in.
     */
    protected void getAsset(ProductsBean productsBean) {
        if (!UserInfo.isLogin()) {
            return;
        }

        AssetApi.RequestTokenIdAsset(productsBean.getTokenId(), new SimpleResponseListener<AssetDataResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("","");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(AssetDataResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response,true)) {
                    List<AssetDataResponse.ArrayBean> array = response.getArray();
                    // Only the first entry of the array is used. An empty or null array, or a null
                    // first entry, falls through to an empty free amount, so the view is still
                    // updated whenever the response passes the code check.
                    if (array != null && array.size() > 0) {
                        AssetDataResponse.ArrayBean arrayBean = array.get(0);
                        if (arrayBean != null) {
                            getUI().updateAssettByToken(productsBean, arrayBean.getFree());
                            return;
                        }
                    }
                    getUI().updateAssettByToken(productsBean, "");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Asks the server for the outcome of the purchase identified by transferId. It runs when the
     * waiting dialog ends without delivering a result itself.
     */
    public void getSubscribeResult(String productId, String transferId) {

        if (!UserInfo.isLogin()) {
            return;
        }

        FinanceApi.getSubscribeResult(productId, transferId, new SimpleResponseListener<StakingPurchaseResultResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("","");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(StakingPurchaseResultResponse response) {
                super.onSuccess(response);
                if (response != null && !TextUtils.isEmpty(response.getCode())) {
                    // Code 53800 is tested before the success check. The user is told the result
                    // could not be obtained, and the product detail is loaded again.
                    if (response.getCode().equals("53800")) {
                        ToastUtils.showLong(getActivity(), getString(R.string.string_waiting_for_result_failed));
                        getFinanceDetail(productId);
                        return;
                    }
                }
                // Any other failing response also reloads the detail. A passing response opens the
                // result screen only when its code is exactly 200; other passing codes do nothing.
                if (CodeUtils.isSuccess(response,true)) {
                    if (response.getCode().equals("200")) {
                        IntentUtils.goStakingPurchaseResult(getActivity(), productId, transferId);
                    }
                } else {
                    getFinanceDetail(productId);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Submits a purchase of amount, sending the product's type and id. Unlike the read methods, it
     * makes no login check first.
     */
    public void purchase(ProductsBean financeBean, String amount) {

        FinanceApi.stakingPurchase(financeBean.getType(), financeBean.getProductId(), amount, new SimpleResponseListener<StakingPurchaseResponse>() {
            @Override
            public void onBefore() {
                super.onBefore();
                getUI().showProgressDialog("","");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(StakingPurchaseResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response,true)) {
                    // The transferId from this response ties the dialog, the later result lookup
                    // and the result screen to this one order.
                    new WaitingForPurchaseResultDialog(getActivity(), financeBean.getProductId(), response.getTransferId(), new WaitingForPurchaseResultDialog.OnDialogObserver() {
                        @Override
                        public void onWaitingFinished() {
                            getSubscribeResult(financeBean.getProductId(), response.getTransferId());
                        }

                        @Override
                        public void onReceiveResult(StakingPurchaseResultResponse result) {

                            // This handles a result the dialog delivered itself, in the same way
                            // as the onSuccess of getSubscribeResult.
                            if (result != null && !TextUtils.isEmpty(result.getCode())) {
                                if (result.getCode().equals("53800")) {
                                    ToastUtils.showLong(getActivity(), getString(R.string.string_waiting_for_result_failed));
                                    getFinanceDetail(financeBean.getProductId());
                                    return;
                                }
                            }

                            if (CodeUtils.isSuccess(result,true)) {
                                if (result.getCode().equals("200")) {
                                    IntentUtils.goStakingPurchaseResult(getActivity(), financeBean.getProductId(), response.getTransferId());
                                }
                            } else {
                                getFinanceDetail(financeBean.getProductId());
                            }
                        }
                    }).ShowDialog();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * The screen implements this interface. showFinanceDetail receives the product from
     * getFinanceDetail. updateAssettByToken receives the product with its free balance string,
     * which is empty when no asset entry came back.
     */
    public interface StakingPurchaseUI extends AppUI {

        void showFinanceDetail(ProductsBean financeBean);

        void updateAssettByToken(ProductsBean bean, String free);
    }
}
