/*
 * An eagerly built singleton; load does nothing for a null view and otherwise passes the url to
 * Glide unchanged, with the view's context.
 */
package io.bhex.baselib.images;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from a URL into an ImageView, through Glide.
 */
public class CImageLoader {
    private static final CImageLoader INSTANCE = new CImageLoader();

    public static CImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageView view, String url) {
        if (view != null) {
            Glide.with(view.getContext()).load(url).into(view);
        }
    }
}
