/*
 * Adds two reset levels to OkHttp's CookieJar, which callers reach through an instanceof check.
 */
package io.bhex.baselib.network.cookie.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * A CookieJar that can drop its session cookies or all of its cookies.
 */
public interface ClearableCookieJar extends CookieJar {

    void clearSession();

    void clear();
}
