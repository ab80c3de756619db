/*
 * Rotates through notice lines. setNotices rebuilds one single-line TextView per string, and each
 * view reports its own index when tapped. startViewAnimator and stopViewAnimator drive the
 * flipper's timer, which fades to the next child every FLIP_INTERVAL milliseconds.
 */
package io.bhex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * One line of notices that scroll by in turn, one every few seconds while started.
 */
public class NoticeTextView extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;

    public NoticeTextView(Context context) {
        this(context, null);
    }

    public NoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /** Shows these lines; a tap on a line reports its index. */
    public void setNotices(List<String> notices, OnNoticeClickListener listener) {
        // Old lines are cleared first, so a second call replaces the lines rather than appending
        // to them; notices must not be null.
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            TextView line = new TextView(getContext());
            line.setSingleLine(true);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setText(notices.get(i));
            // A per-iteration copy of the index, because the lambda needs an effectively final
            // value.
            final int index = i;
            line.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNoticeClick(index);
                }
            });
            addView(line);
        }
    }

    public void startViewAnimator() {
        // With zero or one line there is nothing to flip to, so the timer is left stopped.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopViewAnimator() {
        stopFlipping();
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(int index);
    }
}
