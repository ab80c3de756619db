/*
 * Reads and writes an OTC order's chat. Sending an image takes two calls in order: uploadImage
 * posts the file and its answer holds the image URL, then sendMessage posts that URL as the
 * message with msgType 2. Text goes straight to sendMessage with msgType 1. Each call goes to the
 * shared HttpUtils instance and answers only through its listener.
 */
package io.bhex.sdk.otc;

import java.io.File;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.OTCUrls;
import io.bhex.sdk.otc.bean.OtcMessageResponse;
import io.bhex.sdk.otc.bean.OtcUploadImgResponse;

/** An OTC order's chat: its messages, sending one, and uploading an image to send. */
public class OtcMessageApi {

    /** The order's messages, oldest first. */
    public static void getMessageList(String orderId, SimpleResponseListener<OtcMessageResponse> listener) {
        // A GET keyed only by order_id. No paging parameters are sent.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.OTC_MESSAGE_LIST)
                .addParam("order_id", orderId)
                .build();
        HttpUtils.getInstance().request(params, OtcMessageResponse.class, listener);
    }

    /** Sends a message of a type (1 text, 2 image URL) to the order's chat. */
    public static void sendMessage(String orderId, String message, int msgType, SimpleResponseListener<ResultResponse> listener) {
        // message and msg_type must agree. With 2, message is the uploaded image's URL, not text
        // to print.
        PostParams params = BParamsBuilder.post()
                .url(OTCUrls.OTC_MESSAGE_SEND)
                .addParam("order_id", orderId)
                .addParam("message", message)
                .addParam("msg_type", msgType)
                .build();
        // The answer is a bare ResultResponse, so a sent message's id does not come back here.
        // Reload the list to see the message.
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** Uploads the image file at path; the answer holds its URL. */
    public static void uploadImage(String path, SimpleResponseListener<OtcUploadImgResponse> listener) {
        // new File(path) does not check that the file exists, so a missing file is not caught
        // here. The file goes out under the part name upload_image_file.
        PostParams params = BParamsBuilder.post()
                .url(OTCUrls.OTC_UPLOAD_IMAGE)
                .addFile("upload_image_file", new File(path))
                .build();
        HttpUtils.getInstance().request(params, OtcUploadImgResponse.class, listener);
    }
}
