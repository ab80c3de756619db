/*
 * Binds each level-configuration entry to a list row. The numeric teamType is turned into a string
 * and looked up twice, once for the level label and once for the level icon. The coin and contract
 * commission rates are shown with a "%" suffix. Taps on the right-arrow view are registered so the
 * hosting list's child-click listener receives them.
 */
package io.bhex.app.cmc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;

import java.util.List;

public class LevelConfigurationAdapter extends BaseQuickAdapter<LevelConfigurationResponse.LevelConfigurationData, BaseViewHolder> {
    public LevelConfigurationAdapter(List<LevelConfigurationResponse.LevelConfigurationData> list) {
        super(R.layout.item_level_configuration, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelConfigurationResponse.LevelConfigurationData levelConfigurationData) {
        // String.valueOf lets the int teamType feed the string switches below, so teamType 3
        // becomes "3" and shows the level-3 label and the v3 icon.
        helper.setText(R.id.tv_token_id, getLevelString(String.valueOf(levelConfigurationData.teamType)));
        helper.setText(R.id.tv_coin_commission_rate, levelConfigurationData.coinCommissionRate + "%");
        helper.setText(R.id.tv_tract_commission_rate, levelConfigurationData.contractCommissionRate + "%");
        helper.setImageResource(R.id.iv_img, getLevelImg(String.valueOf(levelConfigurationData.teamType)));
        helper.addOnClickListener(R.id.iv_right_go);
    }

    /**
     * Levels "1" to "5" each have their own label. "0" and any other value fall through to the
     * ordinary-user label.
     */
    private int getLevelString(String level) {
        switch (level) {
            case "1":
                return R.string.string_new_cmc_level_1;
            case "2":
                return R.string.string_new_cmc_level_2;
            case "3":
                return R.string.string_new_cmc_level_3;
            case "4":
                return R.string.string_new_cmc_level_4;
            case "5":
                return R.string.string_new_cmc_level_5;
        }

        return R.string.string_new_cmc_ordinary_usersb;
    }

    /**
     * "0" to "5" each map to their own icon, but an unrecognised value falls back to the v1 icon,
     * not v0.
     */
    private int getLevelImg(String level) {
        switch (level) {
            case "0":
                return R.mipmap.cmc_team_v0;
            case "1":
                return R.mipmap.cmc_team_v1;
            case "2":
                return R.mipmap.cmc_team_v2;
            case "3":
                return R.mipmap.cmc_team_v3;
            case "4":
                return R.mipmap.cmc_team_v4;
            case "5":
                return R.mipmap.cmc_team_v5;
        }
        return R.mipmap.cmc_team_v1;
    }
}
