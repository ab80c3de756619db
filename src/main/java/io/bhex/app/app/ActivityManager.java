/*
 * Keeps one app-wide list of open activities. Screens add and remove themselves, and a later step
 * walks getActivityList to finish the earlier ones; each activity is held once, in the order it
 * was added.
 */
package io.bhex.app.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of a flow that are open, so that a later step can close the earlier ones.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activityList = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // An activity added twice keeps its first place, so one removeActivity call always forgets
        // it.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** The open screens, oldest first; removing through its iterator forgets a screen. */
    public List<Activity> getActivityList() {
        return activityList;
    }
}
