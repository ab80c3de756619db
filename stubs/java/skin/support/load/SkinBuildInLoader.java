/*
 * Stand-in for Android-skin-support 4.x (skin.support), which the package registry does not
 * serve. Written from this app's calls; only what the app's night skin needs.
 */
package skin.support.load;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import skin.support.SkinCompatManager;

/**
 * The skin is built into the app: a resource named x stands for itself in the default skin and
 * for x_<skin> (e.g. x_night) in a loaded skin, when the app has such a resource.
 */
public class SkinBuildInLoader implements SkinCompatManager.SkinLoaderStrategy {

    @Override
    public int getType() {
        return SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN;
    }

    @Override
    public String getTargetResourceEntryName(Context context, String skinName, int resId) {
        try {
            return context.getResources().getResourceEntryName(resId) + "_" + skinName;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    public Drawable getDrawable(Context context, String skinName, int resId) {
        return null;
    }
}
