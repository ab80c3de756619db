/*
 * Shows a user's hashrate history in rows of R.layout.layout_power_destory_item. Each row has a
 * signed amount, a type icon, a balance caption, the creation time and a type label. The sign
 * follows item.increase, and the icon and label come from parallel if-chains over item.type. Type
 * 6 and every code outside 1 to 14 receive the default growth icon and label. Both chains must
 * change together when a type is added, or a row could show one type's icon with another's label.
 */
package io.bhex.app.cmc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.cmc.bean.HashrateLogResponse;

import java.util.List;

public class CmcMyPowerListAdapter extends BaseQuickAdapter<HashrateLogResponse.HashrateLog, BaseViewHolder> {

    public CmcMyPowerListAdapter(List<HashrateLogResponse.HashrateLog> data) {
        super(R.layout.layout_power_destory_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashrateLogResponse.HashrateLog item) {
        // The sign is prepended as text, so an entry with increase=true and hashrate "5" shows
        // "+5". A hashrate that already carries a minus sign would display two signs.
        helper.setText(R.id.tv_hashrate, item.increase ? "+" + item.hashrate : "-" + item.hashrate);
        helper.setImageResource(R.id.ic_hashrate, getTypeImg(item.type));
        // The caption and balance are concatenated directly, so any separator must come from the
        // string resource.
        helper.setText(R.id.tv_hashrate_balance, mContext.getString(R.string.string_new_cmc_balance) + item.balance);
        helper.setText(R.id.tv_hashrate_time, DateUtils.getSimpleTimeFormat(item.gmtCreated, "yyyy/MM/dd HH:mm:ss "));
        helper.setText(R.id.tv_type, mContext.getString(getTypeString(item.type)));
    }

    /**
     * Types 1 to 3 share one icon, types 10, 12 and 13 share the reward icon, and type 14 uses a
     * drawable. Type 6 and unknown codes keep the growth icon set at the start.
     */
    private int getTypeImg(int type) {
        int id = R.mipmap.destory_power_growth;
        if (type == 1 || type == 2 || type == 3) {
            id = R.mipmap.cmc_new_reward_use;
        } else if (type == 4) {
            id = R.mipmap.destory_power_due;
        } else if (type == 5) {
            id = R.mipmap.destory_power_invite;
        } else if (type == 6) {
            // keeps the default growth icon
        } else if (type == 7) {
            id = R.mipmap.destory_power_revenue;
        } else if (type == 8) {
            id = R.mipmap.destory_power_reward;
        } else if (type == 9) {
            id = R.mipmap.operation_rewards;
        } else if (type == 10) {
            id = R.mipmap.cmc_new_reward;
        } else if (type == 11) {
            id = R.mipmap.cmc_new_excellent;
        } else if (type == 12) {
            id = R.mipmap.cmc_new_reward;
        } else if (type == 13) {
            id = R.mipmap.cmc_new_reward;
        } else if (type == 14) {
            // 其他
            id = R.drawable.ic_other;
        }
        return id;
    }

    /**
     * Returns fixed Chinese text for types 1 to 11. Every other code, 12 to 14 included, returns
     * the default growth text.
     */
    String getTypeLabel(int type) {
        String symbol = "算力增长";
        if (type == 1 || type == 2 || type == 3) {
            symbol = "新用户邀请奖励";
        } else if (type == 4) {
            symbol = "到期回收";
        } else if (type == 5) {
            symbol = "邀请算力奖励";
        } else if (type == 6) {
            symbol = "算力增长";
        } else if (type == 7) {
            symbol = "矿池算力收益";
        } else if (type == 8) {
            symbol = "社区算力奖励";
        } else if (type == 9) {
            symbol = "运营奖励";
        } else if (type == 10) {
            symbol = "新用户算力奖励";
        } else if (type == 11) {
            symbol = "优秀矿工奖励";
        }
        return symbol;
    }

    /**
     * Matches getTypeImg branch for branch. 10 and 12 share the new-user reward string, and
     * unknown codes fall back to the growth string, as type 6 does.
     */
    int getTypeString(int type) {

        int id = R.string.string_new_cmc_computing_power_growth;
        if (type == 1 || type == 2 || type == 3) {
            id = R.string.string_new_cmc_new_user_invitation_reward;
        } else if (type == 4) {
            id = R.string.string_new_cmc_expired_collection;
        } else if (type == 5) {
            id = R.string.string_new_cmc_invite_computing_power_rewardsd;
        } else if (type == 6) {
            id = R.string.string_new_cmc_computing_power_growth;
        } else if (type == 7) {
            id = R.string.string_new_cmc_mining_pool_computing_power_income;
        } else if (type == 8) {
            id = R.string.string_new_cmc_community_computing_power_reward;
        } else if (type == 9) {
            id = R.string.string_new_cmc_operation_rewards;
        } else if (type == 10) {
            id = R.string.string_new_cmc_new_user_computing_power_reward;
        } else if (type == 11) {
            id = R.string.string_new_cmc_outstanding_miner_award;
        } else if (type == 12) {
            id = R.string.string_new_cmc_new_user_computing_power_reward;
        } else if (type == 13) {
            id = R.string.activity_rewards;
        } else if (type == 14) {
            // 其他
            id = R.string.string_other;
        }

        return id;
    }

}
