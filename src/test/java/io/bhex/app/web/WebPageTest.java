package io.bhex.app.web;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.stub.server.ExchangeServer;
import io.bhex.stub.server.State;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screen, reached from a banner of the home page: the page it loads from the stand-in and
 * its title, and what the page's messages over the JS bridge make the app open.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void settle() {
        TestServer.settle();
    }

    @Test
    public void aBannerOpensItsPageAndThePagesTitleShows() throws Exception {
        ExchangeServer server = TestServer.start();
        State.Link banner = server.state.banners.get(0);
        WebActivity web = openBanner(Robolectric.buildActivity(MainActivity.class).setup().get(), banner);

        WebView webView = web.findViewById(R.id.webView);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertEquals("https://" + app.getString(R.string.only_domain) + banner.url
                + "?channel=" + app.getString(R.string.app_channel), loaded);

        // What the WebView does with the page: it fetches it and hands its title to the screen.
        String html;
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(loaded).build()).execute()) {
            html = page.body().string();
        }
        String title = html.substring(html.indexOf("<title>") + "<title>".length(), html.indexOf("</title>"));
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        assertEquals(banner.title, ((TextView) web.findViewById(R.id.title_bar_text)).getText().toString());
    }

    @Test
    public void thePagesCallsOpenThePairsChartTheMarketsTheAssetsAndTheShareSheet() throws Exception {
        ExchangeServer server = TestServer.start();
        State.Symbol symbol = server.state.symbols.get(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        WebActivity web = openBanner(main, server.state.banners.get(0));
        TestServer.waitFor(() -> AppConfigManager.GetInstance().getSymbolInfoById(symbol.symbolId) != null);
        WVJBWebViewClient.MessageEntry bridge = (WVJBWebViewClient.MessageEntry)
                shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface(WVJBWebViewClient.INTERFACE_NAME);

        // An empty symbol_id: the handler opens nothing and says nothing.
        send(bridge, "symbolDetail", "symbol_id", "");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        send(bridge, "symbolDetail", "symbol_id", symbol.symbolId);
        String chart = "io.bhex.app.kchart.ui.activity.KChartIndexActivity";
        if (isBuilt(chart)) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(chart, intent.getComponent().getClassName());
            assertEquals(symbol.symbolId, ((CoinPairBean) intent.getSerializableExtra("symbols")).getSymbolId());
        } else {
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(app.getString(R.string.string_screen_not_included), ShadowToast.getTextOfLatestToast());
        }

        send(bridge, "quote");
        Intent quote = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), quote.getComponent().getClassName());
        controller.newIntent(quote);
        TestServer.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_market_tab)).isVisible());

        send(bridge, "assets", "index_type", "wallet");
        Intent assets = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), assets.getComponent().getClassName());
        assertEquals(R.id.main_asset, assets.getIntExtra(MainActivity.EXTRA_TAB, 0));

        // Sharing the page: the link goes to Android's share sheet with its title and description.
        String link = "https://" + app.getString(R.string.only_domain) + "/m/invite";
        send(bridge, "getShareData", "link", link, "title", "Invite friends", "desc", "Trade together");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Invite friends\nTrade together\n" + link, share.getStringExtra(Intent.EXTRA_TEXT));

        // A link that leads to another site: that page's messages are not heard.
        ((WebView) web.findViewById(R.id.webView)).loadUrl("https://outside.example/page");
        send(bridge, "quote");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Taps the banner on the home page and gives the web screen it opened. */
    private static WebActivity openBanner(MainActivity main, State.Link banner) {
        ViewGroup pager = main.findViewById(R.id.vp_banner);
        View[] image = new View[1];
        TestServer.waitFor(() -> {
            TestServer.layout(main);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (banner.title.contentEquals(pager.getChildAt(i).getContentDescription())) {
                    image[0] = pager.getChildAt(i);
                }
            }
            return image[0] != null;
        });
        image[0].performClick();
        return TestServer.nextStarted(WebActivity.class);
    }

    /** Sends a message as the page does through its bridge: a handler's name and data {key: value, ...}. */
    private static void send(WVJBWebViewClient.MessageEntry bridge, String handler, String... keysAndValues) {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handler);
        JsonObject data = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        message.add("data", data);
        bridge.send(message.toString());
        TestServer.idle();
    }

    private static boolean isBuilt(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
