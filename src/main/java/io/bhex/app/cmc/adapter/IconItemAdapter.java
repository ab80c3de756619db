/*
 * Binds IconModel items into a layout the caller chooses. That layout must contain
 * tv_service_title and iv_service, and each model supplies the title text and the image resource
 * id.
 */
package io.bhex.app.cmc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.cmc.model.IconModel;

import java.util.List;

public class IconItemAdapter extends BaseQuickAdapter<IconModel, BaseViewHolder> {

    public IconItemAdapter(int layoutResId, List<IconModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IconModel item) {
        helper.setText(R.id.tv_service_title, item.name);
        helper.getLayoutPosition();

        helper.setImageResource(R.id.iv_service, item.resId);

    }
}
