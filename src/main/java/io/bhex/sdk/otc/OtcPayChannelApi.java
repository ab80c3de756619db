/*
 * Manages the user's receipt accounts. getOtcConfig supplies the bank list that accounts choose
 * from, and getPayChannelList reads the accounts. switchPayWay and deletePayChannel each change
 * one account by payment_id, so their id must come from that list. Reads are GETs without
 * parameters; changes are POSTs answered by ResultResponse.
 */
package io.bhex.sdk.otc;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.ResultResponse;
import io.bhex.sdk.OTCUrls;
import io.bhex.sdk.otc.bean.OtcConfigResponse;
import io.bhex.sdk.otc.bean.OtcPayChannelListResponse;

/** The user's receipt accounts (payment channels) and the OTC settings they use. */
public class OtcPayChannelApi {

    /** The OTC service's settings (its banks). */
    public static void getOtcConfig(SimpleResponseListener<OtcConfigResponse> listener) {
        // No parameters, so this reads the same settings for every caller.
        GetParams params = BParamsBuilder.get().url(OTCUrls.OTC_CONFIG).build();
        HttpUtils.getInstance().request(params, OtcConfigResponse.class, listener);
    }

    /** The user's receipt accounts. */
    public static void getPayChannelList(SimpleResponseListener<OtcPayChannelListResponse> listener) {
        GetParams params = BParamsBuilder.get().url(OTCUrls.OTC_PAYMENT_LIST).build();
        HttpUtils.getInstance().request(params, OtcPayChannelListResponse.class, listener);
    }

    /** Shows (visible 1) or hides (0) a receipt account to counterparties. */
    public static void switchPayWay(String id, int visible, SimpleResponseListener<ResultResponse> listener) {
        // visible goes out as an int, and only 1 and 0 have a meaning given here. id is sent as
        // payment_id.
        PostParams params = BParamsBuilder.post()
                .url(OTCUrls.OTC_PAYMENT_SWITCH)
                .addParam("payment_id", id)
                .addParam("visible", visible)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }

    /** Deletes a receipt account; the trade password confirms it. */
    public static void deletePayChannel(String id, String tradePwd, SimpleResponseListener<ResultResponse> listener) {
        // tradePwd is sent as trade_pwd beside payment_id. It is neither stored nor checked here,
        // so a wrong password shows up only in the answer.
        PostParams params = BParamsBuilder.post()
                .url(OTCUrls.OTC_PAYMENT_DETELE)
                .addParam("payment_id", id)
                .addParam("trade_pwd", tradePwd)
                .build();
        HttpUtils.getInstance().request(params, ResultResponse.class, listener);
    }
}
