/*
 * Shows a short text message as a separate window over an Activity. makeText only stores the text
 * and duration. show posts the inflation and addView to a Handler, then posts cancel on the same
 * Handler after duration milliseconds, so removal always comes after adding in queue order. The
 * Handler is bound to the Looper of the thread that calls makeText, so that thread needs one,
 * normally the main thread. Each show inflates a fresh view into mToastView, and cancel removes it
 * only while it is still attached.
 */
package io.bhex.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvevio.tools.PixelUtils;

import io.bhex.baselib.R;
import io.bhex.baselib.core.CApplication;

/**
 * Custom application notification
 */
public class SuperToast {

    /**
     * Durations in milliseconds, passed to postDelayed.
     */
    public static final int LENGTH_LONG = 3500;
    public static final int LENGTH_SHORT = 2000;

    private int duration;

    private CharSequence text;

    private View mToastView;
    private Handler mHandler;
    private WindowManager mWindowManager;

    private SuperToast(Activity activity) {
        // "window" is the value of Context.WINDOW_SERVICE; taking the WindowManager from the
        // Activity ties the message window to that Activity.
        mWindowManager = (WindowManager) activity.getSystemService("window");
        mHandler = new Handler();
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.ToastAnimation;
        layoutParams.setTitle("SuperToast");
        // The window is not focusable and not touchable, so input still goes to the Activity
        // beneath, and the screen stays on while it shows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.packageName = CApplication.getInstance().getPackageName();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.horizontalWeight = 1.0f;
        layoutParams.x = 0;
        // With CENTER gravity, y is an offset from the center, here 50dp converted to pixels.
        layoutParams.y = PixelUtils.dp2px(CApplication.getInstance().getBaseContext(), 50.0f);
        return layoutParams;
    }

    private View createToastView() {
        LayoutInflater layoutInflater = (LayoutInflater) CApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater.inflate(R.layout.view_supertoast_layout, null);
    }

    public static SuperToast makeText(Activity activity, CharSequence message, int duration) {
        SuperToast result = new SuperToast(activity);
        result.text = message;
        result.duration = duration;

        return result;
    }

    public void show() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mToastView = createToastView();
                    if (mToastView.getParent() != null) {
                        mWindowManager.removeViewImmediate(mToastView);
                    }
                    TextView notificationTv = (TextView) mToastView.findViewById(R.id.message);
                    notificationTv.setText(text);
                    // Failures such as a window token that is no longer valid after the Activity
                    // finishes are swallowed, so the message simply does not appear.
                    mWindowManager.addView(mToastView, createLayoutParams());
                } catch (Exception e) {
                    // ignore
                }
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        }, duration);

    }

    public void cancel() {
        // Calling cancel before the show runnable has run, or calling it twice, does nothing
        // because the view is then null or detached.
        if (mToastView != null && mToastView.getParent() != null) {
            mWindowManager.removeViewImmediate(mToastView);
        }
    }
}
