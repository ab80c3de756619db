/*
 * Binds each IndexModuleItem of the home page's grid to a cell of item_home_ads_layout, showing
 * its title and an icon loaded by Glide from imgUrl.
 */
package io.bhex.app.main.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.config.bean.IndexModuleItem;

import java.util.List;

/**
 * The home page's nine-entry grid: each entry's icon and name.
 */
public class NewAdsAdapter extends BaseQuickAdapter<IndexModuleItem, BaseViewHolder> {

    public NewAdsAdapter(List<IndexModuleItem> data) {
        super(R.layout.item_home_ads_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexModuleItem item) {
        helper.setText(R.id.item_ads_title, item.title);
        ImageView icon = helper.getView(R.id.item_ads_icon);
        // The default entry icon shows while loading and stays when the image fails to load.
        Glide.with(mContext).load(item.imgUrl).placeholder(R.mipmap.icon_default_entry).error(R.mipmap.icon_default_entry).into(icon);
    }
}
