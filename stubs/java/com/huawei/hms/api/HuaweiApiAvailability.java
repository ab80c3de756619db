/*
 * Stand-in for Huawei HMS base (com.huawei.hms.api), which the package registry does not serve.
 * Written from this app's calls; only the members the app uses.
 */
package com.huawei.hms.api;

import android.content.Context;

/** Huawei Mobile Services are never available here. */
public class HuaweiApiAvailability {

    /** HMS is missing on the device. */
    public static final int SERVICE_MISSING = 1;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileNoticeAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
