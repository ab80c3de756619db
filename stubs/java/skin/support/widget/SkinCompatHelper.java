/*
 * Stand-in for Android-skin-support 4.x (skin.support), which the package registry does not
 * serve. Written from this app's calls; only what the app's night skin needs.
 */
package skin.support.widget;

public class SkinCompatHelper {

    public static final int INVALID_ID = 0;

    private SkinCompatHelper() {
    }

    /** The id itself when it names a resource (has a package byte), else INVALID_ID. */
    public static int checkResourceId(int resId) {
        // Framework ids (package byte 0x01) are kept here, unlike the library, which returns
        // INVALID_ID for them.
        return (resId >>> 24) == 0 ? INVALID_ID : resId;
    }
}
