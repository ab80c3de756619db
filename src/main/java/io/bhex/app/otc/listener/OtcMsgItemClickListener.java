/*
 * A single callback through which a chat row asks its screen to upload proof for the given order.
 */
package io.bhex.app.otc.listener;

import android.view.View;

import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;

/** What a row of an order's chat hands back to its screen. */
public interface OtcMsgItemClickListener {
    void uploadProof(View v, OtcOrderInfoResponse orderInfo);
}
