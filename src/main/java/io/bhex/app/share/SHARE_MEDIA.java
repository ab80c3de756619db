/*
 * Share targets by name; both entries carry the same app package, which ShareUtils uses to send
 * directly.
 */
package io.bhex.app.share;

/**
 * The share targets the screens offer by name, each with the package of the app that takes the
 * share.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
