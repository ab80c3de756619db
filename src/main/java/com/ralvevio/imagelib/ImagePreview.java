/*
 * Collects the settings of a full-screen picture browser in one shared instance and launches the
 * browser activity. The activity reads the settings back through the package-private getters.
 * Because the activity reads this same instance, every setter must be called before start().
 * Changing the instance while the browser is open can change what a later click does, such as the
 * folder a download goes to. Setters return the instance so calls can be chained.
 */
package com.ralvevio.imagelib;

import android.content.Context;
import android.content.Intent;

import com.ralvevio.imagelib.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture browser: set the pictures, the one to show first and the buttons, then start()
 * opens ImagePreviewActivity. The zoom levels, the zoom animation's duration and closing by a drag
 * are kept but not used: the browser shows each picture fitted to the screen.
 */
public class ImagePreview {
    /**
     * The single shared instance, whose settings persist between launches: a value set for one
     * browser stays in force for the next unless set again.
     */
    private static final ImagePreview INSTANCE = new ImagePreview();

    /**
     * Held until replaced; it is the context start() launches from.
     */
    private Context context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    /**
     * The position in the list to open at. The activity clamps it into range, so 7 with three
     * pictures opens the third and -1 opens the first.
     */
    private int index;
    private String folderName = "Download";
    private float minScale = 1, mediumScale = 3, maxScale = 5;
    private int zoomTransitionDuration;
    private boolean showDownButton;
    private boolean showCloseButton;
    private boolean showIndicator = true;
    private boolean enableClickClose = true;
    private boolean enableDragClose;
    private int closeIconResId;
    private int downIconResId;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        // A null list becomes empty, which makes start() do nothing.
        this.imageInfoList = imageInfoList == null ? new ArrayList<>() : imageInfoList;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /** The folder (under the app's pictures folder) that the download button saves to. */
    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public ImagePreview setScaleLevel(int min, int medium, int max) {
        this.minScale = min;
        this.mediumScale = medium;
        this.maxScale = max;
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int zoomTransitionDuration) {
        this.zoomTransitionDuration = zoomTransitionDuration;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        this.enableClickClose = enableClickClose;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setCloseIconResId(int closeIconResId) {
        this.closeIconResId = closeIconResId;
        return this;
    }

    public ImagePreview setDownIconResId(int downIconResId) {
        this.downIconResId = downIconResId;
        return this;
    }

    /** Opens the browser at the set index. */
    public void start() {
        // Without a context or any picture there is nothing to open. This check also means the
        // activity never receives an empty list.
        if (context == null || imageInfoList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Android requires the new-task flag when an activity is started from a context that is
        // not an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the held list itself, which the activity pages through.
     */
    List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    int getIndex() {
        return index;
    }

    String getFolderName() {
        return folderName;
    }

    boolean isShowDownButton() {
        return showDownButton;
    }

    boolean isShowCloseButton() {
        return showCloseButton;
    }

    boolean isShowIndicator() {
        return showIndicator;
    }

    boolean isEnableClickClose() {
        return enableClickClose;
    }

    int getCloseIconResId() {
        return closeIconResId;
    }

    int getDownIconResId() {
        return downIconResId;
    }
}
