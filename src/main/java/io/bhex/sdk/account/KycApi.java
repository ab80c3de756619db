/*
 * Builds and sends KYC (identity verification) requests. Each static method assembles GET or POST
 * parameters through BParamsBuilder, points them at a Urls endpoint, and hands them to
 * HttpUtils.getInstance().request together with the response class the listener expects. No state
 * is kept between calls; the methods share only endpoint constants and parameter key conventions.
 * Five methods post to USE_KYC_UPDATE and differ mainly in their verify_type and skipFace values
 * and in which identity fields they send. Path-based methods wrap strings in File objects for
 * multipart upload, while URL-based ones send already hosted image links as plain parameters.
 */
package io.bhex.sdk.account;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.bean.KycUpDateBean;
import io.bhex.sdk.account.bean.kyc.KycLevelBean;
import io.bhex.sdk.account.bean.kyc.KycLevelsResponse;
import io.bhex.sdk.account.bean.kyc.KycVideoUploadResponse;
import io.bhex.sdk.account.bean.kyc.LvTwoSubmitResponse;
import io.bhex.sdk.utils.bean.KycTwoResponse;

import java.io.File;

/**
 * Stateless holder of static request methods; nothing is instantiated or cached here.
 */
public class KycApi {

    /**
     * Uploads an ID photo and a face photo as files under the keys idPhotoFile and facePhotoFile.
     * Both paths must be non-null, because new File(null) throws NullPointerException before any
     * request is built.
     */
    public static void UploadVerifyImg(String idPhotoPath, String facePhotoPath, SimpleResponseListener<KycTwoResponse> responseListener) {

        PostParams postParams = BParamsBuilder.post()
                .url(Urls.API_KYCPHOTOVERIFY)
                .addFile("idPhotoFile", new File(idPhotoPath))
                .addFile("facePhotoFile", new File(facePhotoPath))
                .build();

        // The response is parsed as KycTwoResponse, so the listener's type parameter must match
        // this class.
        HttpUtils.getInstance().request(postParams, KycTwoResponse.class, responseListener);

    }

    /**
     * Sends an identity update with verify_type fixed at 2 and skipFace at 1, combining text
     * fields from the bean with four image URLs. The bean must be non-null, since its getters are
     * called directly.
     */
    public static void UpDateKyc(KycUpDateBean kycUpDateBean, String cardFrontUrl, String facePhotoUrl, String cardHandUrl, String paperHandUrl, SimpleResponseListener<ResultResponse> responseListener) {
        PostParams.Builder<PostParams.Builder, PostParams> builder = BParamsBuilder.post();
        builder.url(Urls.USE_KYC_UPDATE);

        // Optional text fields are added only when non-null, so a null country code is left out of
        // the request rather than sent.
        if (kycUpDateBean.getCountryCode() != null) {builder.addParam("country_code", kycUpDateBean.getCountryCode());}

        // isSelectChina decides the name format: when true only the single name field is sent,
        // otherwise first_name and second_name. This method never sends both forms at once.
        if (kycUpDateBean.isSelectChina()) {
            if (kycUpDateBean.getName() != null) {builder.addParam("name", kycUpDateBean.getName());}
        } else {
            if (kycUpDateBean.getFirstName() != null) {builder.addParam("first_name", kycUpDateBean.getFirstName());}

            // getLastName is sent under the key second_name, the same key RequestKycBasicVerify
            // uses.
            if (kycUpDateBean.getLastName() != null) {builder.addParam("second_name", kycUpDateBean.getLastName());}
        }

        if (kycUpDateBean.getCardType() != null) {builder.addParam("card_type", kycUpDateBean.getCardType());}

        if (kycUpDateBean.getCardNo() != null) {builder.addParam("card_no", kycUpDateBean.getCardNo());}

        if (kycUpDateBean.getUpdateReason() != null) {builder.addParam("updateReason", kycUpDateBean.getUpdateReason());}
        // updateReasonId is added without a null check, unlike updateReason just above.
        builder.addParam("updateReasonId", kycUpDateBean.getUpdateReasonId());
        builder.addParam("skipFace", 1);
        builder.addParam("verify_type", 2);

        // The four image URLs are added unconditionally, whatever their values.
        builder.addParam("cardFrontUrl", cardFrontUrl);
        builder.addParam("facePhotoUrl", facePhotoUrl);
        builder.addParam("cardHandUrl", cardHandUrl);
        builder.addParam("paperHandUrl", paperHandUrl);

        PostParams postParams = builder.build();

        HttpUtils.getInstance().request(postParams, ResultResponse.class, responseListener);
    }

