package io.bhex.sdk.trade;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResponseListener;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.OTCUrls;
import io.bhex.sdk.GameUrls;
import io.bhex.sdk.Urls;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.cmc.bean.BalanceFlowResponse;
import io.bhex.sdk.game.bean.GameRecordPresenterBean;
import io.bhex.sdk.finance.bean.StakingAssetResponse;
import io.bhex.sdk.quote.bean.NewCoinPairListBean;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.bean.AddWithdrawAddressRequest;
import io.bhex.sdk.trade.bean.AddressCheckResponse;
import io.bhex.sdk.trade.bean.AddressLastListResponse;
import io.bhex.sdk.trade.bean.AddressListResponse;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.bean.AssetDataResponse;
import io.bhex.sdk.trade.bean.FuturesAssetListResponse;
import io.bhex.sdk.trade.bean.ChainTypeListResponse;
import io.bhex.sdk.trade.bean.CoinAddressBean;
import io.bhex.sdk.trade.bean.FeeBeanResponse;
import io.bhex.sdk.trade.bean.GeneralAddressListResponse;
import io.bhex.sdk.trade.bean.WithDrawCreateTwoBean;
import io.bhex.sdk.trade.bean.WithdrawCheckResponse;
import io.bhex.sdk.trade.bean.WithdrawCreateRequest;
import io.bhex.sdk.trade.bean.WithdrawFeeResponse;

import java.util.List;

/**
 * The logged-in user's assets.
 */
public class AssetApi {

