/*
 * Binds each recent address to a row that shows only the address, and registers the add icon as a
 * child click so the host handles those taps through the adapter's child click listener.
 */
package io.bhex.app.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.trade.bean.AddressLastListResponse;

import java.util.List;

public class NewAddressListNearAdapter extends BaseQuickAdapter<AddressLastListResponse.AddressLastBean, BaseViewHolder> {

    public NewAddressListNearAdapter(List<AddressLastListResponse.AddressLastBean> data) {
        super(R.layout.item_new_address_list_near, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressLastListResponse.AddressLastBean item) {
        helper.setText(R.id.address_conn, item.getAddress());
        helper.addOnClickListener(R.id.iv_add);

    }
}
