/*
 * Detects the keyboard showing or hiding by measuring the window's visible frame on every layout
 * pass and comparing it with the last accepted height. The first layout pass only records that
 * baseline. Changes of 200 px or less are ignored and leave the baseline unchanged, so small
 * layout shifts never count as keyboard events.
 */
package com.ralvevio.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of an activity shows or hides, from the change of the visible
 * height of its window: a shrink of more than 200 px is the keyboard showing, a growth as much
 * its hiding. The height passed is the size of that change.
 */
public class SoftKeyBoardListener {

    private final View rootView;
    /**
     * Last accepted visible height. Only changes larger than 200 px move it.
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // Zero means no baseline has been recorded yet, so the first pass stores the
                // height without reporting anything.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // For example, with a baseline of 2000 and a frame of 1200, the shrink is 800,
                // which is over 200. keyBoardShow(800) is called and the baseline becomes 1200.
                if (visibleHeight - height > 200) {
                    if (listener != null) {
                        listener.keyBoardShow(visibleHeight - height);
                    }
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide(height - visibleHeight);
                    }
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call attaches another layout listener to the decor view. The new instance stays
        // alive only through that listener.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
