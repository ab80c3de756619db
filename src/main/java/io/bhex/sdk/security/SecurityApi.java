/*
 * Wraps account-security endpoints as static POST requests: each method fills a BParamsBuilder
 * with fixed form keys, builds PostParams and hands them to the shared HttpUtils instance with a
 * response class and the caller's listener, so results arrive only through that listener.
 * Verification codes come either from the first-email/first-mobile URLs, which carry the address
 * and captcha fields, or from the private sendVerifyCodeWithToken overloads, which send only a
 * type string. The order ids and codes those OrderIdParamResponse requests yield are then passed
 * back into the bind, change, unbind, phishing-code and fund-password calls, so a code request
 * comes before its action call.
 */
package io.bhex.sdk.security;

import com.google.gson.Gson;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import com.ralvevio.tools.MD5Utils;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.bean.ResetSafeVerifyInformationBean;
import io.bhex.sdk.security.bean.GAInfoResponse;
import io.bhex.sdk.security.bean.OrderIdParamResponse;

/**
 * Holds no fields and only static methods, so no instance or setup is needed and calls share no
 * state beyond the HttpUtils singleton.
 */
public class SecurityApi {

    /**
     * Sends a POST with no form parameters and parses the reply into GAInfoResponse;
     * getChangeGAInfo below is the same request aimed at a different URL.
     */
    public static void getBindGAInfo(SimpleResponseListener<GAInfoResponse> listener){
        PostParams params = BParamsBuilder.post().url(Urls.API_BIND_GA_INFO).build();
        HttpUtils.getInstance().request(params, GAInfoResponse.class, listener);
    }

    /**
     * Differs from getBindGAInfo only in using API_CHANGE_GA_INFO.
     */
    public static void getChangeGAInfo(SimpleResponseListener<GAInfoResponse> listener){
        PostParams params = BParamsBuilder.post().url(Urls.API_CHANGE_GA_INFO).build();
        HttpUtils.getInstance().request(params, GAInfoResponse.class, listener);
    }




    /**
     * 绑定邮箱
     *
     * @param email         邮箱地址
     * @param captchaResponse
     * @param captchaId  滑块验证码参数
     * @param challenge
     * @param listener      结果回调
     */
    public static void requestEmailVerifyCodeOfBindEmail(String email,String captchaResponse, String captchaId, String challenge, SimpleResponseListener<OrderIdParamResponse> listener) {
        // Sends type "6" to the first-email endpoint with the new address;
        // requestMobileVerifyCodeOfBindEmail sends the same "6" to the token mobile endpoint,
        // which carries no address.
        requestEmailVerifyCode("6", email,captchaResponse,captchaId, challenge, listener);
    }

    /**
     * Note the argument order here is captchaResponse, captchaId, challenge, while the captcha
     * overload of sendVerifyCodeWithToken takes captchaResponse, challenge, captchaId; both are
     * plain Strings, so a swapped argument still compiles and simply sends the wrong value under
     * the key.
     */
    public static void requestEmailVerifyCode(String type, String email,String captchaResponse,String captchaId, String challenge, SimpleResponseListener<OrderIdParamResponse> listener) {
        // Every argument is added unconditionally, including the three captcha fields, so callers
        // supply all of them for each request.
        PostParams params = BParamsBuilder.post().url(Urls.API_GET_BASIC_VERIFY_CODE_FIRST_EMAIL_URL)
                .addParam("type", type)
                .addParam("email", email)
                .addParam("captcha_response",captchaResponse)
                .addParam("challenge", challenge)
                .addParam("captcha_id", captchaId)
                .build();
        HttpUtils.getInstance().request(params, OrderIdParamResponse.class, listener);
    }

    /**
     * 绑定手机号
     *
     * @param mobile            手机号
     * @param captcha_response
     * @param captcha_id     滑块验证码参数
     * @param national_code     国际码
     * @param challenge
     * @param simpleResponseListener 结果回调
     */
    public static void requestMobileVerifyCodeOfBindMobile(String mobile,
                                                           String captcha_response,
                                                           String captcha_id,
                                                           String national_code,String challenge,
                                                           SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Uses type "5", which requestEmailVerifyCodeOfBindMobile also sends, but to the token
        // email endpoint.
        requestMobileVerifyCode("5", mobile, captcha_response, captcha_id, national_code, challenge, simpleResponseListener);
    }

