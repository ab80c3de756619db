/*
 * Wraps one shared Gson instance. The read methods turn any parse failure into null, so callers
 * must check for null.
 */
package com.ralvevio.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to and from beans with Gson; unreadable JSON gives null.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> List<T> getListFromJson(String json, Class<T> clazz) {
        try {
            // getParameterized builds List<clazz> at run time, so the elements come back as clazz
            // instead of generic maps.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
