/*
 * Holds an activity's back button and title view; initView fills both by id lookup, and the fields
 * stay null until that call runs.
 */
package io.bhex.app.game.ui.viewholder;

import android.widget.FrameLayout;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.base.BaseActivity;

public class GameBetDetailsViewHolder {
    public FrameLayout btn_back;
    public TextView tv_title;

    public void initView(BaseActivity baseActivity) {
        btn_back = baseActivity.findViewById(R.id.btn_back);
        tv_title = baseActivity.findViewById(R.id.tv_title);
    }


}
