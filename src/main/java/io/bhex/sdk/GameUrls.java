/*
 * Builds the game API endpoints and a matching WebSocket address from UrlsConfig.API_SERVER_URL.
 * initUrls must run after that base is set.
 */
package io.bhex.sdk;

public class GameUrls {
    public static String gameSocket;
    public static String API_HOST;
    public static String getBalance;
    public static String getInfo;
    public static String orderList;
    public static String betInfo;
    public static String bet;
    public static String record;
    public static String listBalanceFlow;
    public static String quickBetList;
    public static String editQuickBet;

    public static void initUrls() {
        API_HOST = UrlsConfig.API_SERVER_URL + "hashgame/";

        initUrl();
    }

    private static void initUrl() {
        //web socket
        gameSocket = "wss://" + API_HOST.split("https://")[1] + "game_subscription_v2";

        getBalance = API_HOST + "api/getBalance";
        getInfo = API_HOST + "api/getInfo";
        orderList = API_HOST + "api/orderList";
        betInfo = API_HOST + "api/betInfo";
        bet = API_HOST + "api/bet";
        record = API_HOST +  "api/record";
        // listBalanceFlow sits under the exchange subpath instead of api.
        listBalanceFlow = API_HOST + "exchange/ListBalanceFlow";
        quickBetList = API_HOST +  "api/quickBetList";
        editQuickBet = API_HOST + "api/editQuickBet";
    }
}
