/*
 * The implementer reacts to each way a pick ends; onFailed carries a text reason.
 */
package io.bhex.baselib.utils.crop;

import android.net.Uri;

/**
 * Told how a picture pick of ImgPickHelper ended: the picked picture's file Uri, a cancel, or a
 * failure.
 */
public interface ImgPickHandler {
    void onSuccess(Uri uri);

    void onCancel();

    void onFailed(String msg);
}
