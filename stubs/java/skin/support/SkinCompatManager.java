/*
 * Stand-in for Android-skin-support 4.x (skin.support), which the package registry does not
 * serve. Written from this app's calls; only what the app's night skin needs.
 */
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.load.SkinBuildInLoader;
import skin.support.widget.SkinCompatSupportable;

/**
 * Holds the loaded skin: its name (e.g. "night") and the loader strategy that resolves resources
 * for it. "" is the default skin. Loading a skin re-applies it to every SkinCompatSupportable view
 * of the activities that are alive (tracked once withoutActivity or init was called).
 */
public class SkinCompatManager {

    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    /** Resolves the resources of a skin. */
    public interface SkinLoaderStrategy {
        int getType();

        /** Entry name of the resource that stands for resId in this skin, or null for resId. */
        String getTargetResourceEntryName(Context context, String skinName, int resId);

        /** A ready drawable for resId in this skin, or null to resolve it by entry name. */
        Drawable getDrawable(Context context, String skinName, int resId);
    }

    private static SkinCompatManager sInstance;

    private final SparseArray<SkinLoaderStrategy> mStrategies = new SparseArray<>();
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();
    private boolean mTracking;
    private String mSkinName = "";
    private SkinLoaderStrategy mStrategy;

    private SkinCompatManager() {
        // Only the build-in loader is registered here, so any strategy number other than 1 or -1
        // ends in onFailed; the library also registers its assets, prefix build-in and none
        // loaders.
        addStrategy(new SkinBuildInLoader());
    }

    public static synchronized SkinCompatManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinCompatManager();
        }
        return sInstance;
    }

    public static SkinCompatManager init(Context context) {
        return withoutActivity((Application) context.getApplicationContext());
    }

    /** Starts tracking the application's activities so a skin load reaches their views. */
    public static SkinCompatManager withoutActivity(Application application) {
        SkinCompatManager manager = getInstance();
        if (!manager.mTracking) {
            manager.mTracking = true;
            // Only lifecycle callbacks are registered here, so a view follows the skin only when
            // its own class is SkinCompatSupportable; the library also hooks a layout inflater
            // factory into each activity it sees created, so it can swap in skinnable views.
            application.registerActivityLifecycleCallbacks(manager.new Tracker());
        }
        return manager;
    }

    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        mStrategies.put(strategy.getType(), strategy);
        return this;
    }

    /** Kept for the app; views are still made by the normal layout inflater. */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public String getCurSkinName() {
        return mSkinName;
    }

    /** The strategy of the loaded skin, null for the default skin. */
    public SkinLoaderStrategy getCurStrategy() {
        return mStrategy;
    }

    /**
     * This stub runs the load at once on the calling thread and saves nothing, whereas the library
     * loads the skin in a background task and keeps its name in preferences so a later start can
     * restore it.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        if (skinName == null || skinName.isEmpty() || strategy == SKIN_LOADER_STRATEGY_NONE) {
            restoreDefaultTheme();
        } else {
            SkinLoaderStrategy loader = mStrategies.get(strategy);
            if (loader == null) {
                if (listener != null) {
                    listener.onFailed("No skin loader strategy " + strategy);
                }
                return;
            }
            mSkinName = skinName;
            mStrategy = loader;
            applyToActivities();
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        mSkinName = "";
        mStrategy = null;
        applyToActivities();
    }

    private void applyToActivities() {
        for (Iterator<WeakReference<Activity>> it = mActivities.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity == null) {
                it.remove();
                continue;
            }
            if (activity instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) activity).applySkin();
            }
            if (activity.getWindow() != null && activity.getWindow().peekDecorView() != null) {
                applyToViews(activity.getWindow().peekDecorView());
            }
        }
    }

    private static void applyToViews(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyToViews(group.getChildAt(i));
            }
        }
    }

    private class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivities.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (Iterator<WeakReference<Activity>> it = mActivities.iterator(); it.hasNext(); ) {
                Activity tracked = it.next().get();
                if (tracked == null || tracked == activity) {
                    it.remove();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
