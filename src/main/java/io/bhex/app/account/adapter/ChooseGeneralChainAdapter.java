/*
 * Lists general address entries as rows of chain name and icon, with the icon loaded from the
 * item's URL through GlideImageLoader.
 */
package io.bhex.app.account.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.view.ImageLoader.GlideImageLoader;
import io.bhex.sdk.trade.bean.GeneralAddressListResponse;

import java.util.List;

public class ChooseGeneralChainAdapter extends BaseQuickAdapter<GeneralAddressListResponse.GeneralAddressBean, BaseViewHolder> {
    public ChooseGeneralChainAdapter(List<GeneralAddressListResponse.GeneralAddressBean> data) {
        super(R.layout.item_choose_general_chain_layout, data);
    }

    /**
     * Binding reads only the bean, so rows depend on no adapter state such as a token or mode.
     */
    @Override
    protected void convert(BaseViewHolder helper, GeneralAddressListResponse.GeneralAddressBean item) {
        helper.setText(R.id.item_tv, item.getChainName());
        ImageView iconImageView = helper.getView(R.id.item_iv);
        GlideImageLoader.load(mContext, item.getIconUrl(), iconImageView);
    }
}
