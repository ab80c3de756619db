/*
 * One shared Gson instance serves both directions; fromJson returns null for null or empty input
 * and throws JsonSyntaxException on malformed text.
 */
package io.bhex.baselib.network.Utils;

import com.google.gson.Gson;

/**
 * JSON to and from beans with Gson.
 */
public class Convert {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
