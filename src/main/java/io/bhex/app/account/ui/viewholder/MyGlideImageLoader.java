/*
 * Loads banner images for the banner library: displayImage hands the path to Glide and also sets
 * it directly on the ImageView as a URI.
 */
package io.bhex.app.account.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class MyGlideImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
        // Casts path to String, so any other type throws ClassCastException.
        imageView.setImageURI(Uri.parse((String) path));
    }

    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
