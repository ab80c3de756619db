/*
 * Lists the user's ads a page at a time and takes one ad offline. A list call sends status,
 * from_id and limit as GET parameters. The caller pages backwards by passing the id of the oldest
 * ad it already holds as fromId. Taking an ad offline is a POST with item_id, answered by a plain
 * ResultResponse.
 */
package io.bhex.sdk.otc;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.OTCUrls;
import io.bhex.sdk.otc.bean.OtcAdsListResponse;

/** The user's own OTC ads. */
public class OtcAdsApi {

    /** A page of the user's ads in a status group ("0" online, "1" offline or finished), older than fromId. */
    public static void getAdsList(String status, String fromId, int limit, SimpleResponseListener<OtcAdsListResponse> listener) {
        // The Java parameter names differ from the ones sent: fromId goes out as from_id.
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.OTC_PERSONAL_ENTRUST_LIST)
                .addParam("status", status)
                .addParam("from_id", fromId)
                .addParam("limit", limit)
                .build();
        // Returns nothing. The page arrives only through listener as an OtcAdsListResponse.
        HttpUtils.getInstance().request(params, OtcAdsListResponse.class, listener);
    }

    /** Takes the user's ad offline. */
    public static void offlineAds(String itemId, SimpleResponseListener<ResultResponse> listener) {
        // A POST because it changes the ad. The answer carries nothing beyond ResultResponse.
        PostParams params = BParamsBuilder.post()
                .url(OTCUrls.OTC_OFFLINE)
                .addParam("item_id", itemId)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }
}
