/*
 * Draws an activity's decor view into a new full-size ARGB bitmap.
 */
package io.bhex.app.ScreenShot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes a picture of what an activity shows.
 */
public class ShotScreenUtils {

    /** The activity's window drawn into a bitmap, or null while it has no size. */
    public static Bitmap shotScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before the first layout the decor view has zero size, and createBitmap would throw for
        // it, so null is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
