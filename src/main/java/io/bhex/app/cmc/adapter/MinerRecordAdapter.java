/*
 * Renders balance-flow records as rows. Each row shows the changed amount joined to its token id,
 * a balance line prefixed with a localized label, and the creation time as a formatted date. It
 * also shows a type label and an icon, both chosen from the record's numeric type. getTypeLabelImg
 * and getTypeString share the same case list (1 to 7, plus 910) and the same fallback to mining
 * output, so a new type must be added to both or its icon and text will disagree.
 */
package io.bhex.app.cmc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.cmc.bean.BalanceFlowResponse;

import java.util.List;

public class MinerRecordAdapter extends BaseQuickAdapter<BalanceFlowResponse.BalanceFlow, BaseViewHolder> {
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    public MinerRecordAdapter(List<BalanceFlowResponse.BalanceFlow> list) {
        super(R.layout.layout_power_destory_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceFlowResponse.BalanceFlow flow) {
        int type = flow.getType();
        // The two values are concatenated with no separator, so a change of "+5" on token "CMC"
        // reads "+5CMC".
        helper.setText(R.id.tv_type, flow.getChanged() + flow.getTokenId());
        helper.setText(R.id.tv_hashrate, mContext.getString(R.string.string_new_cmc_balance) + flow.getTotal());

        // The formatted creation time goes into tv_hashrate_balance, and the next line puts the
        // type label into tv_hashrate_time. The pattern ends in a trailing space, which stays in
        // the displayed text.
        helper.setText(R.id.tv_hashrate_balance, DateUtils.getSimpleTimeFormat(flow.getCreatedAt(), "yyyy/MM/dd HH:mm:ss "));
        helper.setText(R.id.tv_hashrate_time, mContext.getString(getTypeString(type)));
        helper.setImageResource(R.id.ic_hashrate, getTypeLabelImg(type));
    }

    /**
     * Types 7 and 910 take their icons from drawables, the rest from mipmaps. Any other value,
     * including 0, shows the mining-output icon.
     */
    int getTypeLabelImg(int type) {
        if (type == 1) {
            return R.mipmap.mining_output;
        } else if (type == 2) {
            return R.mipmap.transfer_in;
        } else if (type == 3) {
            return R.mipmap.destruction_expenses;
        } else if (type == 4) {
            return R.mipmap.transfer_out;
        } else if (type == 5) {
            return R.mipmap.mining_machine;
        } else if (type == 6) {
            return R.mipmap.mining_consumption;
        } else if (type == 7) {
            return R.drawable.broker_commission_sharing;
        } else if (type == 910) {
            return R.drawable.ic_other_one;
        }
        return R.mipmap.mining_output;
    }

    /**
     * This returns a string resource id, which convert resolves through mContext.getString. An
     * unknown type therefore appears labelled as mining output.
     */
    int getTypeString(int type) {
        if (type == 1) {
            return R.string.string_new_cmc_mining_output;
        } else if (type == 2) {
            return R.string.string_new_cmc_transfer_in;
        } else if (type == 3) {
            return R.string.string_new_cmc_destruction_expenses;
        } else if (type == 4) {
            return R.string.string_new_cmc_transfer_out;
        } else if (type == 5) {
            return R.string.string_new_cmc_mining_machine_revenue;
        } else if (type == 6) {
            return R.string.string_new_cmc_mining_machine_consumption;
        } else if (type == 7) {
            return R.string.string_broker_commission_sharing;
        } else if (type == 910) {
            return R.string.string_other;
        }
        return R.string.string_new_cmc_mining_output;
    }

}
