/*
 * Wires the home title bar's account button, found inside the given layout, to open the account
 * page from the given activity.
 */
package io.bhex.app.main.ui.vh;

import android.app.Activity;
import android.widget.RelativeLayout;

import io.bhex.app.R;
import io.bhex.app.utils.IntentUtils;

/**
 * The home page's title bar: the account button opens the "me" page.
 */
public class HomeBarViewHolder {

    public void initView(Activity activity, RelativeLayout layout) {
        layout.findViewById(R.id.iv_home_account).setOnClickListener(v -> IntentUtils.goAccount(activity));
    }
}