    /**
     * Posts to the same photo endpoint with the same file keys as UploadVerifyImg. The only
     * difference is updateReasonId, fixed at 2. As there, both paths must be non-null.
     */
    public static void UpDateKycTypePic(String idPhotoPath, String facePhotoPath, SimpleResponseListener<KycTwoResponse> responseListener) {
        PostParams postParams = BParamsBuilder.post()
                .url(Urls.API_KYCPHOTOVERIFY)
                .addFile("idPhotoFile", new File(idPhotoPath))
                .addFile("facePhotoFile", new File(facePhotoPath))
                .addParam("updateReasonId", 2)
                .build();

        HttpUtils.getInstance().request(postParams, KycTwoResponse.class, responseListener);
    }

    /**
     * Sends verify_type 3 with four document image URLs, including the card back URL that
     * UpDateKyc lacks. No name, country or card fields are sent.
     */
    public static void UpDateKycTwo(String cardFrontUrl, String cardBackUrl, String cardHandUrl, String paperHandUrl, SimpleResponseListener<KycTwoResponse> listener) {

        PostParams postParams = BParamsBuilder.post().url(Urls.USE_KYC_UPDATE)
                .addParam("cardFrontUrl", cardFrontUrl)
                .addParam("cardBackUrl", cardBackUrl)
                .addParam("cardHandUrl", cardHandUrl)
                .addParam("paperHandUrl", paperHandUrl)
                .addParam("skipFace", 1)
                .addParam("verify_type", 3)
                .build();

        HttpUtils.getInstance().request(postParams, KycTwoResponse.class, listener);

    }

    /**
     * Unlike the other update methods, skipFace and verify_type come from the bean, so the caller
     * selects the verification type. Card front and face photo URLs are also read from the bean
     * and skipped when null.
     */
    public static void UpDateKycTypeName(KycUpDateBean kycUpDateBean, SimpleResponseListener<ResultResponse> responseListener) {
        PostParams.Builder<PostParams.Builder, PostParams> builder = BParamsBuilder.post();
        builder.url(Urls.USE_KYC_UPDATE);

        if (kycUpDateBean.getCountryCode() != null) {builder.addParam("country_code", kycUpDateBean.getCountryCode());}

        if (kycUpDateBean.isSelectChina()) {
            if (kycUpDateBean.getName() != null) {builder.addParam("name", kycUpDateBean.getName());}
        } else {
            if (kycUpDateBean.getFirstName() != null) {builder.addParam("first_name", kycUpDateBean.getFirstName());}

            if (kycUpDateBean.getLastName() != null) {builder.addParam("second_name", kycUpDateBean.getLastName());}
        }

        if (kycUpDateBean.getCardType() != null) {builder.addParam("card_type", kycUpDateBean.getCardType());}

        if (kycUpDateBean.getCardNo() != null) {builder.addParam("card_no", kycUpDateBean.getCardNo());}

        if (kycUpDateBean.getCardFrontUrl() != null) {builder.addParam("cardFrontUrl", kycUpDateBean.getCardFrontUrl());}

        if (kycUpDateBean.getFacePhotoUrl() != null) {builder.addParam("facePhotoUrl", kycUpDateBean.getFacePhotoUrl());}

        if (kycUpDateBean.getUpdateReason() != null) {builder.addParam("updateReason", kycUpDateBean.getUpdateReason());}
        builder.addParam("updateReasonId", kycUpDateBean.getUpdateReasonId());
        builder.addParam("skipFace", kycUpDateBean.getSkipFace());
        builder.addParam("verify_type", kycUpDateBean.getVerifyType());

        PostParams postParams = builder.build();
        HttpUtils.getInstance().request(postParams, ResultResponse.class, responseListener);

    }

