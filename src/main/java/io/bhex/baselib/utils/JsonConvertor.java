/*
 * A single instance, made when the class loads, wraps one Gson. fromJson logs a parse failure and
 * returns null, while toJson passes any error on.
 */
package io.bhex.baselib.utils;

import com.google.gson.Gson;

/**
 * Shared Gson for stored JSON; unreadable JSON gives null.
 */
public class JsonConvertor {

    private static final JsonConvertor INSTANCE = new JsonConvertor();
    private final Gson gson = new Gson();

    public static JsonConvertor getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            DebugLog.e(e);
            return null;
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
