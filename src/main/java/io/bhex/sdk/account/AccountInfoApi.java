package io.bhex.sdk.account;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.bean.ResetApplyGetResponse;
import io.bhex.sdk.security.bean.OrderIdParamResponse;

/**
 * Account calls around the login.
 */
public class AccountInfoApi {

    /** Sends a quick-login code to the mobile, after the human check. */
    public static void requestMobileVerifyCodeOfQuickLogin(String mobile, String captchaResponse, String captchaId,
                                                           String nationalCode, String challenge,
                                                           SimpleResponseListener<OrderIdParamResponse> listener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_QUICK_LOGIN_MOBILE_VERIFY_CODE)
                .addParam("mobile", mobile)
                .addParam("national_code", nationalCode)
                .addParam("captcha_response", captchaResponse)
                .addParam("captcha_id", captchaId)
                .addParam("challenge", challenge)
                .build();
        HttpUtils.getInstance().request(params, OrderIdParamResponse.class, listener);
    }

    /** Removes the symbol from the user's favourites when it is one, else adds it. */
    public static void RequestFavoriteSymbol(boolean isFavorite, String exchangeId, String symbolId,
                                             SimpleResponseListener<ResultResponse> listener) {
        PostParams params = BParamsBuilder.post()
                .url(isFavorite ? Urls.API_FAVORITE_CANCEL : Urls.API_FAVORITE_CREATE)
                .addParam("exchange_id", exchangeId)
                .addParam("symbol_id", symbolId)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** Adds the symbols (symbol ids joined by commas) of one exchange to the user's favourites. */
    public static void RequestBatchFavoriteSymbol(String exchangeId, String symbols,
                                                  SimpleResponseListener<ResultResponse> listener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_FAVORITE_BATCH_CREATE)
                .addParam("exchange_id", exchangeId)
                .addParam("symbol_ids", symbols)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** Names the user who invited the logged-in user (their user id). */
    public static void bindInvite(Long inviteId, SimpleResponseListener<ResultResponse> listener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_BIND_INVITE)
                .addParam("invite_user_id", inviteId)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** The logged-in user's application to reset the security settings. */
    public static void ResetApplyGet(SimpleResponseListener<ResetApplyGetResponse> listener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_RESET_APPLY_GET)
                .build();
        HttpUtils.getInstance().request(params, ResetApplyGetResponse.class, listener);
    }
}
