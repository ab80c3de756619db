/*
 * A lazily created singleton that caches the screen's density and size, both in pixels and in
 * density-independent units. Its fields stay zero until initDevice is called with a Context.
 */
package io.bhex.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

import io.bhex.baselib.utils.DebugLog;

public class PhoneUtil {

    public float density;
    public int dip;
    public int widthPixel;
    public int heightPixel;
    public int widthDip;
    public int heightDip;
    private static PhoneUtil _instance;

    private PhoneUtil() {
    }

    public static PhoneUtil getInstance() {
        if (_instance == null)
            _instance = new PhoneUtil();
        return _instance;
    }

    public void initDevice(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        dip = dm.densityDpi;
        widthPixel = dm.widthPixels;
        heightPixel = dm.heightPixels;
        // The cast truncates toward zero: 1080 pixels at density 2.75 gives 392.7, which is stored
        // as 392.
        widthDip = (int) (widthPixel / density);
        heightDip = (int) (heightPixel / density);
        DebugLog.d("PhoneUtil==>:", "widthPixel==" + widthPixel + "=heightPixel=" + heightPixel + "=dip=" + dip + "=density=" + density);
        DebugLog.d("PhoneUtil==>:", "widthDip==" + widthDip + "=heightDip=" + heightDip);
    }
}
