/*
 * Stand-in for BGABaseAdapter 1.2.x (cn.bingoogolapple.baseadapter), which the package registry
 * does not serve. Written from this app's calls; only the members the app uses.
 */
package cn.bingoogolapple.baseadapter;

import android.app.Application;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/** Resource helpers that need no Context: they use the running Application. */
public class BGABaseAdapterUtil {

    private BGABaseAdapterUtil() {
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(getApp(), resId);
    }

    /** The process's Application, as the Android framework keeps it. */
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No running Application", e);
        }
    }
}
