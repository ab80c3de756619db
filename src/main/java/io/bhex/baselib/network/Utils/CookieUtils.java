/*
 * Reads cookies from the OkHttp client's jar for UrlsConfig.API_SERVER_URL, so only cookies that
 * match that url are seen. getCToken scans them for c_token. clearCookies empties the jar, when it
 * supports clearing, and also the WebView's store. syncDomainsCookies rewrites each cookie as a
 * cookie string for every backup domain and pushes it into the WebView.
 */
package io.bhex.baselib.network.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.cookie.persistentcookiejar.ClearableCookieJar;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.config.bean.BackupDomainBean;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Reads and clears the cookies that HttpUtils' client holds for the exchange, and copies them to
 * the WebView.
 */
public class CookieUtils {

    public static final String C_TOKEN = "c_token";

    /**
     * Created lazily under the class lock; it holds no state of its own.
     */
    private static CookieUtils instance;

    public static synchronized CookieUtils getInstance() {
        if (instance == null) {
            instance = new CookieUtils();
        }
        return instance;
    }

    /** The c_token cookie the server set at login, or "" when there is none. */
    public String getCToken() {
        for (Cookie cookie : serverCookies()) {
            if (C_TOKEN.equals(cookie.name())) {
                return cookie.value();
            }
        }
        return "";
    }

    public void clearCookies(Context context) {
        CookieJar jar = HttpUtils.getInstance().getHttpClient().cookieJar();
        // Only a ClearableCookieJar can be emptied; any other jar keeps its cookies, while the
        // WebView store is still cleared below.
        if (jar instanceof ClearableCookieJar) {
            ((ClearableCookieJar) jar).clear();
        }
        try {
            // A null callback runs the removal without reporting back; any failure is logged, not
            // thrown.
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            DebugLog.e(e);
        }
    }

    /** Copies the exchange's cookies to the WebView for each of the given domains. */
    public static void syncDomainsCookies(Context context, List<BackupDomainBean> domains) {
        if (domains == null) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            List<Cookie> cookies = getInstance().serverCookies();
            for (BackupDomainBean bean : domains) {
                if (bean == null || TextUtils.isEmpty(bean.getDomain())) {
                    continue;
                }
                for (Cookie cookie : cookies) {
                    cookieManager.setCookie("https://" + bean.getDomain(),
                        cookie.name() + "=" + cookie.value() + "; domain=" + bean.getDomain() + "; path=/");
                }
            }
            // flush writes the WebView's cookies to disk now rather than at some later point.
            cookieManager.flush();
        } catch (Exception e) {
            DebugLog.e(e);
        }
    }

    private List<Cookie> serverCookies() {
        // An empty or unparseable API_SERVER_URL yields an empty list instead of a failure.
        HttpUrl url = TextUtils.isEmpty(UrlsConfig.API_SERVER_URL) ? null : HttpUrl.parse(UrlsConfig.API_SERVER_URL);
        if (url == null) {
            return Collections.emptyList();
        }
        // When the jar is a PersistentCookieJar, this read also prunes expired cookies as a side
        // effect.
        return HttpUtils.getInstance().getHttpClient().cookieJar().loadForRequest(url);
    }
}