    /** The total of all the user's accounts, valued by the server. */
    public static void RequstAllAsset(SimpleResponseListener<AllAssetResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_ALL_ASSET_URL)
                .build();
        HttpUtils.getInstance().request(params, AllAssetResponse.class, listener);
    }

    /** The balances of one of the user's accounts by its type (ACCOUNT_TYPE: futures, mining, game). */
    public static void RequestAccountAsset(int accountType, SimpleResponseListener<AssetDataResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_ACCOUNT_ASSET_URL)
                .addParam("accountType", accountType)
                .build();
        HttpUtils.getInstance().request(params, AssetDataResponse.class, listener);
    }

    /** The wallet (spot) account's balance of one token. */
    public static void RequestTokenIdAsset(String tokenId, SimpleResponseListener<AssetDataResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_ACCOUNT_ASSET_URL)
                .addParam("accountType", 1)
                .addParam("tokenId", tokenId)
                .build();
        HttpUtils.getInstance().request(params, AssetDataResponse.class, listener);
    }

    /** The user's staking (finance) assets, grouped by kind of product. */
    public static void RequestStakingAsset(SimpleResponseListener<StakingAssetResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.FINANCE_ASSET_LIST)
                .build();
        HttpUtils.getInstance().request(params, StakingAssetResponse.class, listener);
    }

    /** The futures account's amounts of a token (comma-separated ids), with the margin free to add. */
    public static void RequestFuturesTokenIdAsset(String tokenIds, SimpleResponseListener<FuturesAssetListResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_FUTURES_ASSET_URL)
                .addParam("token_ids", tokenIds)
                .build();
        HttpUtils.getInstance().request(params, FuturesAssetListResponse.class, listener);
    }

    /** The exchange's tokens, with their chains (the tokens of the app config). */
    public static void RequestTokens(final ResponseListener<List<QuoteTokensBean.TokenItem>> listener) {
        AppConfigManager.GetInstance().getAppConfig(new SimpleResponseListener<NewCoinPairListBean>() {
            @Override
            public void onSuccess(NewCoinPairListBean response) {
                if (response != null && response.token != null) {
                    listener.onSuccess(response.token);
                }
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
            }
        });
    }

    /** The chains of a token with their deposit and withdraw rules. */
    public static void RequestChainTypes(String tokenId, ResponseListener<ChainTypeListResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_TOKEN_CHAIN_TYPES_URL)
                .addParam("tokenId", tokenId)
                .build();
        HttpUtils.getInstance().request(params, ChainTypeListResponse.class, listener);
    }

    /** The user's deposit address of a token on a chain, with the deposit rules. */
    public static void RequestCoinAddress(String tokenId, String chainType, ResponseListener<CoinAddressBean> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_DEPOSIT_ADDRESS_URL)
                .addParam("tokenId", tokenId)
                .addParam("chainType", chainType)
                .build();
        HttpUtils.getInstance().request(params, CoinAddressBean.class, listener);
    }

    /** The withdraw fee of a token on each of the chains (comma-separated). */
    public static void RequestWithdrawChainFee(String tokenId, String chainTypes, ResponseListener<WithdrawFeeResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_WITHDRAW_CHAIN_FEE_URL)
                .addParam("tokenId", tokenId)
                .addParam("chainTypes", chainTypes)
                .build();
        HttpUtils.getInstance().request(params, WithdrawFeeResponse.class, listener);
    }

    /** A page of the mining account's balance flow of a token (10 rows a page). */
    public static void RequestBalanceFlow(int page, String tokenId, SimpleResponseListener<BalanceFlowResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_MINING_BALANCE_FLOW_URL)
                .addParam("accountType", 29)
                .addParam("tokenId", tokenId)
                .addParam("pageNum", page)
                .addParam("pageSize", 10)
                .build();
        HttpUtils.getInstance().request(params, BalanceFlowResponse.class, listener);
    }

    /** A page of the game account's balance flow of a token, from the game's server (its userId names the user). */
    public static void RequestGameReAsset(int page, String tokenId, SimpleResponseListener<GameRecordPresenterBean> listener) {
        GetParams params = BParamsBuilder.get()
                .url(GameUrls.listBalanceFlow)
                .addParam("userId", UserManager.getInstance().getUserInfo().getUserId())
                .addParam("tokenId", tokenId)
                .addParam("page", page)
                .addParam("size", 10)
                .build();
        HttpUtils.getInstance().request(params, GameRecordPresenterBean.class, listener);
    }

    /** The user's withdraw rules of a token on a chain: available amount, fee, minimum, precision. */
    public static void RequestWithdrawQuota(String tokenId, String chainType, ResponseListener<FeeBeanResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_WITHDRAW_QUOTA_URL)
                .addParam("tokenId", tokenId)
                .addParam("chainType", chainType)
                .build();
        HttpUtils.getInstance().request(params, FeeBeanResponse.class, listener);
    }

    /** The user's address book of a token on a chain. */
    public static void RequestAddressList(String tokenId, String chainType, ResponseListener<AddressListResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_WITHDRAW_ADDRESS_LIST_URL)
                .addParam("tokenId", tokenId)
                .addParam("chainType", chainType)
                .build();
        HttpUtils.getInstance().request(params, AddressListResponse.class, listener);
    }

    /** The addresses the user withdrew a token on a chain to lately. */
    public static void RequestLastAddressList(String tokenId, String chainType, ResponseListener<AddressLastListResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_WITHDRAW_ADDRESS_LAST_URL)
                .addParam("tokenId", tokenId)
                .addParam("chainType", chainType)
                .build();
        HttpUtils.getInstance().request(params, AddressLastListResponse.class, listener);
    }

    /** The chains a general address (one for every token of its chain) can be kept on; "" for all. */
    public static void RequestGeneralChainTypes(String address, ResponseListener<GeneralAddressListResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_GENERAL_CHAIN_TYPES_URL)
                .addParam("address", address)
                .build();
        HttpUtils.getInstance().request(params, GeneralAddressListResponse.class, listener);
    }

    /** The server's check of a withdraw address (black list, an address of this exchange). */
    public static void RequestAddressCheck(String tokenId, String chainType, String address, String tag, ResponseListener<AddressCheckResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_WITHDRAW_ADDRESS_CHECK_URL)
                .addParam("tokenId", tokenId)
                .addParam("chainType", chainType)
                .addParam("address", address)
                .addParam("addressExt", tag == null ? "" : tag)
                .build();
        HttpUtils.getInstance().request(params, AddressCheckResponse.class, listener);
    }

    /** Whether the user may withdraw the request's amount (type 1: to an address). */
    public static void RequestWithdrawCheck(int type, WithdrawCreateRequest request, ResponseListener<WithdrawCheckResponse> listener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_WITHDRAW_CHECK_URL)
                .addParam("type", type)
                .addParam("tokenId", request.token)
                .addParam("chainType", request.chainType)
                .addParam("address", request.address)
                .addParam("amount", request.amount)
                .build();
        HttpUtils.getInstance().request(params, WithdrawCheckResponse.class, listener);
    }

    /** The withdrawal with its two verification codes (type 1: to an address). */
    public static void RequestWithdrawCreateTwo(WithdrawCreateRequest request, int type, ResponseListener<WithDrawCreateTwoBean> listener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_WITHDRAW_CREATE_URL)
                .addParam("type", type)
                .addParam("tokenId", request.token)
                .addParam("chainType", request.chainType)
                .addParam("address", request.address)
                .addParam("addressId", request.addressId == null ? "" : request.addressId)
                .addParam("addressExt", request.isNeedTag && request.tag != null ? request.tag : "")
                .addParam("amount", request.amount)
                .addParam("minerFee", request.minerFee == null ? "" : request.minerFee)
                .addParam("convertRate", request.convertRate == null ? "" : request.convertRate)
                .addParam("first_auth_type", request.first_auth_type)
                .addParam("first_order_id", request.first_order_id)
                .addParam("first_verify_code", request.first_verify_code)
                .addParam("second_auth_type", request.second_auth_type)
                .addParam("second_order_id", request.second_order_id)
                .addParam("second_verify_code", request.second_verify_code)
                .build();
        HttpUtils.getInstance().request(params, WithDrawCreateTwoBean.class, listener);
    }

    /** Adds an address to the user's withdraw address book, with the user's verification code. */
    public static void RequestAddWithdrawAddressV2(AddWithdrawAddressRequest request, ResponseListener<ResultResponse> listener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_WITHDRAW_ADDRESS_ADD_URL)
                .addParam("tokenId", request.tokenId)
                .addParam("chainType", request.chainType)
                .addParam("address", request.address)
                .addParam("addressExt", request.addressExt == null ? "" : request.addressExt)
                .addParam("remark", request.remark == null ? "" : request.remark)
                .addParam("auth_type", request.verifyBean.getAuth_type())
                .addParam("order_id", request.verifyBean.getOrder_id() == null ? "" : request.verifyBean.getOrder_id())
                .addParam("verify_code", request.verifyBean.getVerify_code())
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** Deletes an address of the user's withdraw address book, with the user's verification code. */
    public static void RequestDeleteAddress(String addressId, int authType, String orderId, String verifyCode, ResponseListener<ResultResponse> listener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_WITHDRAW_ADDRESS_DELETE_URL)
                .addParam("address_id", addressId)
                .addParam("auth_type", authType)
                .addParam("order_id", orderId)
                .addParam("verify_code", verifyCode)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** The tokens with the count of the user's withdraw addresses of each ({"array":[...]}). */
    public static void RequestAddressTokens(ResponseListener<QuoteTokensBean> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_WITHDRAW_ADDRESS_TOKENS_URL)
                .build();
        HttpUtils.getInstance().request(params, QuoteTokensBean.class, listener);
    }
}
