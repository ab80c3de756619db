/*
 * Stand-in for Android-skin-support 4.x (skin.support), which the package registry does not
 * serve. Written from this app's calls; only what the app's night skin needs.
 */
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import skin.support.SkinCompatManager;

/**
 * Resources as the loaded skin has them: the loader strategy names the skin's resource for an id
 * (e.g. x_night for x) and the app's resource of that name and type is used when it exists.
 */
public class SkinCompatResources {

    private SkinCompatResources() {
    }

    /** 0 (no colour) for resource id 0. */
    public static int getColor(Context context, int resId) {
        return resId == 0 ? 0 : ContextCompat.getColor(context, skinnedId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, skinnedId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        SkinCompatManager.SkinLoaderStrategy strategy = manager.getCurStrategy();
        if (strategy != null) {
            Drawable drawable = strategy.getDrawable(context, manager.getCurSkinName(), resId);
            if (drawable != null) {
                return drawable;
            }
        }
        return AppCompatResources.getDrawable(context, skinnedId(context, resId));
    }

    /** The id of the skin's resource standing for resId, or resId itself. */
    public static int skinnedId(Context context, int resId) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        SkinCompatManager.SkinLoaderStrategy strategy = manager.getCurStrategy();
        if (strategy == null || resId == 0) {
            return resId;
        }
        String name = strategy.getTargetResourceEntryName(context, manager.getCurSkinName(), resId);
        if (name == null) {
            return resId;
        }
        try {
            Resources res = context.getResources();
            int id = res.getIdentifier(name, res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return id != 0 ? id : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }
}
