/*
 * Stand-in for Android-skin-support 4.x (skin.support), which the package registry does not
 * serve. Written from this app's calls; only what the app's night skin needs.
 */
package skin.support.widget;

/** A view (or activity) that re-reads its skinned resources when a skin is loaded. */
public interface SkinCompatSupportable {
    void applySkin();
}
