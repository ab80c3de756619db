/*
 * Wraps the DeepKnow SDK in a lazily created singleton. The first getInstance call initializes
 * DPAPI with the application context and an app id, and later calls reuse that instance. verify
 * submits the scene name as extra data and lets the SDK report back through the given DPListener,
 * while close calls the SDK's closeSQL.
 */
package io.bhex.app.safe;

import android.content.Context;

import com.geetest.deepknow.DPAPI;
import com.geetest.deepknow.DPListener;

import io.bhex.app.app.BHexApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ===============================================================
 * Description:验证模块
 * <p>
 * ===============================================================
 */
public class DeepKnowProVerify {


    private static DeepKnowProVerify ourInstance;
    private static Context mContext;

    public static DeepKnowProVerify getInstance() {
        if (null == ourInstance) {
            ourInstance = new DeepKnowProVerify(BHexApplication.getInstance());
        }
        return ourInstance;
    }

    private DeepKnowProVerify(Context mContext) {
        // Only this call passes the app id. verify and close later fetch the SDK instance with the
        // context alone, so getInstance must run before them.
        DPAPI.getInstance(mContext, "YOUR_DEEPKNOW_APP_ID");
    }

    public void verify(String scene,DPListener dpListener) {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("scene", scene);//当前场景
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DPAPI.getInstance(BHexApplication.getInstance()).submitExtraData(extraJson, dpListener);
    }

    public void close(){
        DPAPI.getInstance(BHexApplication.getInstance()).closeSQL();
    }

}
