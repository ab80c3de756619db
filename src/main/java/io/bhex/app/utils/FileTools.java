/*
 * Two existence checks that return false instead of throwing for a null or empty path: one looks
 * on the file system, the other tries to open the path among the app's assets.
 */
package io.bhex.app.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks whether a file, on disk or among the app's assets, exists.
 */
public class FileTools {

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileIsExistsFromAssets(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // The asset manager has no exists call, so opening a stream is the test.
        // try-with-resources closes the stream at once, and any IOException, such as an absent
        // entry, yields false.
        try (InputStream in = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
