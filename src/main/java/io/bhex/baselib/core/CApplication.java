/*
 * A static holder for the live Application, set once the system calls onCreate.
 */
package io.bhex.baselib.core;

import android.app.Application;

/**
 * Base application of the library: keeps the running instance, the Context that baselib uses.
 */
public class CApplication extends Application {
    private static CApplication sInstance;

    public static CApplication getInstance() {
        // This is null until onCreate runs, so helpers that call through it, like SPEx, fail
        // before then.
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
