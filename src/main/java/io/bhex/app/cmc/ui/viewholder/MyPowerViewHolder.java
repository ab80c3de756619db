/*
 * Binds the back button, title, tab bar and ViewPager of an activity screen into public fields;
 * initView must be called after the activity's content view is set, or each lookup returns null.
 */
package io.bhex.app.cmc.ui.viewholder;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;

public class MyPowerViewHolder {

    public FrameLayout btn_back;
    public TextView tv_title;
    public CommonTabLayout tab_my_power;
    public ViewPager vp_my_power;

    public void initView(BaseActivity context){
        btn_back = context.findViewById(R.id.btn_back);
        tv_title = context.findViewById(R.id.tv_title);
        tab_my_power = context.findViewById(R.id.tab_my_power);
        vp_my_power = context.findViewById(R.id.vp_my_power);
    }
}
