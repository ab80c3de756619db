/*
 * Passes the empty-list check straight on to ToolUtils, under the app's own class.
 */
package io.bhex.app.utils;

import com.ralvevio.tools.ToolUtils;

import java.util.List;

/**
 * The app's name for ToolUtils' list check.
 */
public class ToolUtil {

    public static boolean checkListIsEmpty(List<?> list) {
        return ToolUtils.checkListIsEmpty(list);
    }
}
