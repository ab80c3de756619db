/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * The home page's content of the state (banners, announcements, the nine-entry grid, contact
 * links) and the count of users.
 */
class HomeRoutes {

    static void register(ExchangeServer server) {
        server.route("mapi/basic/banners", HomeRoutes::banners);
        server.route("mapi/basic/announcements", HomeRoutes::announcements);
        server.route("mapi/basic/index_modules", HomeRoutes::indexModules);
        server.route("mapi/basic/index_config", HomeRoutes::indexConfig);
        server.route("mapi/miner/broker_center/project_information", HomeRoutes::projectInformation);
    }

    static MockResponse banners(ExchangeServer.Call call) {
        JsonArray array = new JsonArray();
        for (State.Link link : call.state.banners) {
            JsonObject banner = new JsonObject();
            banner.addProperty("title", link.title);
            banner.addProperty("directUrl", WebRoutes.url(call, link.url));
            banner.addProperty("imgUrl", link.imgUrl);
            array.add(banner);
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    static MockResponse announcements(ExchangeServer.Call call) {
        JsonArray array = new JsonArray();
        for (State.Link link : call.state.announcements) {
            JsonObject announce = new JsonObject();
            announce.addProperty("title", link.title);
            announce.addProperty("directUrl", WebRoutes.url(call, link.url));
            array.add(announce);
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** The modules of the asked types ("moduleTypes", e.g. "2"); the state holds type 2, the grid. */
    static MockResponse indexModules(ExchangeServer.Call call) {
        JsonObject body = new JsonObject();
        String types = call.param("moduleTypes");
        if (types != null && ("," + types + ",").contains(",2,")) {
            JsonArray grid = new JsonArray();
            for (State.Link link : call.state.indexModules) {
                JsonObject item = new JsonObject();
                item.addProperty("title", link.title);
                item.addProperty("imgUrl", link.imgUrl);
                item.addProperty("jumpUrl", WebRoutes.url(call, link.url));
                item.addProperty("needLogin", link.needLogin);
                grid.add(item);
            }
            body.add("type2", grid);
        }
        return ExchangeServer.json(body);
    }

    static MockResponse indexConfig(ExchangeServer.Call call) {
        JsonArray contacts = new JsonArray();
        for (State.Link link : call.state.contacts) {
            JsonObject contact = new JsonObject();
            contact.addProperty("name", link.title);
            contact.addProperty("url", WebRoutes.url(call, link.url));
            contacts.add(contact);
        }
        JsonObject body = new JsonObject();
        body.add("contacts", contacts);
        return ExchangeServer.json(body);
    }

    /** The mining project's figures (data.json miningConfig.project) and its user count. */
    static MockResponse projectInformation(ExchangeServer.Call call) {
        JsonObject data = new JsonObject();
        for (java.util.Map.Entry<String, String> figure : call.state.miningConfig.project.entrySet()) {
            data.addProperty(figure.getKey(), figure.getValue());
        }
        data.addProperty("totalUsersCount", String.valueOf(call.state.users.size()));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        body.addProperty("msg", "ok");
        body.add("data", data);
        return ExchangeServer.json(body);
    }
}
