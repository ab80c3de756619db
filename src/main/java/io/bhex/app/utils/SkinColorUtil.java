/*
 * Resolves theme-dependent colours and drawable resource ids. Most getters branch on
 * CommonUtil.isBlackMode() to pick a _night resource. The green/red getters also branch on
 * AppSetting.getInstance().isGreenRose(): when it is true each returns its own hue, and when false
 * getGreen* and getRed* swap hues, so a matching pair returns opposite colours of the same suffix.
 * Colour getters go through getColor(Context, int) and return ARGB ints, while the *Bg and
 * *ProgressDrawable getters return drawable resource ids for the caller to load.
 */
package io.bhex.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import io.bhex.app.R;
import io.bhex.sdk.config.AppSetting;

public class SkinColorUtil {
    
    /**
     * getDefaultDark and getDefaultWhite do not branch on the theme and return the same colour in
     * night and day mode.
     */
    public static int getDefaultDark(Context context) {
        return getColor(context, R.color.color_black);
    }
    
    public static int getDefaultWhite(Context context) {
        return getColor(context, R.color.color_white);
    }
    
    /**
     * Night mode uses dark_night and day mode uses dark; the numbered dark and white getters below
     * follow the same pattern with their own suffix.
     */
    public static int getDark(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.dark_night : R.color.dark);
    }

    /**
     * Unlike getDark, the night branch uses kline_dark, while the day branch shares dark with
     * getDark.
     */
    public static int getKlinDark(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.kline_dark : R.color.dark);
    }

    public static int getDark10(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.dark10_night : R.color.dark10);
    }
    
    public static int getDark20(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.dark20_night : R.color.dark20);
    }
    
    public static int getDark50(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.dark50_night : R.color.dark50);
    }
    
    public static int getDark80(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.dark80_night : R.color.dark80);
    }
    
    public static int getWhite(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.white_night : R.color.white);
    }

    public static int getWhite10(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.white10_night : R.color.white10);
    }

    public static int getWhite20(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.white20_night : R.color.white20);
    }

    public static int getWhite50(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.white50_night : R.color.white50);
    }
    
    public static int getWhite80(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.white80_night : R.color.white80);
    }

    public static int getGrey(Context context) {
        return getColor(context, CommonUtil.isBlackMode() ? R.color.grey_night : R.color.grey);
    }
    
    /**
     * Example: day mode with isGreenRose false returns R.color.red, and getRed in the same state
     * returns R.color.green.
     */
    public static int getGreen(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green_night : R.color.red_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green : R.color.red);
        }
    }
    
    public static int getRed(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red_night : R.color.green_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red : R.color.green);
        }
    }
    
    /**
     * The numeric suffix selects the resource with that suffix; each getGreenN/getRedN pair swaps
     * hues by the same rule as getGreen and getRed.
     */
    public static int getGreen10(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green10_night : R.color.red10_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green10 : R.color.red10);
        }
    }
    
    public static int getRed10(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red10_night : R.color.green10_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red10 : R.color.green10);
        }
    }
    
    public static int getGreen20(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green20_night : R.color.red20_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green20 : R.color.red20);
        }
    }
    
    public static int getRed20(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red20_night : R.color.green20_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red20 : R.color.green20);
        }
    }
    
    public static int getGreen50(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green50_night : R.color.red50_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green50 : R.color.red50);
        }
    }
    
    public static int getRed50(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red50_night : R.color.green50_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red50 : R.color.green50);
        }
    }
    
    public static int getGreen80(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green80_night : R.color.red80_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green80 : R.color.red80);
        }
    }
    
    public static int getRed80(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red80_night : R.color.green80_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red80 : R.color.green80);
        }
    }
    
    public static int getGreen5(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green5_night : R.color.red5_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.green5 : R.color.red5);
        }
    }
    
    public static int getRed5(Context context) {
        if (CommonUtil.isBlackMode()) {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red5_night : R.color.green5_night);
        } else {
            return getColor(context, AppSetting.getInstance().isGreenRose() ? R.color.red5 : R.color.green5);
        }
    }
    
    /**
     * Returns a drawable resource id, not a colour, chosen by the same night and isGreenRose rules
     * as the colour getters.
     */
    public static int getGreenBg(Context context) {
        if (CommonUtil.isBlackMode()) {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.bg_corner_green_night : R.drawable.bg_corner_red_night;
        } else {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.bg_corner_green : R.drawable.bg_corner_red;
        }
    }
    
    /**
     * Mirror of getGreenBg: with isGreenRose true it returns the red drawable, otherwise the green
     * one, from the matching night or day set.
     */
    public static int getRedBg(Context context) {
        if (CommonUtil.isBlackMode()) {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.bg_corner_red_night : R.drawable.bg_corner_green_night;
        } else {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.bg_corner_red : R.drawable.bg_corner_green;
        }
    }
    
    /**
     * Same swap rule as getGreenBg, using the rect corner drawables.
     */
    public static int getGreenRectBg(Context context) {
        if (CommonUtil.isBlackMode()) {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.bg_corner_rect_green_night : R.drawable.bg_corner_rect_red_night;
        } else {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.bg_corner_rect_green : R.drawable.bg_corner_rect_red;
        }
    }
    
    public static int getRedRectBg(Context context) {
        if (CommonUtil.isBlackMode()) {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.bg_corner_rect_red_night : R.drawable.bg_corner_rect_green_night;
        } else {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.bg_corner_rect_red : R.drawable.bg_corner_rect_green;
        }
    }
    
    /**
     * Chooses only by isGreenRose and does not check night mode; getBuyProgressDrawableExt adds
     * the night variants.
     */
    public static int getBuyProgressDrawable(Context context) {
        return AppSetting.getInstance().isGreenRose() ? R.drawable.progress_left_green_style : R.drawable.progress_left_red_style;
    }
    
    /**
     * The sell side mirrors the buy side: with isGreenRose true it uses the red style, otherwise
     * the green one.
     */
    public static int getSellProgressDrawable(Context context) {
        return AppSetting.getInstance().isGreenRose() ? R.drawable.progress_right_red_style : R.drawable.progress_right_green_style;
    }
    
    public static int getColor(Context context, int colorId) {
        // A null context yields 0, which is a fully transparent ARGB value, rather than a lookup.
        if (context == null) return 0;
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * 按资源名称取色值，黑夜主题下优先使用带 "_night" 后缀的同名色值
     */
    public static int getColorExt(Context context, int colorId) {
        // getResourceName returns package:type/entry, for example io.bhex.app:color/dark, and the
        // entry after the slash (dark) is handed to the name-based lookup.
        String colorName = context.getResources().getResourceName(colorId);
        // If there is no slash, or the slash is the first character, no entry name can be taken
        // and 0 is returned.
        if (colorName.indexOf("/") <= 0) return 0;
        // Passing the name on means the night check happens in getColor(Context, String), so any
        // colour id gets its entry_night variant whenever one exists.
        return getColor(context, colorName.substring(colorName.indexOf("/") + 1));
    }

    public static int getColor(Context context, String colorName) {
        Resources resources = context.getResources();
        if (CommonUtil.isBlackMode()) {
            // getIdentifier returns 0 when no resource has that name, so a missing _night variant
            // falls back to the plain name: dark becomes dark_night if that is defined, otherwise
            // dark.
            int id = resources.getIdentifier(colorName + "_night", "color", context.getPackageName());
            if (id <= 0) {
                id = resources.getIdentifier(colorName, "color", context.getPackageName());
            }
            return ContextCompat.getColor(context, id);
        } else {
            // Day mode looks up only the plain name, with no fallback.
            return ContextCompat.getColor(context, resources.getIdentifier(colorName, "color", context.getPackageName()));
        }
    }

    /**
     * Same choice as getBuyProgressDrawable, but it uses the _night drawables when isBlackMode is
     * set.
     */
    public static int getBuyProgressDrawableExt(Context context) {
        if (CommonUtil.isBlackMode()) {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.progress_left_green_style_night : R.drawable.progress_left_red_style_night;
        } else {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.progress_left_green_style : R.drawable.progress_left_red_style;
        }
    }

    public static int getSellProgressDrawableExt(Context context) {
        if (CommonUtil.isBlackMode()) {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.progress_right_red_style_night : R.drawable.progress_right_green_style_night;
        } else {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.progress_right_red_style : R.drawable.progress_right_green_style;
        }
    }

    public static int getGreen10Bg(Context context) {
        if (CommonUtil.isBlackMode()) {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.bg_corner_green10 :R.drawable.bg_corner_red10;
        } else {
            return AppSetting.getInstance().isGreenRose() ? R.drawable.bg_corner_green10 : R.drawable.bg_corner_red10;
        }
    }

    public static Drawable getInputDrawable(Context context) {
        // Unlike the id getters, this loads the Drawable itself through Context.getDrawable and
        // returns it.
        return context.getDrawable(CommonUtil.isBlackMode() ? R.drawable.input_bg_new_night : R.drawable.input_bg_new);
    }
}
