/*
 * Each method builds GET or POST params for one Urls endpoint and hands them to HttpUtils, with
 * the class the reply is parsed into, and the listener hears the result. The URL is read from Urls
 * at call time, so UrlsConfig must have built the endpoints first; until then the URL is null.
 * None of the methods checks its arguments.
 */
package io.bhex.sdk.account;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.Urls;
import io.bhex.sdk.account.bean.OrderParamResponse;
import io.bhex.sdk.account.bean.ResetApplyGetResponse;
import io.bhex.sdk.account.bean.SubAccountListResponse;
import io.bhex.sdk.account.bean.ForgetPasswordResetSafeBean;
import io.bhex.sdk.account.bean.UserVerifyInfo;
import io.bhex.sdk.security.bean.OrderIdParamResponse;
import io.bhex.sdk.trade.bean.AssetBaseCoinTokens;
import io.bhex.sdk.trade.bean.CanTransferAssetResponse;

/**
 * Account calls around the login, and the user's accounts with the transfers between them.
 */
public class AccountInfoApi {

    /** Sends a quick-login code to the mobile, after the human check. */
    public static void requestMobileVerifyCodeOfQuickLogin(String mobile, String captchaResponse, String captchaId,
                                                           String nationalCode, String challenge,
                                                           SimpleResponseListener<OrderIdParamResponse> listener) {
        // The captcha id, response and challenge pass through untouched, beside the mobile and its
        // national code.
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
        // isFavorite is the state before the change: true picks the cancel path and false the
        // create path, and both send the same two fields.
        PostParams params = BParamsBuilder.post()
                .url(isFavorite ? Urls.API_FAVORITE_CANCEL : Urls.API_FAVORITE_CREATE)
                .addParam("exchange_id", exchangeId)
                .addParam("symbol_id", symbolId)
                .build();
        // Parsed as ResultResponse, so only success, code and msg are read.
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** Adds the symbols (symbol ids joined by commas) of one exchange to the user's favourites. */
    public static void RequestBatchFavoriteSymbol(String exchangeId, String symbols,
                                                  SimpleResponseListener<ResultResponse> listener) {
        // symbols goes as one symbol_ids field, so a list like "A,B" makes a single request.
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
        // Despite Get in its name, this posts with no fields.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_RESET_APPLY_GET)
                .build();
        HttpUtils.getInstance().request(params, ResetApplyGetResponse.class, listener);
    }

    /** The user's accounts (wallet, futures, margin, mining, game ...). */
    public static void RequestSubAccountList(SimpleResponseListener<SubAccountListResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_SUB_ACCOUNT_LIST_URL)
                .build();
        // The three account reads use GET; every other call here posts, even the reads
        // ResetApplyGet and RequestGetUserVerifyInfo.
        HttpUtils.getInstance().request(params, SubAccountListResponse.class, listener);
    }

    /** The tokens each account other than the wallet can hold. */
    public static void RequestBaseCoinTokens(SimpleResponseListener<AssetBaseCoinTokens> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_BASE_COIN_TOKENS_URL)
                .build();
        HttpUtils.getInstance().request(params, AssetBaseCoinTokens.class, listener);
    }

    /** The amount of a token the account (type and index) can transfer out now. */
    public static void RequestCanTransferAsset(String tokenId, int accountType, int accountIndex,
                                               SimpleResponseListener<CanTransferAssetResponse> listener) {
        // An account is named by its type and its index together, the same pair subAccountTransfer
        // takes for each side.
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_CAN_TRANSFER_ASSET_URL)
                .addParam("token_id", tokenId)
                .addParam("account_type", accountType)
                .addParam("account_index", accountIndex)
                .build();
        HttpUtils.getInstance().request(params, CanTransferAssetResponse.class, listener);
    }

    /** Moves amount of a token from one of the user's accounts to another (each by type and index). */
    public static void subAccountTransfer(String tokenId, String amount, int fromType, int fromIndex, int toType, int toIndex,
                                          SimpleResponseListener<ResultResponse> listener) {
        // amount stays the caller's text, so no floating-point rounding happens here; the two
        // accounts go as from_ and to_ pairs of type and index.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_SUB_ACCOUNT_TRANSFER_URL)
                .addParam("token_id", tokenId)
                .addParam("amount", amount)
                .addParam("from_account_type", fromType)
                .addParam("from_account_index", fromIndex)
                .addParam("to_account_type", toType)
                .addParam("to_account_index", toIndex)
                .build();
        // Parsed as ResultResponse, so the listener learns whether the move worked, not the new
        // balances.
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** Looks up an account (email or mobile) whose password is forgotten: its factors and reset status. */
    public static void checkUser(String account, SimpleResponseListener<ForgetPasswordResetSafeBean> listener) {
        // The account text goes as typed, in one field for both email and mobile.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_CHECK_USER)
                .addParam("account", account)
                .build();
        HttpUtils.getInstance().request(params, ForgetPasswordResetSafeBean.class, listener);
    }

    /** The logged-in user's identity verification (KYC). */
    public static void RequestGetUserVerifyInfo(SimpleResponseListener<UserVerifyInfo> listener) {
        // Like ResetApplyGet, a POST with no fields.
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_USER_VERIFY_INFO)
                .build();
        HttpUtils.getInstance().request(params, UserVerifyInfo.class, listener);
    }

    /** A verification code for the purpose (type) to the user's own mobile (1) or email (2). */
    public static void sendVerifyCode(int receiverType, String type, SimpleResponseListener<OrderParamResponse> listener) {
        // Only 2 selects the email path; 1 and any other value, such as 0, go to the mobile path.
        PostParams params = BParamsBuilder.post()
                .url(receiverType == 2 ? Urls.API_GET_VERIFY_CODE_EMAIL_URL : Urls.API_GET_VERIFY_CODE_MOBILE_URL)
                .addParam("type", type)
                .build();
        HttpUtils.getInstance().request(params, OrderParamResponse.class, listener);
    }
}
