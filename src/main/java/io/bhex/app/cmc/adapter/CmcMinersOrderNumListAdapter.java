/*
 * Binds each miner order to a row showing the parent seller's id, the machine count with its unit,
 * the price with its token id, the creation time, and a buy or sell label taken from type.
 */
package io.bhex.app.cmc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.cmc.bean.CmcMinersOrderNumListBean;

import java.util.List;
import java.util.Objects;

public class CmcMinersOrderNumListAdapter extends BaseQuickAdapter<CmcMinersOrderNumListBean.CmcMinersOrderNumListData, BaseViewHolder> {

    public CmcMinersOrderNumListAdapter(List<CmcMinersOrderNumListBean.CmcMinersOrderNumListData> list) {
        super(R.layout.item_cmc_miners_order_num, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmcMinersOrderNumListBean.CmcMinersOrderNumListData item) {
        helper.setText(R.id.tv_trader, String.valueOf(item.parentSellUserId));
        // The count and the localized unit are joined with a single space, so 3 machines render as
        // "3" + " " + the unit string.
        helper.setText(R.id.tv_machines_num, String.valueOf(item.minerNumber)+ " " +mContext.getString(R.string.string_new_cmc_tower));
        helper.setText(R.id.tv_order_amount, item.price+" "+item.tokenId);
        // This list uses dashes in its date pattern, and the pattern's trailing space becomes part
        // of the shown time.
        helper.setText(R.id.tv_order_time, String.valueOf(DateUtils.getSimpleTimeFormat(item.gmtCreated, "yyyy-MM-dd HH:mm:ss ")));
        // Only the exact string "1" is labelled buy. Null and every other value are labelled sell.
        if (Objects.equals(item.type, "1")) {
            // 买入
            helper.setText(R.id.tv_order_type, mContext.getString(R.string.string_otc_buy));
        } else {
            helper.setText(R.id.tv_order_type, mContext.getString(R.string.string_order_sell));
        }
    }


}
