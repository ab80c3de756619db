/*
 * Each call fetches the preferences again through CApplication.getInstance(), so every read and
 * write depends on that instance.
 */
package io.bhex.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import io.bhex.baselib.core.CApplication;

/**
 * The app's shared preferences ("bhex_sp"): values are read with the type of their default.
 */
public class SP {

    private static SharedPreferences prefs() {
        return CApplication.getInstance().getSharedPreferences("bhex_sp", Context.MODE_PRIVATE);
    }

    public static String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int get(String key, int defValue) {
        // A key stored with another type makes the platform throw ClassCastException; for example,
        // a value saved as 5L and read with an int default.
        return prefs().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void set(String key, Object value) {
        // apply writes to disk in the background, but reads see the new value at once.
        put(prefs().edit(), key, value).apply();
    }

    static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object value) {
        // Null removes the key, so a later get returns its default.
        if (value == null) {
            return editor.remove(key);
        } else if (value instanceof Integer) {
            return editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            return editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            return editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            return editor.putFloat(key, (Float) value);
        }
        return editor.putString(key, String.valueOf(value));
    }
}
