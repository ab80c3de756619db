/*
 * Reuses the token picker's row layout, but always shows the header part with the item's header
 * text and hides the token part, whatever the item's type.
 */
package io.bhex.app.market.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.market.bean.MultiItemWrapperBean;

import java.util.List;

/**
 * The section header rows of the second token picker, each showing its title.
 */
public class NewTokenSelectTwoAdapter extends BaseQuickAdapter<MultiItemWrapperBean, BaseViewHolder> {

    public NewTokenSelectTwoAdapter(List<MultiItemWrapperBean> data) {
        super(R.layout.item_new_token_select_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemWrapperBean item) {
        // In this library setGone(id, true) makes the view visible, so the header always shows
        // here.
        helper.setGone(R.id.item_header, true);
        helper.setGone(R.id.item_token, false);
        helper.setText(R.id.item_header, item.getHeader());
    }
}
