/*
 * Holds the widgets of the new mining dashboard and fills them from one user-miner record.
 * initView looks up every view from a root view and keeps the context for later string, color and
 * size lookups. updateUI then writes the broker name, CMC totals, power values and miner count. It
 * also decides the visibility of the refresh-time line and the receive row, and restyles the
 * receive button by whether an allotment is still pending. initView must run before updateUI,
 * because updateUI uses the stored context and the looked-up views.
 */
package io.bhex.app.cmc.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.bean.UserMinerListResponse;

public class CmcMiningNewViewHolder {
    public FrameLayout btn_back;
    public RelativeLayout ll_receive;
    public TextView tv_broker_name;
    public LinearLayout btn_view_more;
    public TextView iv_money_value;
    public TextView iv_cmc_value;
    public TextView tv_yesterday_profit_value;
    public TextView tv_computer_increase_value;
    public TextView iv_mining_value;
    public LottieAnimationView bar_loading;
    public TextView tv_receive;
    public TextView tv_pending_cmc;
    public LottieAnimationView bar_loading_top;
    public RelativeLayout rl_money_value;
    public RelativeLayout rl_cmc_value;
    public RelativeLayout rl_mining_value;
    public RelativeLayout rl_yesterday_profit;

    public SurfaceView surface;

    public ImageView cmc_mining_new_bg;

    public View include_level_view;
    /**
     * Private and written only by initView; updateUI alone toggles and fills it.
     */
    private TextView tvRefreshTime;

    /**
     * Stored by initView and read throughout updateUI for strings, colors and dp conversion. A
     * null here makes updateUI throw.
     */
    private Context mcontext;

    public void initView(Context mContext, View view) {
        mcontext = mContext;
        btn_back = view.findViewById(R.id.btn_back);
        ll_receive = view.findViewById(R.id.ll_receive);
        include_level_view = view.findViewById(R.id.include_level_view);
        tv_broker_name = view.findViewById(R.id.tv_broker_name);
        btn_view_more = view.findViewById(R.id.btn_view_more);
        iv_money_value = view.findViewById(R.id.iv_money_value);
        iv_cmc_value = view.findViewById(R.id.iv_cmc_value);
        tv_yesterday_profit_value = view.findViewById(R.id.tv_yesterday_profit_value);
        tv_computer_increase_value = view.findViewById(R.id.tv_computer_increase_value);
        iv_mining_value = view.findViewById(R.id.iv_mining_value);
        bar_loading = view.findViewById(R.id.bar_loading);
        rl_money_value = view.findViewById(R.id.rl_money_value);
        rl_cmc_value = view.findViewById(R.id.rl_cmc_value);
        rl_mining_value = view.findViewById(R.id.rl_mining_value);
        tv_pending_cmc = view.findViewById(R.id.tv_pending_cmc);
        tv_receive = view.findViewById(R.id.tv_receive);
        rl_yesterday_profit = view.findViewById(R.id.rl_yesterday_profit);
        bar_loading_top = view.findViewById(R.id.bar_loading_top);
        surface = view.findViewById(R.id.surface);
        cmc_mining_new_bg = view.findViewById(R.id.cmc_mining_new_bg);
        tvRefreshTime = view.findViewById(R.id.tv_refresh_time);
    }

    /**
     * Every displayed value is read straight from the record. Amount fields get " CMC" appended
     * through string concatenation, and power fields are shown as given.
     */
    public void updateUI(FragmentActivity activity, UserMinerListResponse.UserMinerResponse cmcIndex) {
        // The refresh time appears only for broker levels above 3. For level 4 with timestamp
        // "1600000000000" the line becomes visible, showing that millisecond time in the
        // "yyyy-MM-dd HH:mm:ss " pattern. For level 4 with an empty timestamp the visibility is
        // left as it was. Any level of 3 or below hides it.
        if (cmcIndex.brokerLevel > 3) {
            if (cmcIndex.timestamp != null && !TextUtils.isEmpty(cmcIndex.timestamp)) {
                tvRefreshTime.setVisibility(View.VISIBLE);
                // Long.parseLong throws NumberFormatException if the timestamp is not a plain
                // decimal number of milliseconds.
                tvRefreshTime.setText(activity.getString(R.string.string_cmc_refresh_time, DateUtils.getSimpleTimeFormatSecond(Long.parseLong(cmcIndex.timestamp), "yyyy-MM-dd HH:mm:ss ")));
            }
        } else {
            tvRefreshTime.setVisibility(View.GONE);
        }

        tv_broker_name.setText(cmcIndex.brokerName);
        iv_money_value.setText(cmcIndex.totalCmcIncrease + " CMC");
        tv_yesterday_profit_value.setText(cmcIndex.yesterdayCmcIncrease + " CMC");
        iv_cmc_value.setText(cmcIndex.powerValue);
        tv_computer_increase_value.setText(cmcIndex.yesterdayPowerIncrease);
        // The miner count is followed directly by the localized unit string, with no separator
        // added.
        iv_mining_value.setText(cmcIndex.minersCount + mcontext.getString(R.string.string_new_cmc_tower));
        // Both conditions must hold. For example, level 1 with receivedActiveHashrate 1 shows the
        // receive row, while level 2 with the same flag, or level 1 with flag 0, hides it.
        if (cmcIndex.brokerLevel == 1 && cmcIndex.receivedActiveHashrate == 1) {
            ll_receive.setVisibility(View.VISIBLE);
        } else {
            ll_receive.setVisibility(View.GONE);
        }
        tv_pending_cmc.setText(cmcIndex.pendingCmc);
        // Only an unreceivedAllot of exactly 0 selects the greyed style. Any other value, negative
        // included, selects the active style. Both branches rebuild a 14 dp rounded background so
        // the button keeps the same shape either way.
        if (cmcIndex.unreceivedAllot == 0) {
     //已领取
            tv_receive.setText(mcontext.getString(R.string.string_new_cmc_received_already));
            tv_receive.setTextColor(SkinColorUtil.getColorExt(mcontext, R.color.cmc_team_search_input_hit_color));
            GradientDrawable drawable = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(mcontext, 14), SkinColorUtil.getColorExt(mcontext, R.color.cmc_team_line_color));
            tv_receive.setBackground(drawable);
        } else {
            //领取
            tv_receive.setText(mcontext.getString(R.string.string_new_cmc_received));
            tv_receive.setTextColor(SkinColorUtil.getColorExt(mcontext, R.color.cmc_team_tab));
            GradientDrawable drawable = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(mcontext, 14), SkinColorUtil.getColorExt(mcontext, R.color.cmc_team_text_value));
            tv_receive.setBackground(drawable);
        }

    }

}
