/*
 * Looks up the login prompt layout and its login button in the root view and exposes both, so the
 * caller can show, hide and wire them.
 */
package io.bhex.app.main.ui.vh;

import android.app.Activity;
import android.view.View;

import io.bhex.app.R;

/**
 * The home page's login prompt, shown instead of the assets while logged out.
 */
public class HomeLoginViewHolder {

    public View layout_home_login;
    public View btn_login;

    public HomeLoginViewHolder(Activity activity, View rootView) {
        layout_home_login = rootView.findViewById(R.id.layout_home_login);
        btn_login = rootView.findViewById(R.id.btn_login);
    }
}
