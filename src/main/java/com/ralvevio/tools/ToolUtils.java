/*
 * Treats null and empty collections alike, so callers need one check instead of two.
 */
package com.ralvevio.tools;

import java.util.List;
import java.util.Map;

/**
 * Emptiness checks that accept null.
 */
public class ToolUtils {

    public static boolean checkListIsEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean checkMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
