/*
 * Renders the details of one level-configuration entry in one of two modes chosen by a tab index.
 * initView binds the views from the activity and applies upDataUi immediately, so the item must be
 * non-null at that point. Tab 0 shows the team-type badge and level name. Any other tab shows the
 * broker-level badge and a masked user id with a second tip visible. Two helpers map level codes
 * given as strings to string and image resource ids, each with its own default.
 */
package io.bhex.app.cmc.ui.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;

public class ConfigurationDetailsViewHolder {
    public FrameLayout btn_back;
    public TextView tv_title;
    public ImageView iv_level;
    public TextView tv_level_name;
    public TextView tv_tips;
    public EditText et_bb;
    public EditText et_cn;
    public TextView tv_tips2;
    public TextView tv_coin_commission_rate;
    public TextView tv_contract_commission_rate;
    public LinearLayout ll_sub;

    /**
     * Lookups go through the activity, so its content view must already be set before this runs.
     */
    public void initView(BaseActivity mContext, int tab, LevelConfigurationResponse.LevelConfigurationData itemModel) {
        ll_sub = mContext.findViewById(R.id.ll_sub);
        btn_back = mContext.findViewById(R.id.btn_back);
        tv_title = mContext.findViewById(R.id.tv_title);
        iv_level = mContext.findViewById(R.id.iv_level);
        tv_level_name = mContext.findViewById(R.id.tv_level_name);
        tv_tips = mContext.findViewById(R.id.tv_tips);
        et_bb = mContext.findViewById(R.id.et_bb);
        et_cn = mContext.findViewById(R.id.et_cn);
        tv_tips2 = mContext.findViewById(R.id.tv_tips2);
        tv_coin_commission_rate = mContext.findViewById(R.id.tv_coin_commission_rate);
        tv_contract_commission_rate = mContext.findViewById(R.id.tv_contract_commission_rate);

        upDataUi(tab,itemModel);
    }

    /**
     * Any tab value other than 0 takes the user branch. Both branches show the coin and contract
     * commission rates with "%" appended.
     */
    public void upDataUi(int tab, LevelConfigurationResponse.LevelConfigurationData itemModel) {
        if (tab == 0) {
            tv_tips.setVisibility(View.GONE);
            tv_tips2.setVisibility(View.GONE);
            // The int team type is converted to its decimal text so the string-keyed helpers can
            // match it.
            iv_level.setImageResource(getLevelImg(String.valueOf(itemModel.teamType)));
            tv_level_name.setText(getLevelString(String.valueOf(itemModel.teamType)));
            tv_coin_commission_rate.setText(itemModel.coinCommissionRate + "%");
            tv_contract_commission_rate.setText(itemModel.contractCommissionRate + "%");
        } else {
            iv_level.setImageResource(getLevelImg(String.valueOf(itemModel.brokerLevel)));
            tv_level_name.setText(String.valueOf(itemModel.userId));
            String userId = String.valueOf(itemModel.userId);
            int length = userId.length();
            // Ids longer than 7 characters keep the first 3 and last 4 characters with "****"
            // between. For example "123456789" becomes "123****6789" and "12345678" becomes
            // "123****5678". Ids of 7 characters or fewer are shown whole.
            if (length > 7) {
                String substring = userId.substring(0, 3) + "****" + userId.substring(length - 4, length);
                tv_level_name.setText(substring);
            } else {
                tv_level_name.setText(userId);
            }

            tv_coin_commission_rate.setText(itemModel.coinCommissionRate + "%");
            tv_contract_commission_rate.setText(itemModel.contractCommissionRate + "%");

            tv_tips.setVisibility(View.GONE);
            tv_tips2.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Maps "1" through "5" to the level-name strings. Anything else, including "0", falls back to
     * the ordinary-user string.
     */
    public int getLevelString(String level) {
        int defaultId = R.string.string_new_cmc_ordinary_usersb;
        switch (level) {
            case "1": {
                defaultId = R.string.string_new_cmc_level_1;
                break;
            }
            case "2": {
                defaultId = R.string.string_new_cmc_level_2;
                break;
            }
            case "3": {
                defaultId = R.string.string_new_cmc_level_3;
                break;
            }
            case "4": {
                defaultId = R.string.string_new_cmc_level_4;
                break;
            }
            case "5": {
                defaultId = R.string.string_new_cmc_level_5;
                break;
            }
        }
        return defaultId;
    }

    /**
     * Maps "0" through "5" to the matching v0 to v5 badges. Any other code falls back to the v1
     * badge.
     */
    private int getLevelImg(String level) {
        int defaultId = R.mipmap.cmc_team_v1;
        switch (level) {
            case "1": {
                defaultId = R.mipmap.cmc_team_v1;
                break;
            }
            case "2": {
                defaultId = R.mipmap.cmc_team_v2;
                break;
            }
            case "3": {
                defaultId = R.mipmap.cmc_team_v3;
                break;
            }
            case "4": {
                defaultId = R.mipmap.cmc_team_v4;
                break;
            }
            case "5": {
                defaultId = R.mipmap.cmc_team_v5;
                break;
            }
            case "0": {
                defaultId = R.mipmap.cmc_team_v0;
            }
        }
        return defaultId;
    }

}
