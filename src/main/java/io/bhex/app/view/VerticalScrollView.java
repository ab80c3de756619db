/*
 * A ScrollView that compares each move with the touch-down point and refuses to intercept when the
 * horizontal distance is larger than the vertical one, leaving the drag to the child; otherwise
 * the standard ScrollView intercept decision applies.
 */
package io.bhex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remembered per gesture so later moves measure total displacement from where the
                // finger went down.
                mDownPosX = x;
                mDownPosY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);
                // 横向滑动为主时不拦截，交给子控件处理
                if (deltaX > deltaY) {
                    // For example, down at (100,100) and a move to (130,110) gives 30 against 10,
                    // so the child keeps the event.
                    return false;
                }
                break;
        }

        // ACTION_DOWN is still passed to super, so the ScrollView's own scroll tracking starts
        // from the same down event.
        return super.onInterceptTouchEvent(ev);
    }
}
