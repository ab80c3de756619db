/*
 * Fills each licence row with its miner number and its current holder.
 */
package io.bhex.app.cmc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.cmc.enums.BizCmc;
import io.bhex.sdk.cmc.bean.FindUserLicenceResponse;

import java.util.List;

public class MyMinerAdapter extends BaseQuickAdapter<FindUserLicenceResponse.FindUserLicence, BaseViewHolder> {
    public MyMinerAdapter(List<FindUserLicenceResponse.FindUserLicence> list) {
        super(R.layout.layout_my_miner_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindUserLicenceResponse.FindUserLicence licence) {
        // String.valueOf makes setText take the text overload rather than the one that treats an
        // int as a string resource id.
        helper.setText(R.id.tv_miner_number, String.valueOf(licence.minerNumber));
        helper.setText(R.id.tv_miner_holder, licence.currentHolder);
    }

    /**
     * Maps the BizCmc miner-status constants to fixed Chinese text for activated, not activated
     * and transferred. Any other value also yields the not-activated text.
     */
    String getMinerStatus(int minerStatus) {
        if (minerStatus == BizCmc.BizMinerStatus.activie) {
            return "激活";
        } else if (minerStatus == BizCmc.BizMinerStatus.unactivie) {
            return "未激活";
        } else if (minerStatus == BizCmc.BizMinerStatus.transfer) {
            return "转让";
        }
        return "未激活";
    }
}
