/*
 * Shows each custom user label as a tag whose text colour and 1dp outline both come from the
 * label's colour code.
 */
package io.bhex.app.account.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.ralvevio.tools.PixelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.account.bean.UserInfoBean;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<UserInfoBean.CustomLabelListBean, BaseViewHolder> {

    public TagAdapter(List<UserInfoBean.CustomLabelListBean> data) {
        super(R.layout.item_tag_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean.CustomLabelListBean item) {
        helper.setText(R.id.tagName, item.getLabelValue());
        // Color.parseColor throws IllegalArgumentException for an unknown or malformed code, so
        // colorCode must be a valid colour string such as "#RRGGBB".
        helper.setTextColor(R.id.tagName, Color.parseColor(item.getColorCode()));
        View view = helper.getView(R.id.tagName);
        // A new drawable on each bind gives every row its own background, so one row's stroke
        // colour never carries into another.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setStroke(PixelUtils.dp2px(mContext, 1), Color.parseColor(item.getColorCode()));
        view.setBackground(myGrad);

    }
}
