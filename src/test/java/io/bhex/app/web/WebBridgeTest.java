package io.bhex.app.web;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.bhex.app.R;
import io.bhex.app.TestServer;
import io.bhex.app.web.ui.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screen's JS bridge: what a page's messages make the app do.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void loadsThePageOfItsIntent() throws Exception {
        TestServer.start();
        String url = "https://localhost:18443/m/page";
        WebActivity.runActivity(RuntimeEnvironment.getApplication(), "", url);
        WebActivity web = TestServer.nextStarted(WebActivity.class);
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(url + "?channel=" + web.getString(R.string.app_channel), shadowOf(webView).getLastLoadedUrl());
    }
}
