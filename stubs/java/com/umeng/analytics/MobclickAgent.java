/*
 * Stand-in for Umeng analytics (com.umeng.analytics), which the package registry does not serve.
 * Written from this app's calls; only the members the app uses. It records nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onProfileSignOff() {
    }
}
