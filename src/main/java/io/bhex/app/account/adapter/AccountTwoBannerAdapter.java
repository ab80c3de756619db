/*
 * Binds each AccountBannerBean to a banner page built from one fixed layout, filling the title,
 * text and background image views from the bean.
 */
package io.bhex.app.account.adapter;

import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.account.bean.AccountBannerBean;

public class AccountTwoBannerAdapter extends BaseBannerAdapter<AccountBannerBean> {
    @Override
    public int getLayoutId(int viewType) {
        // The same layout is returned for every viewType, so all pages share one view structure.
        return R.layout.banner_item_account_two;
    }

    @Override
    protected void bindData(BaseViewHolder<AccountBannerBean> holder, AccountBannerBean data, int position, int pageSize) {
        holder.setText(R.id.banner_item_title, data.getTitle());
        holder.setText(R.id.banner_item_connect, data.getConnect());
        holder.setImageResource(R.id.banner_item_image, data.getImageBg());
    }
}
