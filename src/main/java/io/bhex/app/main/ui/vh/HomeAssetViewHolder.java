/*
 * Shows the user's total assets on the home page's asset panel, in the reply's unit and in legal
 * money. The hide state is read from the saved "asset_eye_switcher" value on every update.
 * updateViews sets the eye check box from that value, and updateAsset writes placeholders, "****"
 * or the amounts. The check box and deposit button are public so the page can attach its own
 * handlers to them.
 */
package io.bhex.app.main.ui.vh;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import io.bhex.app.R;
import io.bhex.app.utils.NumberUtils;
import io.bhex.baselib.core.SPEx;
import io.bhex.sdk.data_manager.RateDataManager;
import io.bhex.sdk.trade.bean.AllAssetResponse;

/**
 * The home page's asset panel: the user's total assets in the server's unit and in legal money,
 * hidden behind "****" while the eye switch (saved as "asset_eye_switcher") is on.
 */
public class HomeAssetViewHolder {

    private static final String HIDDEN = "****";

    private final Activity activity;
    public View homeAssetView;
    public CheckBox ck_hidden_assets;
    public View btn_deposit;
    private final TextView tv_total_asset;
    private final TextView tv_total_asset_legal;

    public HomeAssetViewHolder(Activity activity, View rootView) {
        this.activity = activity;
        homeAssetView = rootView.findViewById(R.id.layout_home_asset);
        ck_hidden_assets = rootView.findViewById(R.id.ck_hidden_assets);
        btn_deposit = rootView.findViewById(R.id.btn_deposit);
        tv_total_asset = rootView.findViewById(R.id.tv_total_asset);
        tv_total_asset_legal = rootView.findViewById(R.id.tv_total_asset_legal);
    }

    private boolean isHidden() {
        // Defaults to false, so amounts show until the user turns hiding on.
        return SPEx.get("asset_eye_switcher", false);
    }

    /** Puts the eye switch in the saved state. */
    public void updateViews() {
        // Only the check box changes; the amount texts follow on the next updateAsset call.
        ck_hidden_assets.setChecked(isHidden());
    }

    public void updateAsset(AllAssetResponse asset) {
        // Missing data shows placeholders even while hiding is on.
        if (asset == null || TextUtils.isEmpty(asset.totalAsset)) {
            tv_total_asset.setText(activity.getString(R.string.string_placeholder));
            tv_total_asset_legal.setText(activity.getString(R.string.string_placeholder));
        } else if (isHidden()) {
            tv_total_asset.setText(HIDDEN);
            tv_total_asset_legal.setText(HIDDEN);
        } else {
            // The total is rounded down to 2 decimals and followed by its unit; the legal value
            // uses that unit's rate, also with 2 decimals.
            tv_total_asset.setText(NumberUtils.roundFormatDown(asset.totalAsset, 2) + " " + asset.unit);
            tv_total_asset_legal.setText("≈" + RateDataManager.getShowLegalMoney(
                    RateDataManager.CurRatePrice(asset.unit, asset.totalAsset), 2));
        }
    }
}