    /**
     * The country code travels separately as national_code, so mobile is passed without it.
     */
    public static void requestMobileVerifyCode(String type,
                                               String mobile,
                                               String captcha_response,
                                               String captcha_id,
                                               String national_code, String challenge,
                                               SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        PostParams params = BParamsBuilder.post().url(Urls.API_GET_BASIC_VERIFY_CODE_FIRST_MOBILE_URL)
                .addParam("type", type)
                .addParam("national_code", national_code)
                .addParam("mobile", mobile)
                .addParam("captcha_response", captcha_response)
                .addParam("challenge", challenge)
                .addParam("captcha_id", captcha_id)
                .build();
        HttpUtils.getInstance().request(params, OrderIdParamResponse.class, simpleResponseListener);
    }

    public static void requestNewMobileVerifyCodeOfChangeMobile(String mobile,
                                                                String captcha_response,
                                                                String captcha_id,
                                                                String national_code,
                                                                String challenge, SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Shares type "26" with the two token requests below; this one goes to the first-mobile
        // endpoint with the new number and captcha fields.
        requestMobileVerifyCode("26", mobile, captcha_response, captcha_id, national_code, challenge, simpleResponseListener);
    }

    /*获取验证码方法*/

    public static void requestMobileVerifyCodeOfChangeMobile(SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Token variant: only type "26" is posted, with no mobile number or captcha.
        sendVerifyCodeWithToken(false, "26", simpleResponseListener);
    }

    public static void requestEmailVerifyCodeOfChangeMobile(SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        sendVerifyCodeWithToken(true, "26", simpleResponseListener);
    }

    public static void requestNewEmailVerifyCodeOfChangeEmail(String email,
                                                              String captcha_response,
                                                              String captcha_id,
                                                              String challenge, SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Type "25" is also used by requestEmailVerifyCodeOfChangeEmail and
        // requestMobileVerifyCodeOfChangeEmail, which differ only in endpoint and in carrying no
        // address.
        requestEmailVerifyCode("25", email,captcha_response,  captcha_id,challenge, simpleResponseListener);
    }

    public static void requestEmailVerifyCodeOfChangeEmail(SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Posts type "25" to the token email endpoint.
        sendVerifyCodeWithToken(true, "25", simpleResponseListener);
    }

    public static void requestMobileVerifyCodeOfChangeEmail(SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Same type "25" as above, routed to the token mobile endpoint because isEmail is false.
        sendVerifyCodeWithToken(false, "25", simpleResponseListener);
    }

    public static void requestEmailVerifyCodeOfBindMobile(SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Same type "5" as requestMobileVerifyCodeOfBindMobile, sent to the token email endpoint
        // with no address.
        sendVerifyCodeWithToken(true, "5", simpleResponseListener);
    }

    public static void requestMobileVerifyCodeOfBindEmail(SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Same type "6" as requestEmailVerifyCodeOfBindEmail, routed to the token mobile endpoint.
        sendVerifyCodeWithToken(false, "6", simpleResponseListener);
    }

    public static void requestMobileVerifyCodeOfunBindGA(String captchaResponse, String challenge, String captchaId, SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Uses the captcha overload, whose parameter order is captchaResponse, challenge,
        // captchaId; the arguments are forwarded in exactly that order.
        sendVerifyCodeWithToken(false, "19",captchaResponse,  challenge, captchaId, simpleResponseListener);
    }

    public static void requestEmailVerifyCodeOfunBindGA(String captchaResponse, String challenge, String captchaId, SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Email counterpart of the call above; both use type "19" and differ only in isEmail.
        sendVerifyCodeWithToken(true, "19",captchaResponse,  challenge, captchaId, simpleResponseListener);
    }

    public static void requestEmailVerifyCodeOfunBindMobile(SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Posts type "18" to the token email endpoint with no captcha fields.
        sendVerifyCodeWithToken(true, "18", simpleResponseListener);
    }

