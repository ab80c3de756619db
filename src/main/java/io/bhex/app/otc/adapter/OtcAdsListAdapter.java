/*
 * Binds each ad bean to one row, choosing its strings from the numeric side and status codes. The
 * modify and delete buttons are registered on every row, and the owner handles them through the
 * adapter's child-click listener.
 */
package io.bhex.app.otc.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.otc.bean.OtcAdsListResponse;

import java.util.List;

/** An ad row: side and token, status, price, remaining and total quantity; an online ad can be edited or taken offline. */
public class OtcAdsListAdapter extends BaseQuickAdapter<OtcAdsListResponse.AdBean, BaseViewHolder> {

    public OtcAdsListAdapter(Context context, List<OtcAdsListResponse.AdBean> data) {
        super(R.layout.item_otc_ads_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtcAdsListResponse.AdBean item) {
        // Status 1 is online and 2 is offline; any other value, such as 3, shows as finished.
        boolean online = item.getStatus() == 1;
        // Side 0 uses the buy format; any other side value uses the sell format.
        helper.setText(R.id.ads_title, mContext.getString(item.getSide() == 0
                ? R.string.string_otc_order_buy_format : R.string.string_otc_order_sell_format, item.getTokenId()));
        helper.setText(R.id.ads_status, mContext.getString(online ? R.string.string_otc_ads_status_online
                : item.getStatus() == 2 ? R.string.string_otc_ads_status_offline : R.string.string_otc_ads_status_finished));
        helper.setText(R.id.ads_price, mContext.getString(R.string.string_otc_order_price_format, item.getPrice(), item.getCurrencyId()));
        // Shows what remains against the total, for example lastQuantity 40 and quantity 100.
        helper.setText(R.id.ads_quantity, mContext.getString(R.string.string_otc_ads_quantity_format,
                item.getLastQuantity(), item.getQuantity(), item.getTokenId()));
        // setGone with true makes the button visible, so both buttons show only on an online ad
        // and are GONE otherwise.
        helper.setGone(R.id.btn_modify, online);
        helper.setGone(R.id.btn_delete, online);
        // Registered on every row; on a row that is not online the buttons are GONE and cannot be
        // tapped.
        helper.addOnClickListener(R.id.btn_modify);
        helper.addOnClickListener(R.id.btn_delete);
    }
}
