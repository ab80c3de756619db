/*
 * Holds one shared list of finance activities: each screen adds itself and removes itself, and the
 * list keeps a strong reference to each one until it is removed.
 */
package io.bhex.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The finance screens that are alive (product detail, purchase, result), so that they can be
 * closed together.
 */
public class ActivityCache {
    private static final ActivityCache INSTANCE = new ActivityCache();
    /**
     * An activity added twice is listed twice, and one remove drops only one of the two entries.
     */
    private final List<Activity> financeActivities = new ArrayList<>();

    public static ActivityCache getInstance() {
        return INSTANCE;
    }

    public void addFinanceActivity(Activity activity) {
        financeActivities.add(activity);
    }

    public void removeFinanceActivity(Activity activity) {
        financeActivities.remove(activity);
    }
}
