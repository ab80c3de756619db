/*
 * Drives the chat screen of one order, whose id comes from the launching intent. The order is
 * fetched first, and the messages are fetched only after that succeeds, so the UI shows the order
 * before its chat. Sending a message fetches the whole list again rather than appending locally.
 * uploadImage only forwards the upload to the given listener; the message itself is sent
 * separately.
 */
package io.bhex.app.otc.presenter;

import java.util.List;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.otc.OtcMessageApi;
import io.bhex.sdk.otc.OtcOrderApi;
import io.bhex.sdk.otc.bean.OtcMessageResponse;
import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;
import io.bhex.sdk.otc.bean.OtcUploadImgResponse;

/**
 * The chat of the order of the intent's "orderId": the order with its counterparty, then its
 * messages; a sent message reloads them.
 */
public class OtcMsgPresenter extends BasePresenter<OtcMsgPresenter.OtcMsgUI> {

    /**
     * Set in onUIReady; sendMessage and the message fetch both use it, so onUIReady must run
     * before either.
     */
    private String orderId;
    /**
     * Null until the order request succeeds, and stays null if that request fails.
     */
    private OtcOrderInfoResponse orderInfo;

    public interface OtcMsgUI extends AppUI {
        void showOrderInfo(OtcOrderInfoResponse orderInfo);

        void showMessageList(List<OtcMessageResponse.MessageBean> messages);

        void sendMsgSuccess();
    }

    @Override
    public void onUIReady(BaseCoreActivity activity, OtcMsgUI ui) {
        super.onUIReady(activity, ui);
        orderId = activity.getIntent().getStringExtra("orderId");
        OtcOrderApi.getOrderInfo(orderId, new SimpleResponseListener<OtcOrderInfoResponse>() {
            @Override
            public void onSuccess(OtcOrderInfoResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    orderInfo = response;
                    getUI().showOrderInfo(response);
                    // Chained here so messages are never requested for an order that failed to
                    // load.
                    getMessages();
                }
            }
        });
    }

    public OtcOrderInfoResponse getOrderInfo() {
        return orderInfo;
    }

    private void getMessages() {
        OtcMessageApi.getMessageList(orderId, new SimpleResponseListener<OtcMessageResponse>() {
            @Override
            public void onSuccess(OtcMessageResponse response) {
                super.onSuccess(response);
                // A null array leaves the list already on screen unchanged.
                if (CodeUtils.isSuccess(response, true) && response.array != null) {
                    getUI().showMessageList(response.array);
                }
            }
        });
    }

    /** Sends a message of a type (1 text, 2 image URL), then shows the chat with it. */
    public void sendMessage(String content, int msgType) {
        OtcMessageApi.sendMessage(orderId, content, msgType, new SimpleResponseListener<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response) {
                super.onSuccess(response);
                if (CodeUtils.isSuccess(response, true)) {
                    // The UI hears of the success before the refreshed list arrives.
                    getUI().sendMsgSuccess();
                    getMessages();
                }
            }
        });
    }

    public void uploadImage(String path, SimpleResponseListener<OtcUploadImgResponse> listener) {
        // Nothing is kept here; the caller's listener receives the upload's answer.
        OtcMessageApi.uploadImage(path, listener);
    }
}
