/*
 * Adapter over plain strings that reuses the broker user-info card layout. convert binds nothing,
 * so every row shows the layout's default content whatever string it holds.
 */
package io.bhex.app.cmc.adapter.newbroker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;

import java.util.List;

public class NewBrokerMinerQueryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public NewBrokerMinerQueryAdapter(List<String> list) {
        super(R.layout.item_broker_center_user_info_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String brokerInfo) {
    }
}
