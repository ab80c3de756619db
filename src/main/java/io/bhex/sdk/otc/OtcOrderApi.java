package io.bhex.sdk.otc;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.OTCUrls;
import io.bhex.sdk.otc.bean.OtcOrderListResponse;

/** The user's OTC orders. */
public class OtcOrderApi {

    /** A page of the user's orders in a status group ("0" in progress, "1" finished), older than fromId. */
    public static void getOrderList(String orderStatus, String fromId, int limit, SimpleResponseListener<OtcOrderListResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(OTCUrls.OTC_ORDER_LIST)
                .addParam("order_status", orderStatus)
                .addParam("from_id", fromId)
                .addParam("limit", limit)
                .build();
        HttpUtils.getInstance().request(params, OtcOrderListResponse.class, listener);
    }
}
