/*
 * Renders each receipt account of the user. Payment type 0 is a bank card labelled by bankMap's
 * entry for its bank code, while type 1 and every other type get fixed labels. A visible value of
 * 1 marks the account as shown. All four clickable views report to the adapter's item-child
 * listener, so the screen tells a row's actions apart by view id.
 */
package io.bhex.app.otc.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.otc.listener.AdapterItemClickListener;
import io.bhex.sdk.otc.bean.OtcConfigResponse;
import io.bhex.sdk.otc.bean.OtcPaymentChannelBean;

import java.util.HashMap;
import java.util.List;

/**
 * A receipt account row: its kind (a bank card with its bank's name from bankMap), name and
 * account, its QR code when it has one, delete, and the switch that shows or hides it.
 */
public class OtcReceiptChannelAdapter extends BaseQuickAdapter<OtcPaymentChannelBean, BaseViewHolder> {

    /**
     * Maps a bank code to its bank and is read at every bind. A card whose code has no entry gets
     * the generic bank label until the row is drawn again.
     */
    private final HashMap<String, OtcConfigResponse.BankBean> bankMap;

    /** The screen handles the rows' clicks through the item-child listener; listener is not called. */
    public OtcReceiptChannelAdapter(Context context, List<OtcPaymentChannelBean> data,
                                    HashMap<String, OtcConfigResponse.BankBean> bankMap, AdapterItemClickListener listener) {
        super(R.layout.item_otc_receipt_channel_layout, data);
        this.bankMap = bankMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, OtcPaymentChannelBean item) {
        String kind;
        if (item.getPaymentType() == 0) {
            OtcConfigResponse.BankBean bank = bankMap.get(item.getBankCode());
            // Falls back to the generic bank text when the card's code is not in the map.
            kind = bank != null ? bank.getName() : mContext.getString(R.string.string_otc_pay_type_bank);
        } else {
            // Type 1 is labelled Alipay, and any type other than 0 and 1 is labelled WeChat.
            kind = mContext.getString(item.getPaymentType() == 1 ? R.string.string_otc_pay_type_alipay : R.string.string_otc_pay_type_wechat);
        }
        // Only a visible value of 1 counts as on; 0 or any other value shows the off text in grey.
        boolean on = item.getVisible() == 1;
        helper.setText(R.id.channel_type, kind);
        helper.setText(R.id.channel_name, item.getRealName());
        helper.setText(R.id.channel_account, item.getAccountNo());
        // BaseViewHolder.setGone shows the QR view when the account has a QR string. It removes
        // the view from the layout when the string is null or empty.
        helper.setGone(R.id.qrcode, !TextUtils.isEmpty(item.getQrcode()));
        helper.setText(R.id.toggleButton, on ? R.string.string_otc_channel_on : R.string.string_otc_channel_off);
        helper.setTextColor(R.id.toggleButton, mContext.getResources().getColor(on ? R.color.green : R.color.grey));
        // The whole row, the delete button, the QR view and the toggle all report through one
        // item-child listener, keyed by these ids.
        helper.addOnClickListener(R.id.itemView, R.id.item_delete, R.id.qrcode, R.id.toggleButton);
    }

    /** The rows show their delete button without a swipe layout, so no row is left open to close. */
    public void closeOpenedSwipeItemLayoutWithAnim() {
    }
}
