/*
 * Passes the changed uri along, so one callback can tell its observers apart.
 */
package io.bhex.app.ScreenShot;

import android.net.Uri;

/**
 * Told by a MediaContentObserver that the images under its uri changed.
 */
public interface MediaContentCallback {
    void onChange(Uri uri, boolean selfChange);
}
