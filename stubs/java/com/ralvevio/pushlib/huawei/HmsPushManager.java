/*
 * Stand-in for the HMS push part of the push library (Huawei Push Kit), which the package
 * registry does not serve. HMS is reported unavailable (stubs/java com.huawei.hms.api), so
 * PushManager does not reach this; it gets no token and reports none.
 */
package com.ralvevio.pushlib.huawei;

import android.app.Activity;

/** Huawei push: no token is had here, so none is handed to PushManager. */
public class HmsPushManager {

    public static void init(Activity activity) {
    }
}
