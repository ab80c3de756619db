/*
 * Shows a level badge made of a text label, an icon and a rounded coloured background, driven by a
 * level passed as a string. initView must run first, either with an activity holding the
 * include_level_view layout or with any root view, because it caches the three child views that
 * upDataView then fills. Levels "0" to "5" pick their own colour and icon and "1" to "5" their own
 * label. Any other value gets the level-0 resources.
 */
package io.bhex.app.cmc.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;
import com.ralvevio.tools.ShapeUtil;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.utils.SkinColorUtil;

import java.util.Objects;

public class CmcLevelView {
    private View mrootView;
    public TextView levelTextView;
    public ImageView levelImg;
    public LinearLayout levelBg;


    public void initView(BaseActivity activity) {
        this.initView(activity.findViewById(R.id.include_level_view));
    }

    public void initView(View rootView) {
        this.mrootView = rootView;
        this.levelTextView = (TextView) mrootView.findViewById(R.id.tv_broker_level);
        this.levelImg =(ImageView) mrootView.findViewById(R.id.iv_level);
        this.levelBg =(LinearLayout) mrootView.findViewById(R.id.ll_broker_level);
    }

    /**
     * A level of "-1" hides the whole badge, but the label, icon and background are still set from
     * the level-0 fallbacks. The level must not be null, because switching on a null string throws
     * NullPointerException.
     */
    public void upDataView(String brokerLevel) {
        if (Objects.equals(brokerLevel, "-1")){
            mrootView.setVisibility(View.GONE);
        }else {
            mrootView.setVisibility(View.VISIBLE);
        }
        levelTextView.setText(mrootView.getContext().getString(getLevleString(brokerLevel)));
        levelImg.setImageResource(getLevelImg(brokerLevel));
        // The background is a rounded rectangle with a 2dp corner radius, filled with the colour
        // resolved from the level's colour resource.
        GradientDrawable bg =ShapeUtil.getRoundRectDrawable(PixelUtils.dp2px(mrootView.getContext(),2),SkinColorUtil.getColorExt(mrootView.getContext(), getLevelBg(brokerLevel)));
        levelBg.setBackground(bg);
    }



    private int getLevelBg(String level){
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
            default:
                return R.color.cmc_team_v0;
        }
    }
    private int getLevelImg(String level){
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
            default:
                return R.mipmap.cmc_team_v0;
        }
    }

    /**
     * There is no case for "0", so "0", "-1" and any unknown level all take the default branch and
     * show the level-0 label.
     */
    private int getLevleString(String level){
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
            default:
                return R.string.string_new_cmc_level_0;
        }
    }

}
