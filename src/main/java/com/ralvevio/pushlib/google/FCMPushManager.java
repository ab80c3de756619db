/*
 * Connects the app to Firebase Cloud Messaging. initFirebaseApp must run first to create the
 * default Firebase app. After that, init fetches the device token asynchronously and forwards it
 * with type FCM to PushManager. A failed token request is dropped without a retry.
 */
package com.ralvevio.pushlib.google;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralvevio.pushlib.PushManager;

/**
 * Push through Firebase Cloud Messaging: the device's FCM token goes to the server through
 * PushManager.
 */
public class FCMPushManager {

    /** The push type of an FCM token, as the server is told it. */
    public static final String TYPE = "FCM";

    /**
     * Asks Firebase for this device's token and hands it to PushManager; nothing happens while no
     * Firebase app is set up (initFirebaseApp).
     */
    public static void init(Activity activity) {
        // getApps stays empty until initializeApp has run, and FirebaseMessaging.getInstance needs
        // a default app, so it would fail without this check.
        if (FirebaseApp.getApps(activity).isEmpty()) {
            return;
        }
        // The listener is bound to the activity and is removed when the activity stops, so a token
        // that arrives after that is not forwarded.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) {
                PushManager.sendRegTokenToServer(TYPE, task.getResult());
            }
        });
    }

    /** Sets up the default Firebase app with the project's id, application id and API key. */
    public static void initFirebaseApp(Context context, String projectId, String applicationId, String apiKey) {
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setProjectId(projectId)
                .setApplicationId(applicationId)
                .setApiKey(apiKey)
                .build();
        // A second call for the default app throws, because a default app already exists.
        FirebaseApp.initializeApp(context, options);
    }
}
