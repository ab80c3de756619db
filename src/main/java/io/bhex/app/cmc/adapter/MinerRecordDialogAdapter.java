/*
 * Shows token ids in a dialog list. Entries whose isSelect flag is true get a visible check mark
 * and the team background colour; the others hide the mark and use the normal background.
 */
package io.bhex.app.cmc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.bean.TokenIdListResponse;

import java.util.List;

public class MinerRecordDialogAdapter extends BaseQuickAdapter<TokenIdListResponse.TokenIdList, BaseViewHolder> {
    public MinerRecordDialogAdapter(List<TokenIdListResponse.TokenIdList> list) {
        super(R.layout.item_dialog_miner_record, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TokenIdListResponse.TokenIdList tokenIdList) {
        helper.setText(R.id.tv_token_id, tokenIdList.tokenId);
        // Both branches set the visibility and the background, because a recycled row view would
        // otherwise keep the highlight of the item it last showed.
        if (tokenIdList.isSelect) {
            helper.setVisible(R.id.ov_check_fill, true);
            helper.itemView.setBackgroundColor(SkinColorUtil.getColorExt(mContext, R.color.cmc_team_bg));
        } else {
            helper.setVisible(R.id.ov_check_fill, false);
            helper.itemView.setBackgroundColor(SkinColorUtil.getColorExt(mContext, R.color.cmc_bg_color));
        }
    }
}
