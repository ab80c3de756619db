/*
 * Binds the achievement summary widgets inside a given root view and fills them from either the
 * today or the yesterday block of an OverViewAchievement. initView must be called first, since it
 * stores the root view that upDataView uses for colors, context and strings. upDataView copies the
 * total value, profit or loss, bet count and win rate as text. It colors the profit or loss value
 * and its unit by whether the text contains a plus sign. It builds both unit labels with a
 * parenthesised million prefix when the unit is CMC.
 */
package io.bhex.app.game.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.sdk.game.bean.OverViewAchievementBean;

import java.util.Objects;

public class OverViewAchievementTSViewHolder {
    /**
     * Set by initView and used by upDataView for resources and context, so upDataView throws if it
     * runs before initView.
     */
    private View mrootView;
    public TextView tv_yesterday;
    public TextView tv_order_total_value;
    public TextView tv_total_p_l_value;
    public TextView tv_order_num_value;
    public TextView tv_winning_rate_value;
    public TextView tv_order_total_unit;
    public TextView tv_total_p_l_unit;
    public TextView tv_share;
    public LinearLayout ll_show_more_btn;
    public TextView tv_key;
    public TextView tv_today;

    /**
     * The lookups are scoped to mrootView, so each id resolves only within that subtree. An id
     * missing from it leaves its field null.
     */
    public void initView(Context context, View mrootView){
        this.mrootView = mrootView;
        tv_today = mrootView.findViewById(R.id.tv_today);
        tv_yesterday = mrootView.findViewById(R.id.tv_yesterday);
        tv_order_total_value = mrootView.findViewById(R.id.tv_order_total_value);
        tv_total_p_l_value = mrootView.findViewById(R.id.tv_total_p_l_value);
        tv_order_num_value = mrootView.findViewById(R.id.tv_order_num_value);
        tv_winning_rate_value = mrootView.findViewById(R.id.tv_winning_rate_value);
        tv_order_total_unit = mrootView.findViewById(R.id.tv_order_total_unit);
        tv_total_p_l_unit = mrootView.findViewById(R.id.tv_total_p_l_unit);
        tv_share = mrootView.findViewById(R.id.tv_share);
        ll_show_more_btn = mrootView.findViewById(R.id.ll_show_more_btn);
        tv_key = mrootView.findViewById(R.id.tv_key);
    }

    /**
     * isToday picks todayData, and false picks yesterdayData. The chosen block and its betNum must
     * be non-null, since contains is called on it directly.
     */
    public void upDataView(boolean isToday,OverViewAchievementBean.OverViewAchievement data){
        if (isToday){
            tv_order_total_value.setText(data.todayData.totleVal);
            //todo betNum 有-或+号 修改颜色
            if (data.todayData.betNum.contains("+")){
                tv_total_p_l_value.setTextColor(mrootView.getResources().getColor(R.color.color_game_overview_achievement_total_win));
                tv_total_p_l_unit.setTextColor(mrootView.getResources().getColor(R.color.color_game_overview_achievement_total_win));
            }else {
                //todo else 修改颜色失败颜色
                tv_total_p_l_value.setTextColor(mrootView.getResources().getColor(R.color.color_game_lost_dialog_result_text));
                tv_total_p_l_unit.setTextColor(mrootView.getResources().getColor(R.color.color_game_lost_dialog_result_text));
            }
            tv_total_p_l_value.setText(data.todayData.betNum);
            tv_order_num_value.setText(data.todayData.betCount);
            tv_winning_rate_value.setText(data.todayData.winRate);
            // Objects.equals is null-safe, so a null unit falls to the else branch. For CMC, both
            // unit labels become the million string in parentheses followed by CMC.
            if (Objects.equals(data.todayData.betUnit, "CMC")){
                tv_total_p_l_unit.setText("("+ mrootView.getContext().getString(R.string.string_million) + ")" + data.todayData.betUnit);
                tv_order_total_unit.setText("("+ mrootView.getContext().getString(R.string.string_million) + ")" + data.todayData.betUnit);
            }else {
                tv_total_p_l_unit.setText(data.todayData.betUnit);
                tv_order_total_unit.setText(data.todayData.betUnit);
            }
        }else {
            // This branch mirrors the today branch field for field. A change to one branch needs
            // the same change in the other, or the two tabs will show differently.
            tv_order_total_value.setText(data.yesterdayData.totleVal);
            //todo betNum 有-或+号 修改颜色
            if (data.yesterdayData.betNum.contains("+")){
                tv_total_p_l_value.setTextColor(mrootView.getResources().getColor(R.color.color_game_overview_achievement_total_win));
                tv_total_p_l_unit.setTextColor(mrootView.getResources().getColor(R.color.color_game_overview_achievement_total_win));
            }else {
                //todo else 修改颜色失败颜色
                tv_total_p_l_value.setTextColor(mrootView.getResources().getColor(R.color.color_game_lost_dialog_result_text));
                tv_total_p_l_unit.setTextColor(mrootView.getResources().getColor(R.color.color_game_lost_dialog_result_text));
            }
            tv_total_p_l_value.setText(data.yesterdayData.betNum);
            tv_order_num_value.setText(data.yesterdayData.betCount);
            tv_winning_rate_value.setText(data.yesterdayData.winRate);
            // The yesterday unit gets the same CMC million prefix as the today branch, and other
            // units are shown unchanged.
            if (Objects.equals(data.yesterdayData.betUnit, "CMC")){
                tv_total_p_l_unit.setText("("+ mrootView.getContext().getString(R.string.string_million) + ")" + data.yesterdayData.betUnit);
                tv_order_total_unit.setText("("+ mrootView.getContext().getString(R.string.string_million) + ")" + data.yesterdayData.betUnit);
            }else {
                tv_total_p_l_unit.setText(data.yesterdayData.betUnit);
                tv_order_total_unit.setText(data.yesterdayData.betUnit);
            }
        }
    }


}
