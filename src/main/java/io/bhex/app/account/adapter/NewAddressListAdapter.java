/*
 * Binds each saved address entry to a list row: its remark as the title, its address with a prefix
 * chosen by type, and the creation time when one is present. Entries with general 1 and type 1
 * show a badge and get a capped title width, and the delete icon is registered as a child click so
 * the host receives those taps.
 */
package io.bhex.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.trade.bean.AddressListResponse;

import java.util.List;

public class NewAddressListAdapter extends BaseQuickAdapter<AddressListResponse.AddressBean, BaseViewHolder> {
    public NewAddressListAdapter(List<AddressListResponse.AddressBean> data) {
        super(R.layout.item_new_address_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListResponse.AddressBean item) {
        helper.setText(R.id.address_title, item.getRemark());
        // Both branches set width and visibility because holders are reused, and a branch left
        // unset would carry over the previous row's state. The cap is screen width minus 120dp; on
        // a 1080px screen at density 3 that is 1080 - 360 = 720px.
        if (item.getGeneral() == 1 && item.getType() == 1) {
            int w = PixelUtils.getScreenWidth(mContext) - PixelUtils.dp2px(mContext, 120);
            ((TextView) helper.getView(R.id.address_title)).setMaxWidth(w);
            helper.getView(R.id.address_general).setVisibility(View.VISIBLE);
        } else {
            ((TextView) helper.getView(R.id.address_title)).setMaxWidth(Integer.MAX_VALUE);
            helper.getView(R.id.address_general).setVisibility(View.GONE);
        }
        // Type 2 prefixes "UID: ", type 3 the mobile label and type 4 the email label; any other
        // type shows the address bare.
        if (item.getType() == 2) {
            helper.setText(R.id.address_conn, "UID: " + item.getAddress());
        } else if (item.getType() == 3) {
            helper.setText(R.id.address_conn, mContext.getString(R.string.string_mobile_number) + ": " + item.getAddress());
        } else if (item.getType() == 4) {
            helper.setText(R.id.address_conn, mContext.getString(R.string.string_email) + ": " + item.getAddress());
        } else {
            helper.setText(R.id.address_conn, item.getAddress());
        }
        // Created must parse as a long, or Long.valueOf throws NumberFormatException; when it is
        // null or empty, the time text is left as it was.
        if (null != item.getCreated() && !item.getCreated().isEmpty()) {
            helper.setText(R.id.address_time, DateUtils.getSimpleTimeFormat(Long.valueOf(item.getCreated()), "yyyy-MM-dd HH:mm:ss "));

        }
        helper.addOnClickListener(R.id.iv_delete);
    }
}
