/*
 * Supplies dark-tinted versions of a fixed set of icons when the night skin is active, acting as a
 * built-in skin loader with its own strategy number. The overriding getDrawable checks the skin
 * name and the id set, then tints and caches the drawable. The two-argument getDrawable tints any
 * id with a fixed night color and writes to the same static cache. Cached drawables are shared by
 * all callers and contexts.
 */
package io.bhex.app.skin.support.load;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import io.bhex.app.R;
import io.bhex.app.utils.SkinColorUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import skin.support.load.SkinBuildInLoader;

public class NightDrawableLoader extends SkinBuildInLoader {
    public static final int SKIN_LOADER_STRATEGY_NIGHT_DRAWABLE = 4;

    /**
     * Only ids in this set are tinted by the overriding getDrawable; any other id gets null, even
     * under the night skin.
     */
    private static final Set<Integer> idSet = new HashSet<Integer>() {{
        add(R.mipmap.icon_dark_mode);
        add(R.mipmap.icon_safe);
        add(R.mipmap.icon_account_auth);
        add(R.mipmap.icon_grade);
        add(R.mipmap.icon_order);
        add(R.mipmap.icon_my_invite);
        add(R.mipmap.icon_my);
        add(R.mipmap.icon_voucher);
        add(R.mipmap.icon_account_announcement);
        add(R.mipmap.icon_account_contact);
        add(R.mipmap.icon_account_help);
        add(R.mipmap.icon_help);
        add(R.mipmap.icon_about);
        add(R.mipmap.btn_head_back);
        add(R.mipmap.icon_arrow_right);
        add(R.mipmap.icon_arrow_down_black);
        add(R.mipmap.icon_favorite);
        add(R.mipmap.icon_favorite_tab);
        add(R.mipmap.icon_go_share);
        add(R.mipmap.icon_drawer);
        add(R.mipmap.icon_otc_menu);
        add(R.mipmap.icon_otc_filter);
        add(R.mipmap.icon_otc_title_arrow_down);
        add(R.mipmap.icon_book_setting);
        add(R.mipmap.icon_more_actions);
        add(R.mipmap.icon_close);
        add(R.mipmap.icon_search);
        add(R.mipmap.icon_address);
        add(R.mipmap.icon_scan);
        add(R.mipmap.icon_full_screen);
        add(R.mipmap.icon_kline);
        add(R.mipmap.icon_add);
        add(R.mipmap.icon_copy_content);
        add(R.mipmap.asset_transfer);
        add(R.mipmap.icon_more);
        add(R.mipmap.icon_message);
        add(R.mipmap.icon_timer);
        add(R.mipmap.icon_attachment);
        add(R.mipmap.icon_send);
        add(R.mipmap.icon_call);
        add(R.mipmap.icon_share);
        add(R.mipmap.page_dot);
        add(R.mipmap.page_dot_checked);
        add(R.mipmap.icon_cb_normal);
        add(R.mipmap.icon_edit);
        add(R.mipmap.icon_instruction_black);
        add(R.mipmap.icon_margin_filter);
        add(R.mipmap.icon_record);
        add(R.mipmap.icon_ads_close);

    }};

    private static NightDrawableLoader _instance;

    public static NightDrawableLoader getInstance() {
        if (_instance == null) {
            _instance = new NightDrawableLoader();
        }
        return _instance;
    }

    // Tinted night drawables, cached by resource id
    private static Map<Integer, Drawable> drawableMap = new HashMap<>();

    @Override
    public Drawable getDrawable(Context context, String skinName, int resId) {
        // skinName must be non-null, since equals is called on it. For example, skin "night" with
        // icon_close goes on to tinting, while skin "night" with an id outside idSet, or any other
        // skin name, returns null.
        if (skinName.equals("night") && idSet.contains(resId)) {
            int dark = SkinColorUtil.getDark(context);
            // A cached drawable is returned as it was first tinted, so the dark color read above
            // only takes effect on a cache miss.
            if (drawableMap.containsKey(resId)) {
                return drawableMap.get(resId);
            }
            // mutate gives this drawable its own state, so the color filter does not tint other
            // drawables loaded from the same resource; SRC_ATOP paints the dark color over the
            // opaque pixels and keeps their transparency.
            Drawable drawable = context.getResources().getDrawable(resId).mutate();
            drawable.setColorFilter(dark, PorterDuff.Mode.SRC_ATOP);
            drawableMap.put(resId, drawable);
            return drawable;

        }
        return null;
    }

    /**
     * Skips the skin and idSet checks, always builds a fresh drawable tinted with the dark_night
     * color, and replaces any cached entry for the id, so later night lookups of that id return
     * this one.
     */
    public Drawable getDrawable(Context context, int resId) {
        int dark = ContextCompat.getColor(context, R.color.dark_night);
        Drawable drawable = context.getResources().getDrawable(resId).mutate();
        drawable.setColorFilter(dark, PorterDuff.Mode.SRC_ATOP);
        drawableMap.put(resId, drawable);
        return drawable;

    }

    /**
     * Reports strategy number 4 as this loader's type.
     */
    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_NIGHT_DRAWABLE;
    }
}
