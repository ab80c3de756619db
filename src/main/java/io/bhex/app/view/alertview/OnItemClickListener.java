/*
 * Label rows never reach this callback, so position is always an others index or CANCELPOSITION.
 */
package io.bhex.app.view.alertview;

/**
 * A choice in an AlertView: o is the AlertView, position the index of the chosen item in the
 * others list, or AlertView.CANCELPOSITION for the cancel button.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
