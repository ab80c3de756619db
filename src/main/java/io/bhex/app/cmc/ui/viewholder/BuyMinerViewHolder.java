/*
 * Collects the views of the buy-miner screen from an activity and styles the notes panel. initView
 * looks up each widget by id in the activity's current content and keeps it in a public field for
 * the screen code to use. It then gives the notes container a rounded, skin-aware background.
 */
package io.bhex.app.cmc.ui.viewholder;

import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.SkinColorUtil;

public class BuyMinerViewHolder {
    public FrameLayout btn_back;
    public TextView tv_title;
    public TextView tv_order_create_time;
    public FrameLayout btn_buy;
    public EditText inp_miner_counter;
    public TextView btn_sub_miner;
    public TextView btn_add_miner;
    public TextView tv_order_cost;
    public LinearLayout ll_notes;

    /**
     * Call this only after the activity's content view is set. Otherwise findViewById returns
     * null, and the setBackground call on ll_notes throws.
     */
    public void initView(BaseActivity activity) {
        btn_back = activity.findViewById(R.id.btn_back);
        tv_title = activity.findViewById(R.id.tv_title);
        tv_order_create_time = activity.findViewById(R.id.tv_order_create_time);
        btn_buy = activity.findViewById(R.id.btn_buy);
        inp_miner_counter = activity.findViewById(R.id.inp_miner_counter);
        btn_sub_miner = activity.findViewById(R.id.btn_sub_miner);
        btn_add_miner = activity.findViewById(R.id.btn_add_miner);
        tv_order_cost = activity.findViewById(R.id.tv_order_cost);
        ll_notes = activity.findViewById(R.id.ll_notes);
        // The corner radius of 6 dp is converted to pixels for this device. The fill color comes
        // through the skin utility, so it follows the active theme.
        GradientDrawable drawable = ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(activity, 6), SkinColorUtil.getColorExt(activity, R.color.cmc_team_color));
        ll_notes.setBackground(drawable);
    }
}
