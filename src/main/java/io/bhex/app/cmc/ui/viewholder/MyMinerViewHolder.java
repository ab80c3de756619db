/*
 * Binds the views of one activity screen through a single initView call that looks up each view on
 * the given activity and keeps it in a public field for the caller to fill. Besides binding,
 * initView sets the title text, shows a right-side icon, paints a rounded background on ll_view
 * and starts a looping Lottie animation. It must run after the activity's content view holds all
 * these ids, since each lookup otherwise returns null and the later setText, setImageResource and
 * setBackground calls would throw.
 */
package io.bhex.app.cmc.ui.viewholder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevio.tools.PixelUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;

public class MyMinerViewHolder {

    public FrameLayout btn_back;
    public TextView tv_title;
    public ImageView iv_right;
    public RecyclerView rcv_my_miner;

    public TextView tv_miner_active_count;
    public TextView tv_miner_unactive_count;
    public TextView tv_miner_transfer_count;

    public TextView tv_broker_name_one;
    public TextView tv_broker_miner_count;
    public TextView tv_broker_name_two;
    public RefreshLayout smartRefresh;

    public LinearLayout ll_view;

    public void initView(final BaseActivity context) {
        btn_back = context.findViewById(R.id.btn_back);
        tv_title = context.findViewById(R.id.tv_title);
        iv_right = context.findViewById(R.id.iv_right);
        tv_title.setText(context.getString(R.string.string_new_cmc_my_mining_machine));
        iv_right.setImageResource(R.drawable.cmc_miner_order_num);
        // iv_right gets its image first and is then forced VISIBLE, so it shows no matter what
        // visibility the layout declares.
        iv_right.setVisibility(View.VISIBLE);

        rcv_my_miner = context.findViewById(R.id.rcv_my_miner);

        tv_miner_active_count = context.findViewById(R.id.tv_miner_active_count);
        tv_miner_unactive_count = context.findViewById(R.id.tv_miner_unactive_count);
        tv_miner_transfer_count = context.findViewById(R.id.tv_miner_transfer_count);

        tv_broker_name_one = context.findViewById(R.id.tv_broker_name_one);
        tv_broker_name_two = context.findViewById(R.id.tv_broker_name_two);

        tv_broker_miner_count = context.findViewById(R.id.tv_broker_miner_count);

        smartRefresh = context.findViewById(R.id.smartRefresh);

        // 25dp is converted to pixels before going to ShapeUtils, e.g. 75px on a 3.0-density
        // screen, and the fill colour is resolved through SkinColorUtil rather than read straight
        // from resources.
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(context, 25), SkinColorUtil.getColorExt(context, R.color.cmc_bg_color));
        ll_view = context.findViewById(R.id.ll_view);
        ll_view.setBackground(drawable);

        LottieAnimationView lottieAnimationView = context.findViewById(R.id.bar_loading);
        // The image folder is set before setAnimation so that images the animation references are
        // loaded from assets/map/; with loop(true) the animation repeats, and nothing here stops
        // it.
        lottieAnimationView.setImageAssetsFolder("map/");
        lottieAnimationView.setAnimation("map1.json");
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();
    }


}
