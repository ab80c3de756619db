/*
 * Renders views into bitmaps, joins and decodes bitmaps, and writes them as PNG files. Every saver
 * goes through save, which writes name.png into picturesDir and returns the File. It returns null
 * for a null bitmap or a write failure. The public savers turn that File into a path or a
 * FileProvider Uri. Chart pictures are named from the hash of their open URL, so saving again for
 * the same URL overwrites the same file.
 */
package io.bhex.app.ScreenShot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.bhex.baselib.utils.DebugLog;

/**
 * Pictures of views and their files: draws a view into a Bitmap, joins two pictures, and saves a
 * picture as PNG in the app's pictures folder (shared by the app's FileProvider).
 */
public class BitmapUtils {

    /** Draws the view at its laid-out size. */
    public static Bitmap createBitmap(View view) {
        // A view that has not been laid out has width and height 0, and createBitmap3 then still
        // returns a 1x1 bitmap.
        return createBitmap3(view, view.getWidth(), view.getHeight());
    }

    /** Lays the view out at width x height and draws it. */
    public static Bitmap createBitmap3(View view, int width, int height) {
        // Measuring with EXACTLY forces the requested size whatever the view's layout params are,
        // so a detached view can be rendered off screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // Bitmap.createBitmap rejects zero sizes, which is why each side has a floor of 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lays the view out at width x height and draws it, offset by (x, y). */
    public static Bitmap createBitmap3(View view, int x, int y, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by (-x, -y) puts the view's point (x, y) at the bitmap's top-left corner. For
        // example, x=0 and y=300 captures the view starting 300 px down.
        canvas.translate(-x, -y);
        view.draw(canvas);
        return bitmap;
    }

    /** Puts second below first (vertical) or beside it, on white. */
    public static Bitmap concatBitmap(Context context, boolean vertical, Bitmap first, Bitmap second) {
        // If one picture is missing, the other is returned unchanged. The result is null only when
        // both are null.
        if (first == null) return second;
        if (second == null) return first;
        // For example, joining 1080x500 and 720x300 vertically gives 1080x800, and joining them
        // horizontally gives 1800x500.
        int width = vertical ? Math.max(first.getWidth(), second.getWidth()) : first.getWidth() + second.getWidth();
        int height = vertical ? first.getHeight() + second.getHeight() : Math.max(first.getHeight(), second.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill covers the area the narrower or shorter picture leaves empty, which would
        // otherwise stay transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, vertical ? 0 : first.getWidth(), vertical ? first.getHeight() : 0, null);
        return result;
    }

    public static Bitmap getBitmapByres(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap Bytes2Bimap(byte[] bytes) {
        // decodeByteArray returns null for bytes it cannot decode.
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A picture that a page gives as a data URL ("data:image/png;base64,...") or as bare base64. */
    public static Bitmap webData2bitmap(String data) {
        // Everything after the first comma is the base64 payload. With no comma, the whole string
        // is decoded. Malformed base64 makes Base64.decode throw IllegalArgumentException.
        int comma = data.indexOf(",");
        return Bytes2Bimap(Base64.decode(comma >= 0 ? data.substring(comma + 1) : data, Base64.DEFAULT));
    }

    /** Saves the picture as name.png in the pictures folder; its shareable Uri, or null. */
    public static Uri saveImage(Context context, String name, Bitmap bitmap) {
        File file = save(context, name, bitmap);
        return file == null ? null : uriOf(context, file);
    }

    /** Saves the picture under a new name; its path, or null. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The millisecond time gives each save a new name, so earlier share pictures are not
        // overwritten.
        File file = save(context, "share_" + System.currentTimeMillis(), bitmap);
        return file == null ? null : file.getPath();
    }

    /** Saves the chart's share picture for that open URL; its path, or null. */
    public static String saveKlineBitmap(Context context, Bitmap bitmap, String openUrl) {
        return saveBitmapKlineOpenUrl(context, bitmap, openUrl, "kline");
    }

    /** Saves a part (name) of the chart's share picture for that open URL; its path, or null. */
    public static String saveBitmapKlineOpenUrl(Context context, Bitmap bitmap, String openUrl, String name) {
        // String.valueOf turns a null URL into "null" before hashing. The hex hash keeps slashes
        // and other URL characters out of the file name. Different URLs with equal hashes share
        // one file.
        File file = save(context, "kline_" + name + "_" + Integer.toHexString(String.valueOf(openUrl).hashCode()), bitmap);
        return file == null ? null : file.getPath();
    }

    /** The app's pictures folder. */
    public static File picturesDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // The mkdirs result is ignored, since it is also false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    /** A Uri other apps can read the file by, through the app's FileProvider. */
    public static Uri uriOf(Context context, File file) {
        try {
            // The authority has to match a provider declared as packageName.fileprovider.
            // getUriForFile throws IllegalArgumentException for a file outside that provider's
            // paths, and a plain file Uri is returned instead.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    private static File save(Context context, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(picturesDir(context), name + ".png");
        // try-with-resources closes the stream even if compress fails. The quality of 100 has no
        // effect on lossless PNG.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            DebugLog.e(e);
            return null;
        }
    }
}