    /**
     * Sends verify_type 1 with skipFace 0 and attaches photo files instead of image URLs. Text
     * fields are added without null checks, unlike UpDateKyc and UpDateKycTypeName.
     */
    public static void UpDateKycTypeOther(KycUpDateBean kycUpDateBean, SimpleResponseListener<ResultResponse> responseListener) {
        PostParams.Builder<PostParams.Builder, PostParams> builder = BParamsBuilder.post();
        builder.url(Urls.USE_KYC_UPDATE);
        builder.addParam("country_code", kycUpDateBean.getCountryCode());

        if (kycUpDateBean.isSelectChina()) {
            builder.addParam("name", kycUpDateBean.getName());
        } else {
            builder.addParam("first_name", kycUpDateBean.getFirstName());
            builder.addParam("second_name", kycUpDateBean.getLastName());
        }

        builder.addParam("card_type", kycUpDateBean.getCardType());
        builder.addParam("card_no", kycUpDateBean.getCardNo());
        // Each file path is checked for null before wrapping, since new File(null) would throw. A
        // null path simply leaves that file out of the multipart request.
        if (kycUpDateBean.getIdPhotoFile() != null) {
            builder.addFile("idPhotoFile", new File(kycUpDateBean.getIdPhotoFile()));
        }
        if (kycUpDateBean.getFacePhotoFile() != null) {
            builder.addFile("facePhotoFile", new File(kycUpDateBean.getFacePhotoFile()));
        }
        builder.addParam("updateReasonId", kycUpDateBean.getUpdateReasonId());
        builder.addParam("updateReason", kycUpDateBean.getUpdateReason());
        // Fixed control values across the update methods: this one sends skipFace 0 with
        // verify_type 1, UpDateKyc sends 1 with 2, and UpDateKycTwo sends 1 with 3.
        builder.addParam("skipFace", 0);
        builder.addParam("verify_type", 1);

        PostParams postParams = builder.build();
        HttpUtils.getInstance().request(postParams, ResultResponse.class, responseListener);


    }


    /**
     * 获取对应kyc等级所需要的数据
     *
     * @param kycLevel         等级数
     * @param responseListener 响应监听回调事件
     */
    public static void RequestKycConfig(String cuntryCode, int kycLevel, SimpleResponseListener<KycLevelBean> responseListener) {

        // country_code and kyc_level are both sent as query parameters, and the reply is parsed
        // into KycLevelBean.
        GetParams baseParams = BParamsBuilder.get()
                .url(Urls.API_KYC_CONFIG)
                .addParam("country_code", cuntryCode)
                .addParam("kyc_level", kycLevel)
                .build();

        HttpUtils.getInstance().request(baseParams, KycLevelBean.class, responseListener);

    }

    /**
     * 返回当前kyc等级和可升级等级信息
     *
     * @param responseListener
     */
    public static void RequestKycLevels(SimpleResponseListener<KycLevelsResponse> responseListener) {
        GetParams baseParams = BParamsBuilder.get()
                .url(Urls.API_KYC_LEVEL)
                .build();

        // No parameters are sent; the reply is parsed as KycLevelsResponse.
        HttpUtils.getInstance().request(baseParams, KycLevelsResponse.class, responseListener);
    }

    /**
     * 认证为第一级
     *
     * @param cuntryCode            国家代码
     * @param chineseName           中文名
     * @param firstName             姓名
     * @param secondName            姓氏
     * @param certificatesTypeValue 证件类型
     * @param certificatesValue     证件号码
     * @param responseListener      响应监听回调事件
     */
    public static void RequestKycBasicVerify(String cuntryCode, String chineseName, String firstName,
                                             String secondName, int certificatesTypeValue, String certificatesValue, SimpleResponseListener<ResultResponse> responseListener) {
        // Sends name, first_name and second_name together, with no isSelectChina-style choice
        // between them, so the caller decides which of them to fill.
        PostParams baseParams = BParamsBuilder.post()
                .url(Urls.API_KYC_BASIC_VERIFY)
                .addParam("country_code", cuntryCode)
                .addParam("name", chineseName)
                .addParam("first_name", firstName)
                .addParam("second_name", secondName)
                .addParam("card_type", certificatesTypeValue)
                .addParam("card_no", certificatesValue)
                .build();

        HttpUtils.getInstance().request(baseParams, ResultResponse.class, responseListener);
    }

