/*
 * Binds mining-pool manager entries into broker user-info cards. The brokerLevel string drives
 * three parallel lookups: label, background colour and level icon. The team statistics are then
 * written, with the CMC amounts given a "CMC" suffix. The last row changes meaning by level: level
 * "4" shows the subordinate node count, and any other level shows the owning honeycomb user id.
 * Taps on both the user-id view and the confirm button are registered for the child-click
 * listener.
 */
package io.bhex.app.cmc.adapter.newbroker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.sdk.cmc.bean.NewBrokerPoolManagerResponse;

import java.util.List;
import java.util.Objects;

public class NewCmcBrokerCenterMiningPoolManagerAdapter extends BaseQuickAdapter<NewBrokerPoolManagerResponse.NewBrokerPoolManager.NewBrokerPoolManagerList, BaseViewHolder> {
    public NewCmcBrokerCenterMiningPoolManagerAdapter(List<NewBrokerPoolManagerResponse.NewBrokerPoolManager.NewBrokerPoolManagerList> list) {
        super(R.layout.item_broker_center_user_info_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewBrokerPoolManagerResponse.NewBrokerPoolManager.NewBrokerPoolManagerList brokerInfo) {
        // A null brokerLevel would make the first switch it reaches throw a NullPointerException,
        // because a Java switch on a String dereferences the value.
        String brokerLevel = brokerInfo.brokerLevel;
        helper.addOnClickListener(R.id.item_broker_user_id);
        helper.addOnClickListener(R.id.btn_confrim);
        // getLevelString returns a resource id, so it is resolved to text here.
        helper.setText(R.id.tv_broker_level, mContext.getString(getLevelString(brokerLevel)));
        helper.setBackgroundRes(R.id.ll_broker_level, getLevelBg(brokerLevel));
        helper.setImageResource(R.id.iv_level, getLevelImg(brokerLevel));
        helper.setText(R.id.item_broker_user_id, brokerInfo.userId);
        helper.setText(R.id.item_broker_user_info_team_num, brokerInfo.teamCount);
        helper.setText(R.id.item_broker_user_info_team_power, brokerInfo.teamPowerValue);
        helper.setText(R.id.item_broker_user_info_team_cmc, brokerInfo.cmc + "CMC");
        helper.setText(R.id.item_broker_user_id, brokerInfo.userId);
        helper.setText(R.id.item_broker_user_info_team_destroy_today, brokerInfo.teamDestroyToday + "CMC");
        helper.setText(R.id.item_broker_user_info_team_destroy_total, brokerInfo.teamDestroyTotal + "CMC");
        helper.setText(R.id.item_broker_user_info_team_destroy_yestorday, brokerInfo.teamDestroyYesterday + "CMC");
        // This is the only count passed through String.valueOf. That keeps setText on its text
        // overload instead of treating the number as a string resource id.
        helper.setText(R.id.item_broker_user_info_team_miner, String.valueOf(brokerInfo.minerUserCount));
        // Only level "4" shows the node count. For example, level "2" with honeycombUserId "0"
        // shows the honeycomb heading followed by "--".
        if (Objects.equals(brokerInfo.brokerLevel, "4")) {
            helper.setText(R.id.item_broker_user_info_team_node, mContext.getString(R.string.string_new_cmc_subordinate_nodesr));
            helper.setText(R.id.item_broker_user_info_team_node_count, brokerInfo.nodeCount);
        } else {
            helper.setText(R.id.item_broker_user_info_team_node, mContext.getString(R.string.string_new_cmc_belonging_honeycomb));
            // The id "0" is displayed as "--" rather than as the raw value. A null id fails this
            // check and is passed to setText unchanged.
            if (Objects.equals(brokerInfo.honeycombUserId, "0")) {
                helper.setText(R.id.item_broker_user_info_team_node_count, "--");
            } else {
                helper.setText(R.id.item_broker_user_info_team_node_count, brokerInfo.honeycombUserId);
            }
        }
    }

    /**
     * Each level "0" to "5" has its own background colour, and unknown values fall back to v0. The
     * three lookups differ in their fallbacks: an unknown level such as "6" gets the v0 colour,
     * the v1 icon and the ordinary-user label.
     */
    private int getLevelBg(String level) {
        switch (level) {
            case "0":
                return R.color.cmc_team_v0;
            case "1":
                return R.color.cmc_team_v1;
            case "2":
                return R.color.cmc_team_v2;
            case "3":
                return R.color.cmc_team_v3;
            case "4":
                return R.color.cmc_team_v4;
            case "5":
                return R.color.cmc_team_v5;
        }
        return R.color.cmc_team_v0;
    }

    /**
     * Same mapping as the icon lookup in LevelConfigurationAdapter, including the fallback to v1
     * for unknown levels.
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

    /**
     * "0" and any unknown level share the ordinary-user label. Only "1" to "5" get distinct
     * strings.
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
     * Gives fixed Chinese level names for "0" to "5", a text-only counterpart of getLevelString.
     * Any other value also yields the ordinary-user name.
     */
    private String getLevelText(String level) {
        switch (level) {
            case "0":
                return "普通用户";
            case "1":
                return "见习经纪人";
            case "2":
                return "正式经纪人";
            case "3":
                return "节点矿池";
            case "4":
                return "蜂窝矿池";
            case "5":
                return "超级矿池";
        }
        return "普通用户";
    }
}
