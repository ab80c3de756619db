/*
 * Stand-in for Android-skin-support 4.x (skin.support), which the package registry does not
 * serve. Written from this app's calls; only what the app's night skin needs.
 */
package skin.support.widget;

import android.view.View;

import skin.support.content.res.SkinCompatResources;

/** Keeps a view's background resource and sets the skin's drawable for it on applySkin. */
public class SkinCompatBackgroundHelper {

    private final View mView;
    private int mBackgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = SkinCompatHelper.checkResourceId(resId);
    }

    public void applySkin() {
        if (mBackgroundResId != SkinCompatHelper.INVALID_ID) {
            // This stub keeps no padding and sets even a null drawable, which clears the
            // background; the library saves the view's padding, skips a null drawable, and
            // restores the padding after setting the new background.
            mView.setBackground(SkinCompatResources.getDrawable(mView.getContext(), mBackgroundResId));
        }
    }
}
