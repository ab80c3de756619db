/*
 * Groups app-wide helpers that share only the application context. They cover the night-skin
 * choice, kept in its own private preferences file, clipboard copy and paste, strings read from
 * resources, and tab indicator width. Setting or clearing the night skin writes the flag first and
 * then switches the skin library, so isBlackMode already reports the new choice while the skin
 * loads.
 */
package io.bhex.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.skin.listener.NightIconFilter;
import io.bhex.app.skin.support.load.NightDrawableLoader;
import io.bhex.baselib.core.CApplication;
import io.bhex.baselib.utils.ToastUtils;
import skin.support.SkinCompatManager;

/**
 * App-wide helpers: the night skin switch and the clipboard.
 */
public class CommonUtil {
    private static final String SKIN_PREFS = "skin";
    /**
     * This key is the only one kept in the "skin" preferences. When it is absent it reads false,
     * which means the day skin.
     */
    private static final String KEY_BLACK_MODE = "black_mode";

    private static SharedPreferences skinPrefs() {
        return CApplication.getInstance().getSharedPreferences(SKIN_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True while the night skin is chosen; the choice is kept across starts.
     */
    public static boolean isBlackMode() {
        return skinPrefs().getBoolean(KEY_BLACK_MODE, false);
    }

    public static void setBlackSkin() {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // following isBlackMode returns true.
        skinPrefs().edit().putBoolean(KEY_BLACK_MODE, true).apply();
        SkinCompatManager.getInstance().loadSkin("night", NightIconFilter.getInstance(), NightDrawableLoader.SKIN_LOADER_STRATEGY_NIGHT_DRAWABLE);
    }

    public static void clearBlackSkin() {
        skinPrefs().edit().putBoolean(KEY_BLACK_MODE, false).apply();
        // Restoring the default theme removes the night skin, matching the flag now set to false.
        SkinCompatManager.getInstance().restoreDefaultTheme();
    }

    /** The app's distribution channel (setting app_channel), told to web pages. */
    public static String getChannel(Context context) {
        return context.getString(R.string.app_channel);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip, and a toast confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showShort(context, context.getString(R.string.string_copy_success));
    }

    public static String pasteText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Returns "" when the clipboard is empty or its first item has no text, for example a clip
        // that holds only an intent or a URI.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * The calling code (without "+") that mobile inputs start with: the setting default_mobile_code.
     */
    public static String getDefaultMobileCode(Context context) {
        return context.getString(R.string.default_mobile_code);
    }

    /**
     * Insets each tab of the layout by leftDip and rightDip, so the indicator under a tab is that
     * much narrower than the tab; done once the tabs are laid out (they may be added after).
     */
    public static void setUpIndicatorWidthByReflex2(TabLayout tabLayout, int leftDip, int rightDip) {
        tabLayout.post(() -> {
            // The layout's first child is taken as the tab strip, and each of its children as one
            // tab view with LinearLayout params, which the cast below relies on.
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            int left = PixelUtils.dp2px(tabLayout.getContext(), leftDip);
            int right = PixelUtils.dp2px(tabLayout.getContext(), rightDip);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.leftMargin = left;
                params.rightMargin = right;
                // Setting the params back requests a new layout, so the margins take effect.
                tab.setLayoutParams(params);
            }
            // Invalidating the strip redraws it at the narrowed tab bounds.
            strip.invalidate();
        });
    }

    /** The same inset for a layout whose tabs fill its width (fixed mode). */
    public static void setUpIndicatorWidthByReflex3(TabLayout tabLayout, int leftDip, int rightDip) {
        // Fixed layouts get the same margin inset as any other.
        setUpIndicatorWidthByReflex2(tabLayout, leftDip, rightDip);
    }

    /** The same inset for a scrollable layout. */
    public static void setUpIndicatorWidthByReflex(TabLayout tabLayout, int leftDip, int rightDip) {
        // Scrollable layouts get the same margin inset as well.
        setUpIndicatorWidthByReflex2(tabLayout, leftDip, rightDip);
    }

    /** Whether this is the exchange's own app (package io.bhex.app) rather than a broker's build of it. */
    public static boolean isBhex(Context context) {
        return "io.bhex.app".equals(context.getPackageName());
    }
}
