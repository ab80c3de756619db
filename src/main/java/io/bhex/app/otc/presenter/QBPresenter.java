/*
 * Backs the quick-buy screen. Each method sends one independent request whose result goes to one
 * UI callback, and a failed answer produces no callback. getExchangeRate supplies the currency and
 * channels. createOrder yields the pay URL and order number, and checkPayStatus later takes that
 * order number. No state is kept between calls.
 */
package io.bhex.app.otc.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.account.AccountInfoApi;
import io.bhex.sdk.account.bean.UserVerifyInfo;
import io.bhex.sdk.otc.QBApi;
import io.bhex.sdk.otc.bean.PayChannel;
import io.bhex.sdk.otc.bean.QBExchangeRateResponse;
import io.bhex.sdk.otc.bean.QBOrderBean;

import java.util.List;

/**
 * Quick buy of USDT: the pay channels and their rates, the buyer's verified name (the payment must
 * come from an account in that name), creating an order and checking whether it was paid.
 */
public class QBPresenter extends BasePresenter<QBPresenter.QBUI> {

    /**
     * Every rate request is made for this token only.
     */
    private static final String TOKEN_ID = "USDT";

    public interface QBUI extends AppUI {
        void showInfo(String currentQuoteCurrency, List<PayChannel> payChannels);

        void getUserInfoOk(String realName);

        void showCompletePayDialog(String payUrl, String orderNo);

        void showPayStatus(String status);
    }

    public void getExchangeRate() {
        QBApi.getExchangeRate(TOKEN_ID, new SimpleResponseListener<QBExchangeRateResponse>() {
            @Override
            public void onSuccess(QBExchangeRateResponse response) {
                super.onSuccess(response);
                // A missing or empty channel list produces no call, so the screen keeps whatever
                // it already shows.
                if (CodeUtils.isSuccess(response, true) && response.payChannels != null && !response.payChannels.isEmpty()) {
                    getUI().showInfo(response.quoteCurrency, response.payChannels);
                }
            }
        });
    }

    /** The name of the user's verified identity; empty when the user is not verified. */
    public void getUserInfo() {
        AccountInfoApi.RequestGetUserVerifyInfo(new SimpleResponseListener<UserVerifyInfo>() {
            @Override
            public void onSuccess(UserVerifyInfo response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // The name is passed on as returned; on failure the UI gets no call.
                    getUI().getUserInfoOk(response.getRealName());
                }
            }
        });
    }

    /**
     * channelRateId is the same id that QBPayWayAdapter compares to mark the selected channel.
     */
    public void createOrder(String amount, String quantity, long channelRateId) {
        QBApi.createOrder(amount, quantity, channelRateId, new SimpleResponseListener<QBOrderBean>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // Paired with the dismiss in onFinish; createOrder is the only method here that
                // shows a progress dialog.
                getUI().showProgressDialog("", "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getUI().dismissProgressDialog();
            }

            @Override
            public void onSuccess(QBOrderBean response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // The order number returned here is what checkPayStatus needs later.
                    getUI().showCompletePayDialog(response.getPayUrl(), response.getOrderNo());
                }
            }
        });
    }

    public void checkPayStatus(String orderNo) {
        QBApi.getOrderStatus(orderNo, new SimpleResponseListener<QBOrderBean>() {
            @Override
            public void onSuccess(QBOrderBean response) {
                super.onSuccess(response);
                // Passes the raw status string, such as "WAITING" or "SUCCESS" as QBOrderAdapter
                // reads them. A null status produces no call.
                if (CodeUtils.isSuccess(response, true) && response.getStatus() != null) {
                    getUI().showPayStatus(response.getStatus());
                }
            }
        });
    }
}
