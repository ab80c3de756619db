/*
 * Binds one row of item_asset_list_layout per token for any bean type T. Subclasses only say how
 * to read the id, name, total, free and locked strings. isOpenEye is set by the fragment that owns
 * the adapter and is read again on every bind. Setting it does not redraw rows that are already
 * bound.
 */
package io.bhex.app.balance.ui.fragment;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.bhex.app.R;
import io.bhex.app.utils.NumberUtils;
import io.bhex.sdk.data_manager.RateDataManager;

/**
 * Rows of an account's tokens (item_asset_list_layout): name, available and frozen amounts rounded
 * down to 8 decimals, and the value of the total; stars while the eye is off.
 */
abstract class TokenAmountAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Starts true, so amounts are shown until the owning fragment says otherwise.
     */
    boolean isOpenEye = true;

    TokenAmountAdapter(List<T> data) {
        super(R.layout.item_asset_list_layout, data);
    }

    abstract String tokenId(T item);

    abstract String tokenName(T item);

    abstract String total(T item);

    abstract String free(T item);

    abstract String locked(T item);

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.item_asset_coin_name, tokenName(item));
        // The token name is set above this check, so it stays readable when the eye is off; only
        // the three amounts are starred.
        if (!isOpenEye) {
            String stars = mContext.getString(R.string.string_star_star);
            helper.setText(R.id.item_asset_available, stars);
            helper.setText(R.id.item_asset_frozen, stars);
            helper.setText(R.id.item_asset_total_asset_about, stars);
            return;
        }
        // A null or empty amount is shown as "0". With 8 decimals rounded down, "0.123456789"
        // shows as "0.12345678", never rounded up to "0.12345679".
        helper.setText(R.id.item_asset_available, NumberUtils.roundFormatDown(TextUtils.isEmpty(free(item)) ? "0" : free(item), 8));
        helper.setText(R.id.item_asset_frozen, NumberUtils.roundFormatDown(TextUtils.isEmpty(locked(item)) ? "0" : locked(item), 8));
        String total = TextUtils.isEmpty(total(item)) ? "0" : total(item);
        // The value comes from total, not from free plus locked. It is converted through the
        // token's rate into legal money with 4 digits and prefixed with "≈". An empty total gives
        // the value of "0".
        helper.setText(R.id.item_asset_total_asset_about, "≈" + RateDataManager.getShowLegalMoney(RateDataManager.CurRatePrice(tokenId(item), total), 4));
    }
}
