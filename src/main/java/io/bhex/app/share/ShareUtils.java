/*
 * Sends pictures and links out through ACTION_SEND intents. share saves the bitmap first, then
 * send tries the target's package directly and falls back to the system chooser in
 * SystemShareUtils. shareWeb always goes through the chooser.
 */
package io.bhex.app.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.app.BHexApplication;

/**
 * Hands a picture or a link to a share target by an ACTION_SEND intent: to the target's app when
 * it is installed, else to the system share sheet.
 */
public class ShareUtils {

    /** Saves the picture to the app's pictures folder and sends it to the target. */
    public static void share(SHARE_MEDIA media, Bitmap bitmap) {
        // This is the application context, not an activity, so starting anything from it needs
        // FLAG_ACTIVITY_NEW_TASK, which send and startChooser add.
        Context context = BHexApplication.getInstance();
        // The time-stamped name gives each saved picture its own file name.
        Uri uri = BitmapUtils.saveImage(context, "share_" + System.currentTimeMillis(), bitmap);
        // If the picture could not be saved there is nothing to share, so nothing is started.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the saved picture through the uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send(context, media, intent);
    }

    /** Sends a page's link with its title and description as text, through the share sheet. */
    public static void shareWeb(Context context, String link, String title, String desc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Parts are joined with newlines and empty parts are skipped. For example, title "A", no
        // desc and link "L" give "A\nL".
        intent.putExtra(Intent.EXTRA_TEXT, SystemShareUtils.joinText(title, desc, link));
        SystemShareUtils.startChooser(context, intent);
    }

    private static void send(Context context, SHARE_MEDIA media, Intent intent) {
        // Works on a copy, so the chooser fallback still gets the intent without a fixed package.
        Intent direct = new Intent(intent).setPackage(media.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launches directly only when an activity in the target's package can take the intent. If
        // none can, or the launch throws, it falls through to the chooser.
        if (direct.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(direct);
                return;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        SystemShareUtils.startChooser(context, intent);
    }
}
