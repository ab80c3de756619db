package io.bhex.sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.bhex.app.R;
import io.bhex.app.TestServer;

import static org.junit.Assert.assertEquals;

/**
 * UrlsConfig.init: every base URL is https on the configured domain, the socket one wss, and the
 * endpoint tables are built on them (GameUrls derives its wss URL from the https one).
 */
@RunWith(RobolectricTestRunner.class)
public class UrlsConfigTest {

    private static void init(String domain) {
        Config config = new Config();
        config.setOnlyDomain(domain);
        UrlsConfig.init(false, config);
    }

    @After
    public void backToTheAppsDomain() {
        TestServer.settle();
        init(RuntimeEnvironment.getApplication().getString(R.string.only_domain));
    }

    @Test
    public void everyUrlIsBuiltOnTheOnlyDomain() throws Exception {
        TestServer.start();
        String domain = "exchange.test:9443";
        init(domain);

        String https = "https://" + domain + "/";
        assertEquals(https, UrlsConfig.API_SERVER_URL);
        assertEquals(https, UrlsConfig.API_OTC_URL);
        assertEquals(https, UrlsConfig.API_H5_URL);
        assertEquals("wss://" + domain + "/", UrlsConfig.API_SOCKET_URL);
        assertEquals(https + "mapi/user/get_base_info", Urls.API_USER_INFO);
        assertEquals("wss://" + domain + "/ws/quote/v1", Urls.SOCKET_QUOTE);
        assertEquals(https + "mapi/miner/", CmcUrls.API_HOST);
        assertEquals(https + "mapi/otc/config", OTCUrls.OTC_CONFIG);
        assertEquals("wss://" + domain + "/hashgame/game_subscription_v2", GameUrls.gameSocket);
    }
}
