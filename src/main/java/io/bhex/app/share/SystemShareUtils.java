/*
 * Shares pictures and text through Android's system chooser. ShareUtils also relies on joinText
 * and startChooser from here.
 */
package io.bhex.app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import io.bhex.app.R;
import io.bhex.app.ScreenShot.BitmapUtils;

/**
 * Sharing through Android's share sheet.
 */
public class SystemShareUtils {

    /** Shares a saved picture with an optional text. */
    public static void share(Context context, String text, Uri uri) {
        // Without a picture there is nothing to send, so nothing is started.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Text is added only when non-empty, so a picture-only share carries no empty text extra.
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent);
    }

    /** Shares the picture saved at path. */
    public static void shareImage(Activity activity, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Passes empty text, so only the picture is shared; BitmapUtils.uriOf builds the uri for
        // the file.
        share(activity, "", BitmapUtils.uriOf(activity, new File(path)));
    }

    /**
     * Joins the non-empty parts with one newline between them and none at either end; if every
     * part is empty the result is "".
     */
    static String joinText(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                // The separator is added only once something is already appended, so ("", "b",
                // "c") gives "b\nc".
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return text.toString();
    }

    static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.string_share));
        // A non-activity context has no task to start in, so Android requires
        // FLAG_ACTIVITY_NEW_TASK; an activity starts the chooser in its own task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
