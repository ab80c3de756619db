/*
 * Lists level configuration entries. Each row shows a masked user id, a broker-level badge, and
 * the coin and contract commission rates with a percent sign. The row's arrow is registered so the
 * hosting screen can react to taps on it.
 */
package io.bhex.app.cmc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;

import java.util.List;

/**
 * Id配置
 */
public class IdConfigurationAdapter extends BaseQuickAdapter<LevelConfigurationResponse.LevelConfigurationData, BaseViewHolder> {

    public IdConfigurationAdapter(List<LevelConfigurationResponse.LevelConfigurationData> data) {
        super(R.layout.item_level_configuration, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LevelConfigurationResponse.LevelConfigurationData item) {
        // Ids of eight or more characters are masked as the first three, then "****", then the
        // last four, so 1234567890 becomes "123****7890". Shorter ids are shown whole, which keeps
        // substring within bounds.
        String userId = String.valueOf(item.userId);
        final int length = userId.length();
        if (length > 7) {
            helper.setText(R.id.tv_token_id, String.valueOf(userId.substring(0, 3) + "****" + userId.substring(length - 4, length)));
        } else {
            helper.setText(R.id.tv_token_id, userId);
        }
        // The level is turned into a string so the string switch can match it. For example, level
        // 3 becomes "3" and selects the v3 badge.
        helper.setImageResource(R.id.iv_img, getLevelImg(String.valueOf(item.brokerLevel)));
        // The percent sign is appended to the raw rate, so a rate of 20 shows as "20%" with no
        // scaling.
        helper.setText(R.id.tv_coin_commission_rate, String.valueOf(item.coinCommissionRate + "%"));
        helper.setText(R.id.tv_tract_commission_rate, String.valueOf(item.contractCommissionRate + "%"));
        // Registers the arrow with the adapter's child-click listener, so taps on it reach the
        // hosting screen together with the row position.
        helper.addOnClickListener(R.id.iv_right_go);
    }

    /**
     * "1" and any value not listed, such as "6", both fall through to the v1 badge.
     */
    private int getLevelImg(String brokerLevel) {
        switch (brokerLevel) {
            case "0":
                return R.mipmap.cmc_team_v0;
            case "2":
                return R.mipmap.cmc_team_v2;
            case "3":
                return R.mipmap.cmc_team_v3;
            case "4":
                return R.mipmap.cmc_team_v4;
            case "5":
                return R.mipmap.cmc_team_v5;
            case "1":
            default:
                return R.mipmap.cmc_team_v1;
        }
    }


}
