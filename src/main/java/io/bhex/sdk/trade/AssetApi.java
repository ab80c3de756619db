package io.bhex.sdk.trade;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.trade.bean.AllAssetResponse;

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
}
