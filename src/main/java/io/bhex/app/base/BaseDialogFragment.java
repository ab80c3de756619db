/*
 * Base of the app's dialogs. Subclasses give a layout and a gravity. The layout is inflated as the
 * dialog's view, and in onStart the window is stretched to full width and placed at the gravity.
 */
package io.bhex.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog of the app laid out from getLayout, full width, placed at getGravity.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View mRootView;

    public abstract int getLayout();

    public abstract int getGravity();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the DialogFragment adds it
        // itself.
        mRootView = inflater.inflate(getLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then nothing is
        // changed. This runs after super.onStart, so the dialog's window exists.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Full width, and only as tall as the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(getGravity());
        }
    }
}
