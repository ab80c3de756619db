/*
 * A NestedScrollView that declines to intercept a move whose horizontal distance from the
 * touch-down point exceeds its vertical distance, so the child keeps such drags; every other event
 * goes through the normal NestedScrollView intercept logic.
 */
package io.bhex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class VerticalScrollExtView extends NestedScrollView {

    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public VerticalScrollExtView(Context context) {
        super(context);
    }

    public VerticalScrollExtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollExtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored so each move is measured against the start of the
                // gesture, not against the previous event.
                mDownPosX = x;
                mDownPosY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);
                // 横向滑动为主时不拦截，交给子控件处理
                if (deltaX > deltaY) {
                    return false;
                }
                // Equal or mostly vertical movement falls through: down at (100,100) and a move to
                // (110,140) gives 10 against 40, and the scroll view decides.
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
