/*
 * Stand-in for the Geetest DeepKnow SDK (com.geetest.deepknow), which the package registry does
 * not serve. Written from this app's calls; only the members the app uses.
 */
package com.geetest.deepknow;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** The device check always passes: each submit gets a new session_id at once. */
public class DPAPI {

    private static DPAPI sInstance;

    private DPAPI() {
    }

    public static synchronized DPAPI getInstance(Context context, String appId) {
        return getInstance(context);
    }

    public static synchronized DPAPI getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DPAPI();
        }
        return sInstance;
    }

    public void submitExtraData(JSONObject extra, DPListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("session_id", UUID.randomUUID().toString());
            result.put("message", "ok");
        } catch (JSONException ignored) {
            // put with a String key and value does not fail
        }
        listener.onSessionStatus(true);
        listener.onSessionResult(result);
    }

    /** Nothing is stored, so there is nothing to close. */
    public void closeSQL() {
    }
}
