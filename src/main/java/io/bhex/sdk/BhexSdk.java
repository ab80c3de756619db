/*
 * Static entry point for the SDK. InitConfig stores the context and config, builds the endpoint
 * tables through UrlsConfig, and records the network type. Start then creates the config, rate and
 * quote services, and adds the trade service and favorites only for a logged-in user; Stop
 * releases all of them. The host app plugs in three single-slot callbacks that the notify methods
 * fire, and each notify method does nothing until its listener is set.
 */
package io.bhex.sdk;

import android.content.Context;

import io.bhex.baselib.network.params.UploadParam;
import io.bhex.baselib.utils.DevicesUtil;
import io.bhex.sdk.account.LoginResultCarrier;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.data_manager.NetWorkApiManager;
import io.bhex.sdk.data_manager.RateAndLocalManager;
import io.bhex.sdk.data_manager.RateDataManager;

public class BhexSdk {

    private static Context mContext;
    private static Config mConfig;
    public static String netType;

    /**
     * A null config returns before anything is stored, so getConfig, getContext and netType keep
     * their previous values, which are null on a first call.
     */
    public static void InitConfig(Context context, Config config, boolean debug) {
        if (config == null) {
            return;
        }
        mContext = context;
        mConfig = config;
        UrlsConfig.init(debug, config);
        // The network type is sampled once here, at initialisation.
        netType = DevicesUtil.GetNetworkType(mContext);
        RateAndLocalManager.GetInstance(context);
    }

    public static Config getConfig() {
        return mConfig;
    }

    public static void NoCookieNotity(Context context, LoginResultCarrier carrier) {
        if (null != noCookieListener) {
            noCookieListener.OnNoCookie(context, carrier);
        }
    }

    private static OnNoCookieListener noCookieListener;

    /**
     * Each setter replaces the previous listener, and passing null turns the matching notify
     * method back into a no-op.
     */
    public static void SetNoCookieListener(OnNoCookieListener listener) {
        noCookieListener = listener;
    }

    private static SendPushTokenCallback sendPushTokenCallback;

    public static void SendPushToken() {
        if (null != sendPushTokenCallback) {
            sendPushTokenCallback.sendPushToken();
        }
    }

    public static void SetSendPushTokenCallback(SendPushTokenCallback callback) {
        sendPushTokenCallback = callback;
    }

    private static OnResponseErrorListener responseErrorListener;

    public static void ResponseErrorNotity(String traceId, String code) {
        if (null != responseErrorListener) {
            responseErrorListener.OnUploadResponseError(traceId, code);
        }
    }

    public static void NetRequestNotity(UploadParam uploadParam) {
        // Both the listener and the parameter must be non-null; otherwise the call is dropped
        // without any signal.
        if (null != responseErrorListener && null != uploadParam) {
            responseErrorListener.OnUploadNetRequest(uploadParam);
        }
    }

    public static void SetUploadResponseErrorListener(final OnResponseErrorListener listener) {
        responseErrorListener = listener;
    }

    /**
     * The trade instance and the favorites request are only created when UserInfo reports a
     * logged-in session.
     */
    public static void Start() {
        AppConfigManager.GetInstance().Init();
        RateDataManager.GetInstance();
        NetWorkApiManager.getQuoteInstance();
        if (UserInfo.isLogin()) {
            NetWorkApiManager.getTradeInstance();
            AppConfigManager.GetInstance().requestFavorites();
        }
    }

    /**
     * The trade instance is released before the quote instance, which is the reverse of the order
     * Start creates them in.
     */
    public static void Stop() {
        AppConfigManager.GetInstance().release();
        RateDataManager.GetInstance().release();
        NetWorkApiManager.releaseTradeInstance();
        NetWorkApiManager.releaseQuoteInstance();
    }

    public static Context getContext() {
        return mContext;
    }

    public interface OnNoCookieListener {
        void OnNoCookie(Context context, LoginResultCarrier carrier);
    }

    public interface SendPushTokenCallback {
        void sendPushToken();
    }

    public interface OnResponseErrorListener {
        void OnUploadResponseError(String traceId, String code);

        void OnUploadNetRequest(UploadParam uploadParam);
    }
}
