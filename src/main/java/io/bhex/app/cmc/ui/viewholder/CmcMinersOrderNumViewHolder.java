/*
 * Binds the back button, title, tab bar and ViewPager of the "my power" miner-order screen from
 * the activity's current content into public fields.
 */
package io.bhex.app.cmc.ui.viewholder;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;

public class CmcMinersOrderNumViewHolder {
    public FrameLayout btn_back;
    public TextView tv_title;
    public CommonTabLayout tab_my_power;
    public ViewPager vp_my_power;

    /**
     * Every lookup goes through the activity, so its content view must already be set or the
     * fields come back null.
     */
    public void initView(BaseActivity activity) {
        btn_back = activity.findViewById(R.id.btn_back);
        tv_title = activity.findViewById(R.id.tv_title);
        tab_my_power = activity.findViewById(R.id.tab_my_power);
        vp_my_power = activity.findViewById(R.id.vp_my_power);
    }
}
