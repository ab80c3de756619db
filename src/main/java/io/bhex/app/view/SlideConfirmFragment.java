/*
 * A slide-to-confirm control: a transparent frame holds a centered label and a 44dp square slider
 * that the user drags to the right. The slider's touch listener follows the drag and keeps the
 * slider inside the frame. On release it either marks the control confirmed and notifies the
 * listener, or animates the slider back to the left edge.
 */
package io.bhex.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;

public class SlideConfirmFragment extends FrameLayout {

    private View slider;
    private TextView label;
    private float downX;
    private float sliderStartX;
    private OnConfirmListener confirmListener;
    /**
     * Set once the slider reaches the end and never cleared in this class, so the control confirms
     * at most once.
     */
    private boolean isConfirmed = false;

    public interface OnConfirmListener {
        void onConfirmed();
    }

    public SlideConfirmFragment(Context context) {
        super(context);
        init(context);
    }

    public SlideConfirmFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    private void init(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        label = new TextView(context);
        label.setText(context.getResources().getString(R.string.string_slide_confirmation));
        label.setTextColor(context.getResources().getColor(CommonUtil.isBlackMode() ? R.color.cmc_team_text_value_night : R.color.cmc_team_text_value));
        label.setTextSize(16);
        LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        label.setLayoutParams(labelParams);
        label.setGravity(Gravity.CENTER);
        addView(label);

        slider = new View(context);
        LayoutParams sliderParams = new LayoutParams(PixelUtils.dp2px(getContext(), 44), PixelUtils.dp2px(getContext(), 44));
        slider.setLayoutParams(sliderParams);
        slider.setBackground(context.getResources().getDrawable(CommonUtil.isBlackMode()?R.drawable.slide_confirm_right_night:R.drawable.slide_confirm_right));
        addView(slider);

        slider.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // After confirmation, returning false lets touches pass through without moving the
                // slider.
                if (isConfirmed) return false;

                // Stops scrolling parents from taking over the drag; it is released again on up or
                // cancel.
                getParent().requestDisallowInterceptTouchEvent(true);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen X is used so the offset stays correct while the slider moves
                        // under the finger.
                        downX = event.getRawX();
                        sliderStartX = slider.getX();
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        float offsetX = event.getRawX() - downX;
                        // Clamps X to the range from 0 to frame width minus slider width; a 300px
                        // frame with a 44px slider keeps X between 0 and 256.
                        float newX = Math.max(0, Math.min(sliderStartX + offsetX, getWidth() - slider.getWidth()));
                        slider.setX(newX);
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        // Confirms when the slider's right edge is within 20px of the frame's
                        // right edge, so with a 300px frame and a 44px slider any X of 236 or more
                        // confirms. Cancel is handled like a release, so a cancelled drag near the
                        // end also confirms.
                        if (slider.getX() + slider.getWidth() >= getWidth() - 20) {
                            isConfirmed = true;
                            if (confirmListener != null) {
                                confirmListener.onConfirmed();
                            }
                        } else {
                            // Otherwise the slider slides back to X 0 over 300 ms, and the control
                            // stays unconfirmed.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(slider, "x", slider.getX(), 0);
                            animator.setDuration(300);
                            animator.start();
                        }
                        return true;
                }
                return false;
            }
        });
    }
}
