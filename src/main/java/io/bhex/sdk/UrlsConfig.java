/*
 * init stores the fixed domain and builds every base from one domain; the endpoint classes are
 * then rebuilt from those bases. switchDomain repeats the rebuild with whatever domain is current.
 */
package io.bhex.sdk;

import android.text.TextUtils;

import io.bhex.sdk.config.bean.BackupDomainBean;
import io.bhex.sdk.config.domain.BackupDomainManager;

/**
 * The exchange's base URLs, each ending in "/". They come from the domain the app is configured
 * with (Config.onlyDomain, "host[:port]"), or, without one, from the backup domain in use; the
 * API base is always https.
 */
public class UrlsConfig {

    public enum ServerType {
        ONLINE_SERVER, PREV_SERVER, TEST_SERVER
    }

    public static ServerType mServerType = ServerType.ONLINE_SERVER;
    /** Extra domains of the pre-release and test servers; none is configured in this app. */
    public static String PRE_DOMAIN = "";
    public static String TEST_DOMAIN = "";

    public static String API_SERVER_URL;
    public static String API_OTC_URL;
    public static String API_SOCKET_URL;
    public static String API_H5_URL;

    private static String sOnlyDomain;

    public static void init(boolean debug, Config config) {
        // Stored before the build so currentDomain can see it.
        sOnlyDomain = config.getOnlyDomain();
        initUrls(currentDomain());
    }

    /** Rebuilds every URL after BackupDomainManager moved to another domain. */
    public static void switchDomain() {
        initUrls(currentDomain());
    }

    private static String currentDomain() {
        // A fixed domain always wins, so switchDomain changes nothing while one is set.
        if (!TextUtils.isEmpty(sOnlyDomain)) {
            return sOnlyDomain;
        }
        BackupDomainBean current = BackupDomainManager.getInstance().getCurrentDomain();
        return current == null ? "" : current.getDomain();
    }

    private static void initUrls(String domain) {
        API_SERVER_URL = "https://" + domain + "/";
        // The OTC and H5 bases are the same as the API base.
        API_OTC_URL = API_SERVER_URL;
        API_H5_URL = API_SERVER_URL;
        API_SOCKET_URL = "wss://" + domain + "/";
        // The bases must be set first, since the endpoint classes read them as they build.
        Urls.initUrls();
        CmcUrls.initUrl();
        GameUrls.initUrls();
        OTCUrls.initOTCUrls();
    }
}
