/*
 * Builds its whole screen in code: a black frame holding a horizontal pager of pictures, with an
 * optional indicator, close button and download button laid over it. The picture list and settings
 * come from the shared ImagePreview instance when the activity is created. Each page loads its
 * picture's full-size URL with Glide and fits it to the screen. The download button fetches the
 * current page's picture again as a bitmap and writes it as a PNG file.
 */
package com.ralvevio.imagelib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevio.imagelib.bean.ImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The picture browser that ImagePreview opens: one page a picture, the "n/m" indicator, a close
 * button and a button that saves the shown picture to the pictures folder.
 */
public class ImagePreviewActivity extends Activity {

    /**
     * Kept as a field so the download button can ask which page is shown at the moment it is
     * clicked.
     */
    private ViewPager2 pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePreview preview = ImagePreview.getInstance();
        final List<ImageInfo> images = preview.getImageInfoList();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager2(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each page is a single full-screen ImageView with no per-page state kept, so a page
        // scrolled back into view is bound again through Glide.
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView image = (ImageView) holder.itemView;
                Glide.with(image).load(images.get(position).getOriginUrl()).into(image);
                // Set or cleared on every bind because page views are reused between positions;
                // passing null removes a listener left by an earlier bind.
                image.setOnClickListener(preview.isEnableClickClose() ? v -> finish() : null);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        // Hidden for a single picture, where "1/1" would add nothing.
        indicator.setVisibility(preview.isShowIndicator() && images.size() > 1 ? View.VISIBLE : View.GONE);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from 0, so the first page reads 1/m.
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        // Clamps the requested index into 0..size-1 and jumps there without a scroll animation.
        // ImagePreview.start never opens this activity with an empty list, where the upper bound
        // would be -1.
        pager.setCurrentItem(Math.min(Math.max(preview.getIndex(), 0), images.size() - 1), false);
        if (preview.isShowCloseButton()) {
            root.addView(button(preview.getCloseIconResId(), v -> finish()),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        if (preview.isShowDownButton()) {
            // The current item and the folder name are read when the button is clicked, so the
            // page shown at that moment is the one saved.
            root.addView(button(preview.getDownIconResId(), v -> download(images.get(pager.getCurrentItem()), preview.getFolderName())),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);
    }

    private ImageView button(int iconResId, View.OnClickListener listener) {
        ImageView button = new ImageView(this);
        // A resource id of 0 means no icon was set; the button then shows no image but keeps its
        // padding and still reacts to clicks.
        if (iconResId != 0) {
            button.setImageResource(iconResId);
        }
        // 16 dp in pixels, e.g. 48 px at a density of 3; this padding gives the touch area its
        // size.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    /** Saves the picture as a PNG in the pictures folder's folderName. */
    private void download(ImageInfo info, String folderName) {
        Glide.with(this).asBitmap().load(info.getOriginUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The app's own pictures folder on external storage. mkdirs creates folderName
                // there on the first save and does nothing when it already exists.
                File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
                dir.mkdirs();
                // The current time in milliseconds names the file, so saves made at different
                // moments get different names. The quality of 100 is ignored by the lossless PNG
                // format.
                try (OutputStream out = new FileOutputStream(new File(dir, "image_" + System.currentTimeMillis() + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException ignored) {
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
