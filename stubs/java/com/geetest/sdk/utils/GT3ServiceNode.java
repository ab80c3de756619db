/*
 * Stand-in for the Geetest GT3 SDK (com.geetest.sdk), which the package registry does not serve.
 * Written from this app's calls; only the members the app uses. No captcha is shown.
 */
package com.geetest.sdk.utils;

/** Which Geetest servers to use; kept by the config and not used by the stand-in. */
public enum GT3ServiceNode {
    NODE_CHINA
}
