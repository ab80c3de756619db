/*
 * Stand-in for the Geetest DeepKnow SDK (com.geetest.deepknow), which the package registry does
 * not serve. Written from this app's calls; only the members the app uses.
 */
package com.geetest.deepknow;

import org.json.JSONObject;

public interface DPListener {
    void onSessionResult(JSONObject result);

    void onSessionStatus(boolean status);
}
