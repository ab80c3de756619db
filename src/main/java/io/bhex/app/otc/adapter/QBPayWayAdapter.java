/*
 * Lists the pay channels a buyer can choose and checks the one whose channel rate id equals the id
 * given at construction. The choice is held in final fields, so showing a different choice takes a
 * new adapter.
 */
package io.bhex.app.otc.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.NumberUtils;
import io.bhex.sdk.otc.bean.PayChannel;

import java.util.List;

/** A pay channel row: name, rate and limits in the quote currency; the selected channel is checked. */
public class QBPayWayAdapter extends BaseQuickAdapter<PayChannel, BaseViewHolder> {

    /**
     * Compared with each channel's getChannelRateId, not with a row's position.
     */
    private final long selectChannelId;
    private final String currency;

    public QBPayWayAdapter(Context context, long selectChannelId, String currency, List<PayChannel> data) {
        super(R.layout.item_qb_pay_way_layout, data);
        this.selectChannelId = selectChannelId;
        this.currency = currency;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayChannel item) {
        helper.setText(R.id.payWayName, item.getName());
        // Shows the rate in the quote currency, followed by the min and max limits passed through
        // NumberUtils.stripTrailingZeros.
        helper.setText(R.id.payWayLimit, mContext.getString(R.string.string_qb_pay_way_limit_format, item.getRate(), currency,
                NumberUtils.stripTrailingZeros(item.getMinValue()), NumberUtils.stripTrailingZeros(item.getMaxValue())));
        // setVisible hides the mark as INVISIBLE, so unselected rows keep its space and stay
        // aligned.
        helper.setVisible(R.id.payWaySelected, item.getChannelRateId() == selectChannelId);
    }
}
