/*
 * Binds the back button, title, broker tab bar and broker ViewPager of the team screen from a
 * given root view into public fields.
 */
package io.bhex.app.cmc.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;

import io.bhex.app.R;

public class CMCTeamViewHolder {
    public FrameLayout btn_back;
    public TextView tv_title;
    public CommonTabLayout tab_broker;
    public ViewPager vp_broker;

    /**
     * Searches only inside the passed view, so it works on a fragment root as well as an activity
     * layout; the context argument is not read here.
     */
    public void initView(Context mContext, View view) {
        btn_back = view.findViewById(R.id.btn_back);
        tv_title = view.findViewById(R.id.tv_title);
        tab_broker = view.findViewById(R.id.tab_broker);
        vp_broker = view.findViewById(R.id.vp_broker);
    }
}
