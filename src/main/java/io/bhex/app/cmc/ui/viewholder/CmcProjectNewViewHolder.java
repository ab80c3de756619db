/*
 * Binds the project-information screen's views and renders the project statistics into them.
 * initView looks up every label and gives the content panel a rounded background. It also starts a
 * looping Lottie animation that this holder does not keep a reference to. updateProgectInformation
 * then writes the counts, power values and CMC totals from one response object. It shows a refresh
 * time depending on the broker level held by the user manager singleton.
 */
package io.bhex.app.cmc.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.app.utils.ShapeUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.sdk.cmc.BrokerUserManager;
import io.bhex.sdk.cmc.bean.ProjectInformationResponse;

public class CmcProjectNewViewHolder {
    public FrameLayout btn_back;
    public TextView tv_title;
    public TextView tv_info_1;
    public TextView tv_info_2;
    public TextView tv_info_3;
    public TextView tv_retract;
    public TextView tv_project_info1;
    public TextView tv_project_info2;
    public TextView tv_project_info3;
    public TextView tv_project_info4;
    public TextView tv_project_info5;
    public TextView tv_project_info6;
    public TextView tv_project_info7;
    public TextView tv_project_info8;
    public TextView tv_project_info9;
    public TextView tv_project_info_inff;
    public TextView tv_refresh_time;

    public NestedScrollView nsv;
    public LinearLayout ll_view;

    public void initView(Context mContext, View view) {
        btn_back = view.findViewById(R.id.btn_back);
        tv_title = view.findViewById(R.id.tv_title);
        tv_info_1 = view.findViewById(R.id.tv_info_1);
        tv_info_2 = view.findViewById(R.id.tv_info_2);
        tv_info_3 = view.findViewById(R.id.tv_info_3);
        tv_retract = view.findViewById(R.id.tv_retract);
        tv_project_info1 = view.findViewById(R.id.tv_project_info1);
        tv_project_info2 = view.findViewById(R.id.tv_project_info2);
        tv_project_info3 = view.findViewById(R.id.tv_project_info3);
        tv_project_info4 = view.findViewById(R.id.tv_project_info4);
        tv_project_info5 = view.findViewById(R.id.tv_project_info5);
        tv_project_info6 = view.findViewById(R.id.tv_project_info6);
        tv_project_info7 = view.findViewById(R.id.tv_project_info7);
        tv_project_info8 = view.findViewById(R.id.tv_project_info8);
        tv_project_info9 = view.findViewById(R.id.tv_project_info9);
        tv_project_info_inff = view.findViewById(R.id.tv_project_info_inff);
        tv_refresh_time = view.findViewById(R.id.tv_refresh_time);
        nsv = view.findViewById(R.id.nsv);
        ll_view = view.findViewById(R.id.ll_view);

        // The content panel gets a 25 dp rounded background in the skin-aware background color.
        GradientDrawable drawable = ShapeUtils.getRoundRectDrawable(PixelUtils.dp2px(mContext, 25), SkinColorUtil.getColorExt(mContext, R.color.cmc_bg_color));
        ll_view.setBackground(drawable);

        // The loading view is held only in a local variable, so nothing in this class can stop the
        // animation later.
        LottieAnimationView bar_loading = view.findViewById(R.id.bar_loading);
        // Lottie loads the animation from map1.json in the app assets and resolves its image
        // references under the "map/" asset folder. loop(true) makes it repeat until stopped.
        bar_loading.setImageAssetsFolder("map/");
        bar_loading.setAnimation("map1.json");
        bar_loading.loop(true);
        bar_loading.playAnimation();
    }

    /**
     * Count fields get the localized unit suffix, power values are shown as given, and CMC amounts
     * get " CMC". The order of the setText calls does not matter, since each writes its own label.
     */
    public void updateProgectInformation(FragmentActivity activity, ProjectInformationResponse.ProjectInformation projectInformation) {
        tv_project_info1.setText(projectInformation.superNodesCount + activity.getString(R.string.string_new_cmc_individual));
        tv_project_info2.setText(projectInformation.hivePoolsCount + activity.getString(R.string.string_new_cmc_individual));
        tv_project_info3.setText(projectInformation.totalUsersCount + activity.getString(R.string.string_new_cmc_individual));
        tv_project_info4.setText(projectInformation.totalPowerValue);
        tv_project_info5.setText(projectInformation.yesterdayNewPowerValue);
        tv_project_info6.setText(projectInformation.totalProducedCmc + " CMC");
        tv_project_info7.setText(projectInformation.totalDestroyedCmc + " CMC");
        tv_project_info8.setText(projectInformation.yesterdayProducedCmc + " CMC");
        tv_project_info9.setText(projectInformation.yesterdayDestroyedCmc + " CMC");
        tv_project_info_inff.setText(projectInformation.totalNodesCount + activity.getString(R.string.string_new_cmc_individual));
        
        // Unlike the mining dashboard, the level comes from BrokerUserManager and not from the
        // response. Above 3, the time is shown only when the timestamp is non-empty, and an empty
        // timestamp leaves the label's visibility unchanged. Level 3 or below hides it.
        if (BrokerUserManager.getInstance().getCmcLevel() > 3) {
            if (projectInformation.timestamp != null && !TextUtils.isEmpty(projectInformation.timestamp)) {
                tv_refresh_time.setVisibility(View.VISIBLE);
                // The timestamp must parse as a long of milliseconds, or Long.parseLong throws
                // NumberFormatException.
                tv_refresh_time.setText(activity.getString(R.string.string_cmc_refresh_time, DateUtils.getSimpleTimeFormatSecond(Long.parseLong(projectInformation.timestamp), "yyyy-MM-dd HH:mm:ss ")));
            }
        } else {
            tv_refresh_time.setVisibility(View.GONE);
        }
    }
}
