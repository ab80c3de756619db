/*
 * Holds one quote and one trade socket controller, each created on first request with the socket
 * URL current at that moment and kept until released.
 */
package io.bhex.sdk.data_manager;

import io.bhex.sdk.Urls;
import io.bhex.sdk.socket.BHNetWorkController;

public class NetWorkApiManager {

    private static BHNetWorkController mQuoteClient;
    private static BHNetWorkController mTradeClient;

    private static String mQuoteUrl;
    private static String mTradeUrl;

    public static BHNetWorkController getQuoteInstance() {
        if (mQuoteClient == null) {
            // The URL is read only here, so a changed Urls.SOCKET_QUOTE takes effect only after
            // releaseQuoteInstance and a new get.
            mQuoteClient = new BHNetWorkController(Urls.SOCKET_QUOTE, false);
            mQuoteUrl = Urls.SOCKET_QUOTE;
        }

        return mQuoteClient;
    }

    public static void releaseQuoteInstance() {
        if (mQuoteClient != null) {
            mQuoteClient.release();
            mQuoteClient = null;
        }
    }

    public static BHNetWorkController getTradeInstance() {
        if (mTradeClient == null) {
            mTradeClient = new BHNetWorkController(Urls.SOCKET_TRADE, true);
            mTradeUrl = Urls.SOCKET_TRADE;

            // Also makes sure the TradeDataManager singleton exists once a trade client is
            // created.
            TradeDataManager.GetInstance();
        }

        return mTradeClient;
    }

    public static void releaseTradeInstance() {
        if (mTradeClient != null) {
            mTradeClient.release();
            mTradeClient = null;
        }
    }

    public static void subAllTradeSocket() {
    }
}
