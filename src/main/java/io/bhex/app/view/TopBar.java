/*
 * Adds shortcuts to the app's title bar that look up child views by id on every call. The title
 * TextView gets a gravity change and a trailing drawable, and the left text view is hidden when
 * its text is empty. One right-side click listener is routed to both the right text and the right
 * image.
 */
package io.bhex.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import io.bhex.app.R;

/**
 * The screens' title bar: AppTopBar with a left text, a title that can sit at the start, and a
 * drawable after the title.
 */
public class TopBar extends AppTopBar {

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBar(Context context) {
        super(context);
    }

    public TextView getTitleView() {
        return findViewById(R.id.title_bar_text);
    }

    /**
     * Empty text hides the left text.
     */
    public void setLeftText(String text) {
        TextView left = findViewById(R.id.title_bar_left_text);
        left.setText(text);
        left.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitleGravity() {
        // Replaces the title's gravity entirely, moving it to the leading edge and keeping it
        // vertically centred.
        getTitleView().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public void setTitleRightDrawable(int resId) {
        // resId fills only the right slot and the other three slots are cleared; passing 0 removes
        // the right drawable as well.
        getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * The right text and the right image (set with setRightImg) both take the listener.
     */
    @Override
    public void setRightOnClickListener(OnClickListener onClickListener) {
        super.setRightOnClickListener(onClickListener);
        setRightImgOnClickListener(onClickListener);
    }
}
