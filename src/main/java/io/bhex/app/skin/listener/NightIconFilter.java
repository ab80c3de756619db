/*
 * Registers as a skin loader listener through one lazily created shared instance, and holds a
 * fixed array of tab, header and arrow icon resource ids; its three loader callbacks have empty
 * bodies.
 */
package io.bhex.app.skin.listener;

import io.bhex.app.R;

import skin.support.SkinCompatManager;

public class NightIconFilter implements SkinCompatManager.SkinLoaderListener {
    private static NightIconFilter _instance;

    public static NightIconFilter getInstance() {
        if (_instance == null) {
            _instance = new NightIconFilter();
        }
        return _instance;
    }

    /**
     * Static, so every caller reads the same array of resource ids.
     */
    static int[] idList = new int[]{
            R.mipmap.tab_home,
            R.mipmap.tab_hangqing,
            R.mipmap.tab_trade,
            R.mipmap.tab_contract,
            R.mipmap.tab_asset,
            R.mipmap.icon_notice,
            R.mipmap.icon_safe,
            R.mipmap.btn_head_back,
            R.mipmap.btn_head_back_night,
            R.mipmap.icon_arrow_right,

    };

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailed(String errMsg) {
    }
}
