/*
 * Static helpers that return null for the usual failures: a bad decode, a missing row, or an
 * insert the gallery refuses.
 */
package io.bhex.baselib.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Pictures from bytes, the file behind a picture's Uri, and saving a picture to the gallery.
 */
public class ImageUtils {

    public static Bitmap Bytes2Bitmap(byte[] bytes) {
        // Null or empty input gives null before any decoding, and bytes BitmapFactory cannot
        // decode also give null.
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The file path of a file Uri, or of a gallery picture's content Uri; null when there is none. */
    public static String getRealPathFromURI(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris ask the content resolver for the picture's DATA column.
        String[] projection = {MediaStore.Images.Media.DATA};
        // The cursor is closed when the block ends; the language skips the close for a null
        // cursor.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // A missing DATA column or a refused query is logged, and the method falls through to
            // null.
            DebugLog.e(e);
        }
        return null;
    }

    /** Adds the picture to the gallery; its Uri, or null. */
    public static Uri saveImageToGallery(Context context, Bitmap bitmap) {
        // The title is "share_" followed by the current time in milliseconds, with an empty
        // description.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), "");
        return uri == null ? null : Uri.parse(uri);
    }
}
