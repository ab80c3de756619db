/*
 * Lists coin choices in a dialog, showing each coin's name and marking the selected one with a
 * check mark and a highlighted background. Selection lives in each item's isSelect flag, so moving
 * the mark means changing the flags and refreshing the adapter.
 */
package io.bhex.app.game.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.game.bean.GameGetInfoBean;

import java.util.List;

public class GameRecordDialogAdapter extends BaseQuickAdapter<GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins, BaseViewHolder> {
    public GameRecordDialogAdapter(List<GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins> data) {
        super(R.layout.item_dialog_miner_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameGetInfoBean.GameGetInfoBeanData.GameGetInfocoins item) {
        helper.setText(R.id.tv_token_id, item.name);
        // Both branches set visibility and background because holders are reused; otherwise a
        // recycled row could keep a stale highlight.
        if (item.isSelect){
            helper.setVisible(R.id.ov_check_fill,true);
            helper.itemView.setBackgroundColor(SkinColorUtil.getColorExt(mContext,R.color.cmc_team_bg));
        }else{
            helper.setVisible(R.id.ov_check_fill,false);
            helper.itemView.setBackgroundColor(SkinColorUtil.getColorExt(mContext,R.color.cmc_bg_color));
        }
    }
}
