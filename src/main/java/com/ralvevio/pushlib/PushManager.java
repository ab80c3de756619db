/*
 * Chooses a push provider at startup: Huawei Mobile Services if available, otherwise Firebase
 * Cloud Messaging if Google Play services are available. initFirebaseApp sets up Firebase at most
 * once per process. A received token and its provider type are kept in static fields, stored in
 * preferences and sent to the server together with the device ID.
 */
package com.ralvevio.pushlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvevio.pushlib.google.FCMPushManager;
import com.ralvevio.pushlib.huawei.HmsPushManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

import io.bhex.baselib.core.CApplication;
import io.bhex.baselib.core.SPEx;
import io.bhex.baselib.utils.DevicesUtil;
import io.bhex.sdk.utils.UtilsApi;

/**
 * @FileName: com.ralvevio.pushlib.PushManager.java
 * @Description: 推送管理.
 */

public class PushManager {
    private static boolean inited = false;

    private static String mType;
    private static String mToken;
    /**
     * 根据设备可用的服务初始化推送工具
     *
     * @param activity
     */
    public static void init(Activity activity) {
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileNoticeAvailable(activity) == ConnectionResult.SUCCESS) {
            HmsPushManager.init(activity);
        } else {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
                FCMPushManager.init(activity);
            }
        }
    }
    /**
     * Init FCM
     */
    public static void initFirebaseApp(Context context, String projectId, String applicationId, String apiKey) {
        // inited is set even when Play services are missing or a parameter is empty, so only the
        // first call ever tries to initialise.
        if(!inited) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(applicationId) && !TextUtils.isEmpty(apiKey)) {
                    FCMPushManager.initFirebaseApp(context, projectId, applicationId, apiKey);
                }
            }
            inited = true;
        }
    }

    /**
     * Records the latest type and token so the no-argument overload can resend them later.
     */
    public static void sendRegTokenToServer(String type, String token) {
        mType = type;
        mToken = token;
        sendRegTokenToServer();
    }

    /**
     * 发送给服务器刚获取到的pushToken,用于记录用户的pushToken
     */
    public static void sendRegTokenToServer() {
        // Nothing is stored or sent until both a token and a type have been supplied.
        if (!TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(mType)) {
            SPEx.set("PUSH_TOKEN", mToken);
            String deviceId = DevicesUtil.getDeviceID(CApplication.getInstance());
            UtilsApi.RequestSendPushToken(CApplication.getInstance(), mToken, deviceId, mType);
        }
    }

    /**
     * Returns the last token passed in, or null if none has been recorded yet.
     */
    public static String getToken() {
        return  mToken;
    }
}
