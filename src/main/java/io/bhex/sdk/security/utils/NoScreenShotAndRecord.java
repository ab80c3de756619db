/*
 * Turns screen capture protection on and off for Activities and Dialogs by setting or clearing
 * WindowManager.LayoutParams.FLAG_SECURE on their windows. The static list records each window
 * secured here. The forbid methods check it through indexOf, so a repeated call for the same
 * window does nothing. The unforbid methods clear the flag only for windows found in that list.
 * Holding weak references lets a finished Activity or Dialog be collected, and indexOf drops such
 * entries as it scans.
 */
package io.bhex.sdk.security.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 防止截屏和录屏的代理类
 *
 */
public class NoScreenShotAndRecord {

    private static NoScreenShotAndRecord instance;
    /**
     * Holds a weak reference to each Activity or Dialog that currently has FLAG_SECURE set here, so a second call for
     * the same window does nothing. It is created only by getInstance(), so that method must run
     * before any static forbid method.
     */
    private static List<Object> activityList;

    /**
     * Creates the singleton and the shared list together on first call and reuses both afterwards.
     */
    public static NoScreenShotAndRecord getInstance() {
        if (instance == null) {
            instance = new NoScreenShotAndRecord();
            activityList = new ArrayList<>();
        }
        return instance;
    }

    /**
     * Scans from the end so that removing a cleared entry at i does not shift entries not yet
     * visited, and matches by identity. Example: for [A, cleared, B] and target A, B is skipped,
     * the cleared slot is removed, and 0 is returned.
     */
    private static int indexOf(Object target) {
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Object ref = ((WeakReference<?>) activityList.get(i)).get();
            if (ref == null) {
                activityList.remove(i);
            } else if (ref == target) {
                return i;
            }
        }
        return -1;
    }

    public static void forbidPageShotAndRecord(Activity activity) {
        if (indexOf(activity) < 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            activityList.add(new WeakReference<Object>(activity));
        }
    }

    /**
     * 禁止截屏和录屏
     *
     * @param activity
     */
    public static void forbidShotAndRecord(Activity activity) {
        if (indexOf(activity) < 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            final Window window = activity.getWindow();
            // A decor view with a parent is already attached, so its new attributes must be pushed
            // through updateViewLayout; a window not yet added picks up the flag when it is added.
            if (window.getDecorView().getParent() != null) {
                activity.getWindowManager().updateViewLayout(window.getDecorView(),
                        window.getAttributes());
            }
            activityList.add(new WeakReference<Object>(activity));
        }
    }

    public static void forbidDialogShotAndRecord(Dialog dialog) {
        if (indexOf(dialog) < 0) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            activityList.add(new WeakReference<Object>(dialog));
        }
    }

    /**
     * 允许截屏和录屏
     *
     * @param dialog
     */
    public void unforbidShotAndRecord(Dialog dialog) {
        // The flag is cleared only for a dialog registered here, and the found index stays valid
        // because nothing else changes the list before the removal.
        int index = indexOf(dialog);
        if (index >= 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            activityList.remove(index);
        }
    }

    /**
     * 允许截屏和录屏
     *
     * @param activity
     */
    public void unforbidShotAndRecord(Activity activity) {
        int index = indexOf(activity);
        if (index >= 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            activityList.remove(index);
        }
    }
}
