/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * The H5 pages that the home page's links name (banners, announcements, grid entries, contacts):
 * a link whose url is a path ("/m/...") is a page of this server, a small HTML page titled as its
 * link, and the app is given its address on this server.
 */
class WebRoutes {

    static void register(ExchangeServer server) {
        for (List<State.Link> links : Arrays.asList(server.state.banners, server.state.announcements,
                server.state.indexModules, server.state.contacts)) {
            for (State.Link link : links) {
                if (isPage(link.url)) {
                    server.route(link.url.substring(1), call -> page(link));
                }
            }
        }
    }

    /** The address the app opens for a link: a page's path under the address the app asked. */
    static String url(ExchangeServer.Call call, String link) {
        String host = call.request.getHeader("Host");
        if (host == null) {
            host = call.request.getHeader(":authority");
        }
        return isPage(link) ? "https://" + host + link : link;
    }

    private static boolean isPage(String link) {
        return link != null && link.startsWith("/");
    }

    private static MockResponse page(State.Link link) {
        String title = link.title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>");
    }
}
