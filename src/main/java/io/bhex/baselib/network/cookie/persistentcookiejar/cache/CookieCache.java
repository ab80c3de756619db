/*
 * An iterable store whose iterator must support remove, because PersistentCookieJar prunes expired
 * cookies through it.
 */
package io.bhex.baselib.network.cookie.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * In-memory cookies; adding a cookie replaces the one with the same name, domain and path.
 */
public interface CookieCache extends Iterable<Cookie> {

    void addAll(Collection<Cookie> cookies);

    void clear();
}