    /**
     * 提交证件照片url
     *
     * @param cardFrontUrl     正面url
     * @param cardBackUrl      反面url
     * @param cardHandUrl      手持url
     * @param responseListener 响应监听回调事件
     */
    public static void RequestKycPhotoVerify(String cardFrontUrl, String cardBackUrl, String cardHandUrl, SimpleResponseListener<LvTwoSubmitResponse> responseListener) {

        // Keys here use snake_case (card_front_url), whereas the update methods send camelCase
        // keys (cardFrontUrl) to a different endpoint. Keep each endpoint's naming when editing.
        PostParams postParams = BParamsBuilder.post()
                .url(Urls.API_KYC_PHOTO_VERIFY)
                .addParam("card_front_url", cardFrontUrl)
                .addParam("card_back_url", cardBackUrl)
                .addParam("card_hand_url", cardHandUrl)
                .build();

        HttpUtils.getInstance().request(postParams, LvTwoSubmitResponse.class, responseListener);
    }

    /**
     * 准备活体人脸识别
     *
     * @param orderNo
     * @param responseListener
     */
    public static void RequestKycFacePrepareSdk(String orderNo, SimpleResponseListener<ResultResponse> responseListener) {

        // order_no is sent as a GET query parameter here, while RequestKycFaceVerify posts the
        // same key in a POST request.
        GetParams getParams = BParamsBuilder.get()
                .url(Urls.API_KYC_FACE_PREPARE_SDK)
                .addParam("order_no", orderNo)
                .build();

        HttpUtils.getInstance().request(getParams, ResultResponse.class, responseListener);
    }

    /**
     * 人脸识别验证
     */
    public static void RequestKycFaceVerify(String orderNo, SimpleResponseListener<ResultResponse> responseListener) {

        PostParams postParams = BParamsBuilder.post()
                .url(Urls.API_KYC_FACE_VERIFY)
                .addParam("order_no", orderNo)
                .build();

        HttpUtils.getInstance().request(postParams, ResultResponse.class, responseListener);
    }


    /**
     * 上传认证视频
     *
     * @param file
     * @param callback
     */
    public static void RequestKycVideoUpload(File file, SimpleResponseListener<KycVideoUploadResponse> callback) {

        // The File is passed through as given, so the caller owns it. The multipart key is
        // upload_video_file, and the reply is parsed as KycVideoUploadResponse.
        PostParams postParams = BParamsBuilder.post()
                .url(Urls.API_KYC_VIDEO_UPLOAD)
                .addFile("upload_video_file", file)
                .build();

        HttpUtils.getInstance().request(postParams, KycVideoUploadResponse.class, callback);
    }

    /**
     * 提交认证视频url
     *
     * @param videoUrl
     * @param callback
     */
    public static void RequestKycVideoVerify(String videoUrl, SimpleResponseListener<ResultResponse> callback) {

        // Only a video_url string is sent, so here the video is referenced by URL rather than
        // uploaded as a file.
        PostParams postParams = BParamsBuilder.post()
                .url(Urls.API_KYC_VIDEO_VERIFY)
                .addParam("video_url", videoUrl)
                .build();

        HttpUtils.getInstance().request(postParams, ResultResponse.class, callback);

    }


    /**
     * 人脸验证
     *
     * @param idPhotoFile
     * @param facePhotoFile
     * @param responseListener
     */
    public static void RequestKycFaceVerifyV2(String idPhotoFile, String facePhotoFile, SimpleResponseListener<KycTwoResponse> responseListener) {

        // Uses the same idPhotoFile and facePhotoFile keys and KycTwoResponse type as
        // UploadVerifyImg, but targets API_KYC_VIDEO_VERIFY_V2. Both paths must be non-null for
        // new File to succeed.
        PostParams postParams = BParamsBuilder.post()
                .url(Urls.API_KYC_VIDEO_VERIFY_V2)
                .addFile("idPhotoFile", new File(idPhotoFile))
                .addFile("facePhotoFile", new File(facePhotoFile))
                .build();

        HttpUtils.getInstance().request(postParams, KycTwoResponse.class, responseListener);

    }

}