    /**
     * 设置防钓鱼码
     *
     * @param phishingCode      防钓鱼码
     * @param orderId           验证码订单id  order_id
     * @param verifyCode        邮箱或手机收到的验证码  verify_code
     * @param simpleResponseListener 结果回调
     */
    public static void setAntiPhishingCode(String phishingCode, String orderId, String verifyCode, SimpleResponseListener<ResultResponse> simpleResponseListener) {
        // auth_type is always the integer 2; only the phishing code and the order id and code pair
        // vary between calls.
        PostParams params = BParamsBuilder.post().url(Urls.API_SET_ANTI_PHISHING_CODE)
                .addParam("anti_phishing_code", phishingCode)
                .addParam("auth_type", 2)
                .addParam("order_id", orderId)
                .addParam("verify_code", verifyCode)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, simpleResponseListener);
    }

    /**
     * 绑定邮箱
     *
     * @param email                      邮箱地址 email
     * @param emailOrderId               email_order_id
     * @param emailVerifyCode            email verify_code
     * @param orderId                    order_id
     * @param verifyCode                 verify_code
     * @param simpleResponseListener 结果回调
     */
    public static void bindEmail(String email, String emailOrderId, String emailVerifyCode, String orderId, String verifyCode, SimpleResponseListener<ResultResponse> simpleResponseListener) {
        // Takes two order id and code pairs: email_order_id and email_verify_code, plus a separate
        // order_id and verify_code pair, each sent under its own key.
        PostParams params = BParamsBuilder.post().url(Urls.API_BIND_EMAIL)
                .addParam("email", email)
                .addParam("email_order_id", emailOrderId)
                .addParam("email_verify_code", emailVerifyCode)
                .addParam("order_id", orderId)
                .addParam("verify_code", verifyCode)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, simpleResponseListener);
    }


    /**
     * 绑定手机号
     *
     * @param nationalCode              国际码 national_code
     * @param mobile                    手机号  mobile
     * @param mobileOrderId             验证码订单id mobile_order_id
     * @param mobileVerifyCode          验证码  mobile_verify_code
     * @param orderId                   order_id
     * @param verifyCode                verify_code
     * @param simpleResponseListener 结果回调
     */
    public static void bindMobile(String nationalCode, String mobile, String mobileOrderId, String mobileVerifyCode, String orderId, String verifyCode, SimpleResponseListener<ResultResponse> simpleResponseListener) {
        // The new number is described by national_code plus mobile, with its own mobile_order_id
        // and mobile_verify_code, alongside an independent order_id and verify_code pair.
        PostParams params = BParamsBuilder.post().url(Urls.API_BIND_MOBILE)
                .addParam("national_code", nationalCode)
                .addParam("mobile", mobile)
                .addParam("mobile_order_id", mobileOrderId)
                .addParam("mobile_verify_code", mobileVerifyCode)
                .addParam("order_id", orderId)
                .addParam("verify_code", verifyCode)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, simpleResponseListener);
    }

    /**
     * 修改绑定手机号
     *
     * @param originalMobileOrderId   验证短信的orderid original_mobile_order_id
     * @param originalMobileVerifyCode 短信验证码 original_mobile_verify_code
     * @param nationalCode             新手机号国际码 national_code
     * @param mobile                   新手机号 mobile
     * @param alterMobileOrderId       新手机短信验证码orderid alter_mobile_order_id
     * @param alterMobileVerifyCode    新手机短信验证码 alter_mobile_verify_code
     * @param emailOrderId             邮箱验证码orderid email_order_id
     * @param emailVerifyCode          邮箱验证码 email_verify_code
     * @param gaVerifyCode             ga验证码 ga_verify_code
     * @param simpleResponseListener      结果回调
     */
    public static void changeMobile(String originalMobileOrderId, String originalMobileVerifyCode, String nationalCode, String mobile,
                                    String alterMobileOrderId, String alterMobileVerifyCode, String emailOrderId, String emailVerifyCode, String gaVerifyCode, SimpleResponseListener<ResultResponse> simpleResponseListener) {
        // All nine fields are added unconditionally, covering the old-number pair, the new number
        // with its pair, the email pair and a GA code.
        PostParams params = BParamsBuilder.post().url(Urls.API_CHANGE_MOBILE)
                .addParam("original_mobile_order_id", originalMobileOrderId)
                .addParam("original_mobile_verify_code", originalMobileVerifyCode)
                .addParam("national_code", nationalCode)
                .addParam("mobile", mobile)
                .addParam("alter_mobile_order_id", alterMobileOrderId)
                .addParam("alter_mobile_verify_code", alterMobileVerifyCode)
                .addParam("email_order_id", emailOrderId)
                .addParam("email_verify_code", emailVerifyCode)
                .addParam("ga_verify_code", gaVerifyCode)
                .build();

        HttpUtils.getInstance().request(params, ResultResponse.class, simpleResponseListener);
    }

    /**
     * 修改绑定邮箱
     *
     * @param originalEmailOrderId   原邮箱订单号  original_email_order_id
     * @param originalEmailVerifyCode 原邮箱验证码 original_email_verify_code
     * @param email                   新的邮箱 email
     * @param alterEmailOrderId       新邮箱验证码订单号 alter_email_order_id
     * @param alterEmailVerifyCode    新邮箱验证码 alter_email_verify_code
     * @param mobileOrderId           手机验证码订单号 mobile_order_id
     * @param mobileVerifyCode        手机验证码 mobile_verify_code
     * @param gaVerifyCode            ga验证码 ga_verify_code
     * @param simpleResponseListener     结果回调
     */

    public static void changeEmail(String originalEmailOrderId, String originalEmailVerifyCode, String email,
                                   String alterEmailOrderId, String alterEmailVerifyCode, String mobileOrderId, String mobileVerifyCode, String gaVerifyCode, SimpleResponseListener<ResultResponse> simpleResponseListener) {
        // Adds the old-email pair, the new address with its pair, the mobile pair and the GA code.
        PostParams params = BParamsBuilder.post().url(Urls.API_CHANGE_EMAIL)
                .addParam("original_email_order_id", originalEmailOrderId)
                .addParam("original_email_verify_code", originalEmailVerifyCode)
                .addParam("email", email)
                .addParam("alter_email_order_id", alterEmailOrderId)
                .addParam("alter_email_verify_code", alterEmailVerifyCode)
                .addParam("mobile_order_id", mobileOrderId)
                .addParam("mobile_verify_code", mobileVerifyCode)
                .addParam("mobile_verify_code", mobileVerifyCode)
                .addParam("ga_verify_code", gaVerifyCode)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, simpleResponseListener);
    }

    /**
     * 获取验证码
     *
     * @param isEmail
     * @param type
     * @param simpleResponseListener
     */
    private static void sendVerifyCodeWithToken(boolean isEmail, String type,SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Picks the endpoint from isEmail; for example isEmail true with type "25" posts type=25
        // to API_GET_VERIFY_CODE_EMAIL_URL, and false sends the same body to the mobile URL.
        String url = isEmail ? Urls.API_GET_VERIFY_CODE_EMAIL_URL : Urls.API_GET_VERIFY_CODE_MOBILE_URL;
        PostParams params = BParamsBuilder.post().url(url)
                .addParam("type", type)
                .build();

        HttpUtils.getInstance().request(params, OrderIdParamResponse.class, simpleResponseListener);
    }

    /**
     * Same URL choice as the two-argument overload, but also posts the three captcha fields in the
     * order captchaResponse, challenge, captchaId.
     */
    private static void sendVerifyCodeWithToken(boolean isEmail, String type,String captchaResponse, String challenge, String captchaId,SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        String url = isEmail ? Urls.API_GET_VERIFY_CODE_EMAIL_URL : Urls.API_GET_VERIFY_CODE_MOBILE_URL;
        PostParams params = BParamsBuilder.post().url(url)
                .addParam("type", type)
                .addParam("captcha_response",captchaResponse)
                .addParam("challenge", challenge)
                .addParam("captcha_id", captchaId)
                .build();
        HttpUtils.getInstance().request(params, OrderIdParamResponse.class, simpleResponseListener);
    }

    /**
     * 发送防钓鱼码验证码
     */
    public static void  sendAntiPhishingCodeVerifyCode(boolean isEmail,SimpleResponseListener<OrderIdParamResponse> simpleResponseListener){
        // Type "24" is fixed; only the channel varies with isEmail.
        sendVerifyCodeWithToken(isEmail,"24",simpleResponseListener);
    }

    /**
     * 发送初级和高级用户的验证码
     *
     * @param isEmail mobile / email
     */
    public static void sendFundVerifyCode(boolean isEmail, boolean isPrimary, SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Maps isPrimary to the type string: true sends "15", false sends "16", and isEmail picks
        // email or mobile delivery.
        sendVerifyCodeWithToken(isEmail, isPrimary ? "15" : "16", simpleResponseListener);
    }

    /**
     * 绑定GA 发送验证码
     *
     * @param isEmail 是否发送到邮箱
     */
    public static void sendBindGAVerifyCode(boolean isEmail,SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Type "7" with the channel chosen by isEmail.
        sendVerifyCodeWithToken(isEmail, "7", simpleResponseListener);
    }

    /**
     * ga更改验证码
     *
     * @param isEmail
     * @param simpleResponseListener
     */
    public static void sendChangeGAVerifyCode(boolean isEmail,SimpleResponseListener<OrderIdParamResponse> simpleResponseListener) {
        // Type "27" with the channel chosen by isEmail.
        sendVerifyCodeWithToken(isEmail, "27", simpleResponseListener);
    }

    /**
     * 设置资金密码
     * @param isPrimary
     * @param pwd
     * @param pwd2
     * @param orderId
     * @param verifyCode
     * @param simpleResponseListener
     */

    public static void setFinancePasswd(boolean isPrimary, String pwd, String pwd2, String orderId, String verifyCode, SimpleResponseListener<ResultResponse> simpleResponseListener) {
        // isPrimary maps to type "1" when true and "2" when false, matching the primary flag of
        // sendFundVerifyCode.
        PostParams params = BParamsBuilder.post().url(Urls.API_SET_TRADE_PASSWD)
                .addParam("type", isPrimary ? "1" : "2")
                .addParam("trade_pwd", MD5Utils.encode(pwd))
                .addParam("trade_pwd2", MD5Utils.encode(pwd2))
                .addParam("order_id", orderId)
                .addParam("verify_code", verifyCode)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, simpleResponseListener);
    }

    /**
     * 绑定 ga
     *
     * @param orderId            邮箱或者手机验证码订单id order_id
     * @param verifyCode         邮箱或者手机收到的验证码 verify_code
     * @param gaCode             ga验证码 ga_code
     * @param simpleResponseListener 结果回调
     */
    public static void bindGA(String orderId, String verifyCode, String gaCode, SimpleResponseListener<ResultResponse> simpleResponseListener) {
        // Sends the GA code together with the order id and code pair from a prior
        // verification-code request.
        PostParams params = BParamsBuilder.post().url(Urls.API_BIND_GA)
                .addParam("ga_code", gaCode)
                .addParam("order_id", orderId)
                .addParam("verify_code", verifyCode)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, simpleResponseListener);
    }

    /**
     * ga更改
     *
     * @param orderId
     * @param verifyCode
     * @param originalGaCode
     * @param alterGaCode
     * @param simpleResponseListener
     */
    public static void changeGA(String orderId, String verifyCode, String originalGaCode, String alterGaCode, SimpleResponseListener<ResultResponse> simpleResponseListener) {
        // Sends both the current and the new GA codes alongside one order id and code pair.
        PostParams params = BParamsBuilder.post().url(Urls.API_CHANGE_GA)
                .addParam("original_ga_code", originalGaCode)
                .addParam("alter_ga_code", alterGaCode)
                .addParam("order_id", orderId)
                .addParam("verify_code", verifyCode)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, simpleResponseListener);
    }

    /***
     *解绑ga使用短信与邮箱的
     * @param mobileOrderId
     * @param mobileverifyCode
     * @param emailOrderId
     * @param emailverfyCode
     * @param listener
     */

    public static void unBingGA(String mobileOrderId, String mobileverifyCode, String emailOrderId, String emailverfyCode, SimpleResponseListener<ResultResponse> listener) {
        // Posts to Urls.unbindGa2 with a mobile pair and an email pair and no GA code.
        PostParams params = BParamsBuilder.post().url(Urls.unbindGa2)
                .addParam("mobile_order_id", mobileOrderId)
                .addParam("mobile_verify_code", mobileverifyCode)
                .addParam("email_order_id", emailOrderId)
                .addParam("email_verify_code", emailverfyCode)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /***
     *解绑手机使用ga与邮箱的
     * @param gaCode
     * @param emailOrderId
     * @param emailverfyCode
     * @param listener
     */
    public static void unBingMobile(String gaCode, String emailOrderId, String emailverfyCode, SimpleResponseListener<ResultResponse> listener) {
        // The gaCode argument is sent under ga_verify_code, together with an email pair and no
        // mobile pair.
        PostParams params = BParamsBuilder.post().url(Urls.unbindMobile2)
                .addParam("ga_verify_code", gaCode)
                .addParam("email_order_id", emailOrderId)
                .addParam("email_verify_code", emailverfyCode)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }
    /**
     * 申请重置安全验证
     *
     * @param accountResetInformaitonBean
     * @param position
     * @param simpleResponseListener
     */
    public static void resetApply(ResetSafeVerifyInformationBean accountResetInformaitonBean,int position, SimpleResponseListener<ResultResponse> simpleResponseListener) {
        // Fields are added one by one because several are optional, so the builder is kept in a
        // variable instead of chained.
        PostParams.Builder<PostParams.Builder, PostParams> builder = BParamsBuilder.post();
        builder.url(Urls.RESET_APPLY);
        // account is added only when non-null, leaving the key out of the request entirely
        // otherwise.
        if (accountResetInformaitonBean.getAccount() != null) {
            builder.addParam("account", accountResetInformaitonBean.getAccount());
        }
        // type, firstName and the card fields below are added unconditionally, whatever their
        // values.
        builder.addParam("type",accountResetInformaitonBean.getType());//登录方式
        builder.addParam("firstName", accountResetInformaitonBean.getFirstName());
        // The last name is sent under the key secondName, and only when isSelectChina is false.
        if (!accountResetInformaitonBean.isSelectChina()) {
            builder.addParam("secondName", accountResetInformaitonBean.getLastName());//非中文情况下才有
        }
        if (accountResetInformaitonBean.getCountryCode() != null) {
            builder.addParam("countryCode", accountResetInformaitonBean.getCountryCode());
        }
        builder.addParam("countryCode", accountResetInformaitonBean.getCountryCode());
        // cardType takes the certificate type index from the bean.
        builder.addParam("cardType", accountResetInformaitonBean.getCertificateTypeIndex());
        builder.addParam("cardNo", accountResetInformaitonBean.getCertificate());
        builder.addParam("cardFrontUrl", accountResetInformaitonBean.getFrontImgUrl());
        builder.addParam("cardHandUrl", accountResetInformaitonBean.getHandImgUrl());
        if (accountResetInformaitonBean.getNewMobile() != null) {
            builder.addParam("newMobile", accountResetInformaitonBean.getNewMobile());
        }
        if (accountResetInformaitonBean.getMobileOrderId() != null) {
            // The order id string is converted with Long.valueOf, so it is sent as a number; for
            // example "1024" becomes 1024L, while a non-numeric or out-of-range string throws
            // NumberFormatException before any request is made.
            builder.addParam("mobileOrderId", Long.valueOf(accountResetInformaitonBean.getMobileOrderId()));
        }
        if (accountResetInformaitonBean.getMobileVerifyCode() != null) {
            builder.addParam("mobileVerifyCode", accountResetInformaitonBean.getMobileVerifyCode());
        }
        if (accountResetInformaitonBean.getNewEmail()!=null) {
            builder.addParam("newEmail", accountResetInformaitonBean.getNewEmail());
        }
        if (accountResetInformaitonBean.getEmailOrderId() != null) {
            // Same numeric conversion as mobileOrderId, with the same NumberFormatException on
            // input that is not a whole number.
            builder.addParam("emailOrderId", Long.valueOf(accountResetInformaitonBean.getEmailOrderId()));
        }

        if (accountResetInformaitonBean.getEmailVerifyCode() != null) {
            builder.addParam("emailVerifyCode", accountResetInformaitonBean.getEmailVerifyCode());
        }
        // The GA code, like the other verification fields, is included only when set.
        if (accountResetInformaitonBean.getGaVerifyCode() != null) {
            builder.addParam("gaVerifyCode", accountResetInformaitonBean.getGaVerifyCode());
        }
        // position is the int argument, added last and always present.
        builder.addParam("position",position);
        PostParams params= builder.build();
        Gson gson=new Gson();
        String jsonStr=gson.toJson(params);
        // The built params go to HttpUtils like every other request here, parsed into
        // ResultResponse for the listener.
        HttpUtils.getInstance().request(params, ResultResponse.class, simpleResponseListener);
    }

}
