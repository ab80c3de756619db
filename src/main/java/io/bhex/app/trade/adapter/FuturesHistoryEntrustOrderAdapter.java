/*
 * Binds finished futures orders exactly like open ones, then hides the Cancel button.
 */
package io.bhex.app.trade.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.sdk.trade.futures.bean.FuturesOrderResponse;

/**
 * Rows of the user's finished futures orders: as the open ones, with no Cancel button.
 */
public class FuturesHistoryEntrustOrderAdapter extends FuturesEntrustOrderAdapter {

    public FuturesHistoryEntrustOrderAdapter(Context context, List<FuturesOrderResponse> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuturesOrderResponse item) {
        super.convert(helper, item);
        // Passing false to setGone hides the view; this is needed because the inherited binding
        // shows and registers the cancel button.
        helper.setGone(R.id.revoke_order, false);
    }
}
