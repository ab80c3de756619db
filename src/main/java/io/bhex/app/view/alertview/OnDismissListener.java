/*
 * Receives the closed AlertView typed as Object, so callers cast it if they need it.
 */
package io.bhex.app.view.alertview;

/**
 * Told when an AlertView closes; o is the AlertView.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
