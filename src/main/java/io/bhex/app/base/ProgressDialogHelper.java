/*
 * Creates one ProgressDialog lazily on the first show, using the first context passed, and makes
 * it non-cancelable; later shows only change its title and message.
 */
package io.bhex.app.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog that BaseActivity and BaseFragment show for their presenters.
 */
class ProgressDialogHelper {
    private ProgressDialog mDialog;

    void show(Context context, String title, String message) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(context);
            mDialog.setCancelable(false);
        }
        mDialog.setTitle(title);
        mDialog.setMessage(message);
        // A repeat show while the dialog is visible only updates its text and does not show it a
        // second time.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
