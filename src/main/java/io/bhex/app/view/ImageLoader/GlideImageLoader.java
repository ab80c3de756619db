/*
 * Glide-backed image loading for a banner widget: displayImage and createImageView are the
 * ImageLoader hooks the banner calls for each slide, while the static helpers load a URL into any
 * ImageView. Every request starts from Glide.with(context), so it is tied to that context's
 * lifecycle, and the static helpers cache both the source and the transformed image on disk.
 */
package io.bhex.app.view.ImageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.ralvevio.tools.PixelUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.youth.banner.loader.ImageLoader;

import io.bhex.app.R;
import io.bhex.app.view.RoundImageView;

/**
 * The static helpers differ only in their transform: none, CircleCrop, or RoundedCorners with its
 * radius in pixels from PixelUtils.dp2px(context, dp); the rounded one also turns off Glide's
 * default fade-in.
 */
public class GlideImageLoader extends ImageLoader {

    /**
     * Uses one default banner image while loading, after a failed load, and when path is null, so
     * a missing or broken path still shows a picture.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(path)
                .placeholder(R.mipmap.icon_default_banner)).error(R.mipmap.icon_default_banner))
                .fallback(R.mipmap.icon_default_banner)).into(imageView);
    }

    /**
     * 普通图片加载
     *
     * @param context 上下文
     * @param url     图片资源
     * @param view    目标控件
     */
    public static void load(Context context, String url, ImageView view) {
        ((RequestBuilder) Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)).into(view);
    }

    /**
     * 加载圆形图片
     *
     * @param context 上下文
     * @param url     图片资源
     * @param view    目标控件
     */
    public static void loadCircleImg(Context context, String url, ImageView view) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL))
                .transform(new CircleCrop())).into(view);

    }

    /**
     * 加载圆角图片
     *
     * @param context 上下文
     * @param url     图片资源
     * @param view    目标控件
     * @param dp      圆角大小
     */
    public static void loadRoundCornerImg(Context context, String url, ImageView view, int dp) {
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).transform(new RoundedCorners(PixelUtils.dp2px(context, dp))))
                .dontAnimate()).into(view);
    }

    @Override
    public ImageView createImageView(Context context) {
        // Each slide gets a new RoundImageView, which displayImage then fills.
        return new RoundImageView(context);
    }

}
