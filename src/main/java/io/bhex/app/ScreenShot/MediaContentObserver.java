/*
 * Adapts ContentObserver to MediaContentCallback by adding the watched uri, so one callback can
 * serve several observers.
 */
package io.bhex.app.ScreenShot;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Watches one media uri (internal or external images) and hands each change, with that uri, to
 * its callback on the given handler's thread.
 */
public class MediaContentObserver extends ContentObserver {
    private final Uri mContentUri;
    private final MediaContentCallback mCallback;

    public MediaContentObserver(Uri contentUri, Handler handler, MediaContentCallback callback) {
        super(handler);
        mContentUri = contentUri;
        mCallback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (mCallback != null) {
            mCallback.onChange(mContentUri, selfChange);
        }
    }
}
