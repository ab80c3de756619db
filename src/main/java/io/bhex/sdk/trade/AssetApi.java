package io.bhex.sdk.trade;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.OTCUrls;
import io.bhex.sdk.Urls;
import io.bhex.sdk.finance.bean.StakingAssetResponse;
import io.bhex.sdk.trade.bean.AllAssetResponse;
import io.bhex.sdk.trade.bean.AssetDataResponse;
import io.bhex.sdk.trade.bean.FuturesAssetListResponse;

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
}
