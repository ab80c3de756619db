package io.bhex.sdk.otc.bean;

import io.bhex.sdk.utils.bean.UploadImgResponse;

/** The answer to an image uploaded for an OTC chat: the image's URL. */
public class OtcUploadImgResponse extends UploadImgResponse {
}
