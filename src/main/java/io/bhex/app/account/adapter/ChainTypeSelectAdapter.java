/*
 * Shows one checkable row per chain type, checking it from the item's select flag and reporting
 * taps on the name view through the adapter's child click listener.
 */
package io.bhex.app.account.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.quote.bean.ChainType;

import java.util.List;

public class ChainTypeSelectAdapter extends BaseQuickAdapter<ChainType, BaseViewHolder> {
    public ChainTypeSelectAdapter(List<ChainType> data) {
        super(R.layout.item_chain_type_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChainType item) {
        String chainType = item.getChainType();
        // An empty chain type leaves the row with whatever text the recycled view last held.
        if(!TextUtils.isEmpty(chainType)){
            helper.setText(R.id.item_name, chainType);
        }

        helper.addOnClickListener(R.id.item_name);
        helper.setChecked(R.id.item_name, item.isSelect());
    }
}
