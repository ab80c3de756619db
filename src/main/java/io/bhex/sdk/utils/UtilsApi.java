/*
 * Each method builds one request and passes it to HttpUtils with a reply class and a listener. The
 * banner and announcement calls are GETs with no parameters. The two uploads POST a file from a
 * path under the form field upload_image_file and differ only in URL. The push-token call POSTs
 * three text fields and reports no result back to its caller.
 */
package io.bhex.sdk.utils;

import android.content.Context;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.utils.bean.AnnouncementsResponse;
import io.bhex.sdk.utils.bean.BannerResponse;
import io.bhex.sdk.utils.bean.UploadImgResponse;

import java.io.File;

/**
 * The exchange's banners and announcements, uploads, and the device's push token.
 */
public class UtilsApi {

    public static void RequestBanners(SimpleResponseListener<BannerResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_BANNERS_URL)
                .build();
        HttpUtils.getInstance().request(params, BannerResponse.class, listener);
    }

    public static void RequestAnnouncements(SimpleResponseListener<AnnouncementsResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_ANNOUNCEMENTS_URL)
                .build();
        HttpUtils.getInstance().request(params, AnnouncementsResponse.class, listener);
    }

    /** Uploads a picture that a web page asked for (its file at path). */
    public static void UploadGuildImg(String path, SimpleResponseListener<UploadImgResponse> listener) {
        // new File(path) only names the file; whether it exists is found when the upload reads it,
        // not here.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_UPLOAD_IMAGE_URL)
                .addFile("upload_image_file", new File(path))
                .build();
        HttpUtils.getInstance().request(params, UploadImgResponse.class, listener);
    }

    /** Uploads an identity photo (ID card, or holding it) for a KYC update or a reset (its file at path). */
    public static void UploadVerifyImg(String path, SimpleResponseListener<UploadImgResponse> listener) {
        // Uses the same form field as UploadGuildImg, so only the endpoint tells the two uploads
        // apart.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_UPLOAD_VERIFY_IMAGE_URL)
                .addFile("upload_image_file", new File(path))
                .build();
        HttpUtils.getInstance().request(params, UploadImgResponse.class, listener);
    }

    /** Tells the exchange this device's push token (device id, push type), for the logged-in user if any. */
    public static void RequestSendPushToken(Context context, String token, String deviceId, String type) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_PUSH_TOKEN_URL)
                .addParam("push_token", token)
                .addParam("device_id", deviceId)
                .addParam("push_type", type)
                .build();
        // A new SimpleResponseListener is passed, so the caller receives no callback, and success
        // or failure is never reported back to it.
        HttpUtils.getInstance().request(params, ResultResponse.class, new SimpleResponseListener<ResultResponse>());
    }
}
