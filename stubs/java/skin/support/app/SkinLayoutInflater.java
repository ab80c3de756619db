/*
 * Stand-in for Android-skin-support 4.x (skin.support), which the package registry does not
 * serve. Written from this app's calls; only what the app's night skin needs.
 */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Makes a skinnable view for a layout tag, or returns null to leave it to the others. */
public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
