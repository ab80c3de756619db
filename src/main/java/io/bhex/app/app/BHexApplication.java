/*
 * Runs once at process start, before any screen, to wire the SDK. It stores the instance and a
 * main-thread Handler for static access, configures the SDK with the domain resource, and attaches
 * the login-lost interceptor and the SDK callbacks. It then sets up Firebase and starts the SDK.
 * Skin setup comes last, so the night skin is applied only after the skin manager has its drawable
 * loader and inflater.
 */
package io.bhex.app.app;

import android.os.Handler;
import android.os.Looper;

import com.ralvevio.pushlib.PushManager;

import io.bhex.app.R;
import io.bhex.app.skin.SkinInflater;
import io.bhex.app.skin.support.load.NightDrawableLoader;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.IntentUtils;
import io.bhex.baselib.core.CApplication;
import io.bhex.baselib.network.CodeCheckInterceptor;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.params.UploadParam;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.data_manager.MMKVManager;
import io.bhex.sdk.Config;
import skin.support.SkinCompatManager;

/**
 * The app: on create it points the SDK at the exchange named by the settings, registers the
 * response checks and listeners, sets up Firebase for push, starts the SDK and the night skin when
 * it was chosen.
 */
public class BHexApplication extends CApplication {
    private static BHexApplication sInstance;
    private static Handler sMainHandler;

    public static BHexApplication getInstance() {
        return sInstance;
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        sInstance = this;
        // Bound to the main looper, so runnables posted through getMainHandler run on the UI
        // thread whatever thread posts them.
        sMainHandler = new Handler(Looper.getMainLooper());

        Config config = new Config();
        config.setOnlyDomain(getString(R.string.only_domain));
        BhexSdk.InitConfig(this, config, false);
        // The chart settings the user chose (interval, main and sub indicator).
        MMKVManager.getInstance().loadKind_T_Tag();
        // A reply that says the login is gone opens the login screen.
        HttpUtils.getInstance().addInterceptor(new CodeCheckInterceptor(msg -> BhexSdk.NoCookieNotity(this, null)));
        BhexSdk.SetNoCookieListener(IntentUtils::goLogin);
        // The push token the device got is sent again when the SDK asks (after a login).
        BhexSdk.SetSendPushTokenCallback(PushManager::sendRegTokenToServer);
        // Firebase is set up from the project's settings, so that MainActivity's PushManager.init gets an FCM token.
        PushManager.initFirebaseApp(this, getString(R.string.firebase_project_id),
                getString(R.string.firebase_application_id), getString(R.string.firebase_api_key));
        // Both callbacks only log: failed replies by trace id and code, and each uploaded request
        // by URL and HTTP status.
        BhexSdk.SetUploadResponseErrorListener(new BhexSdk.OnResponseErrorListener() {
            @Override
            public void OnUploadResponseError(String traceId, String code) {
                DebugLog.e("Response", traceId + " " + code);
            }

            @Override
            public void OnUploadNetRequest(UploadParam uploadParam) {
                DebugLog.d("Request", uploadParam.request_url + " " + uploadParam.http_code);
            }
        });
        // Start is called after every listener and callback above is registered, so they are all
        // in place when the SDK begins.
        BhexSdk.Start();

        SkinCompatManager.withoutActivity(this).addStrategy(NightDrawableLoader.getInstance()).addInflater(new SkinInflater());
        // The night skin is switched on only when the saved mode asks for it. This comes after the
        // strategy and inflater are added, so it can use them.
        if (CommonUtil.isBlackMode()) {
            CommonUtil.setBlackSkin();
        }
    }
}
