/*
 * Keeps the app-wide price colour flag, loaded from MMKVManager storage when the eager singleton
 * is built and saved back there on every set.
 */
package io.bhex.sdk.config;

import io.bhex.sdk.data_manager.MMKVManager;

public class AppSetting {
    private static final AppSetting ourInstance = new AppSetting();
    /**
     * Declared without an initializer after ourInstance; adding one would run after the
     * constructor and overwrite the value just loaded.
     */
    private static boolean greenRose;   // app涨绿跌红

    public static AppSetting getInstance() {
        return ourInstance;
    }

    private AppSetting() {
        init();
    }

    private void init() {
        greenRose = MMKVManager.getInstance().isGreenRose();
    }

    public void setGreenRose(boolean greenRose) {
        AppSetting.greenRose = greenRose;
        MMKVManager.getInstance().setGreenRose(greenRose);
    }

    public boolean isGreenRose() {
        return greenRose;
    }
}
