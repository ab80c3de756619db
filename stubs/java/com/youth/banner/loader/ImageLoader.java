/*
 * Stand-in for youth banner 1.4.x (com.youth.banner.loader), which the package registry does not
 * serve. Written from this app's calls; only the members the app uses.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image; subclasses say how (the app uses Glide). */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** A plain ImageView for one banner page. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
