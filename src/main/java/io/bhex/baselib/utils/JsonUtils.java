/*
 * Static methods over one Gson: a parse error is logged and becomes null, and toJson catches
 * nothing.
 */
package io.bhex.baselib.utils;

import com.google.gson.Gson;

/**
 * JSON to and from beans with Gson; unreadable JSON gives null.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            DebugLog.e(e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
