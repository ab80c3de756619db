/*
 * A thin static wrapper over one private preferences file, reached through CApplication's
 * instance; set chooses the editor method by the value's runtime type.
 */
package io.bhex.baselib.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the user's choices on screens ("bhex_sp_ex"): values are read with the type of
 * their default.
 */
public class SPEx {

    private static SharedPreferences prefs() {
        // Looked up on every call; it throws NullPointerException if CApplication.onCreate has not
        // run yet.
        return CApplication.getInstance().getSharedPreferences("bhex_sp_ex", Context.MODE_PRIVATE);
    }

    public static String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int get(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but the getters see the new value at once.
        editor.apply();
    }

    /** Remembers the last message read in an OTC order's chat. */
    public static void setMsgId(String orderId, String msgId) {
        set("otc_msg_id_" + orderId, msgId);
    }
}
