/*
 * Reads facts about the app and the device from Android system services. Each method answers with
 * a plain string and falls back to a fixed value instead of throwing.
 */
package io.bhex.baselib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class DevicesUtil {

    /** "wifi", "mobile", another network's type name, or "none". */
    public static String GetNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service counts the same as having no network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // The network must be connected: one that is present but still connecting gives
            // "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            // Other types, such as ethernet, return the platform's own name for the type.
            return info.getTypeName();
        } catch (Exception e) {
            // Any failure, such as a missing network-state permission, is reported as "none".
            return "none";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label is a CharSequence; String.valueOf turns it into text.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An unset version name and a failed lookup both give an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ANDROID_ID setting, or "" when it is not set.
        return id == null ? "" : id;
    }
}
