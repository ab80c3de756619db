/*
 * Binds each destroy-info entry to a row showing a masked user id, its convertAssets total, and a
 * yes or no icon chosen by type.
 */
package io.bhex.app.cmc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.cmc.bean.CmcLevelSeeDestroyInfoDialogBean;

import java.util.List;
import java.util.Objects;

public class CmcLevelSeeDestroyInfoDialogAdapter extends BaseQuickAdapter<CmcLevelSeeDestroyInfoDialogBean.CmcLevelSeeDestroyInfoDialogData, BaseViewHolder> {

    public CmcLevelSeeDestroyInfoDialogAdapter(List<CmcLevelSeeDestroyInfoDialogBean.CmcLevelSeeDestroyInfoDialogData> data) {
        super(R.layout.item_cmc_level_see_destroy_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmcLevelSeeDestroyInfoDialogBean.CmcLevelSeeDestroyInfoDialogData item) {
        // The id is masked by keeping its first three and last four characters around "***". For
        // example, userId 12345678901 becomes "123***8901". Both substring calls require the id to
        // have at least seven characters.
        final int length = String.valueOf(item.userId).length();
        helper.setText(R.id.tv_user_id, String.valueOf(String.valueOf(item.userId).substring(0, 3) + "***" + String.valueOf(item.userId).substring(length - 4, length)));
        helper.setText(R.id.tv_total, item.convertAssets);
        // Objects.equals tolerates a null type, which then gets the no icon. Only the exact string
        // "1" shows the yes icon.
        if (Objects.equals(item.type, "1")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_cmc_level_see_yes);
        } else {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_cmc_level_see_no);
        }
    }
}
