/*
 * Stand-in for the exchange's servers: not part of the app. Lets the app's own code run here.
 */
package io.bhex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * The OTC service's ads of the user (State.User.otcAds, from data.json). An ad's status is 1
 * online, 2 taken offline, 3 finished; the list's status "0" holds the online ads, "1" the others.
 */
public class OtcAdsRoutes {

    /** An ad of the user; side 0 buys. lastQuantity is what is left of quantity. */
    public static class Ad {
        public String id, tokenId, currencyId, price, quantity, lastQuantity;
        public int side, status;
    }

    static void register(ExchangeServer server) {
        server.route("mapi/otc/item/personal_list", OtcAdsRoutes::list);
        server.route("mapi/otc/item/offline", OtcAdsRoutes::offline);
    }

    /** Whether an ad belongs to a list's status group. */
    public static boolean inGroup(Ad ad, String status) {
        return "1".equals(status) == (ad.status != 1);
    }

    /** A page (limit) of the user's ads of a status group, after the ad from_id. */
    static MockResponse list(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String status = call.param("status");
        String fromId = call.param("from_id");
        String limitParam = call.param("limit");
        int limit = limitParam == null || limitParam.isEmpty() ? 20 : Integer.parseInt(limitParam);
        boolean started = fromId == null || fromId.isEmpty();
        JsonArray array = new JsonArray();
        synchronized (user.otcAds) {
            for (Ad ad : user.otcAds) {
                if (!started) {
                    started = ad.id.equals(fromId);
                    continue;
                }
                if (inGroup(ad, status) && array.size() < limit) {
                    array.add(new Gson().toJsonTree(ad));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("array", array);
        return ExchangeServer.json(body);
    }

    /** Takes the user's online ad item_id offline. */
    static MockResponse offline(ExchangeServer.Call call) {
        State.User user = call.user();
        if (user == null) {
            return ExchangeServer.noLogin();
        }
        String id = call.param("item_id");
        synchronized (user.otcAds) {
            for (Ad ad : user.otcAds) {
                if (ad.id.equals(id) && ad.status == 1) {
                    ad.status = 2;
                    JsonObject body = new JsonObject();
                    body.addProperty("success", true);
                    return ExchangeServer.json(body);
                }
            }
        }
        return ExchangeServer.error(400, "40001", "No such online ad");
    }
}
