/*
 * Lets a Serializable Intent extra stand for a callback. The constructor files the callback in a
 * static map under a new id. Whichever of onLoginSucceed or cancel runs first removes it and calls
 * its hook, so the other then does nothing.
 */
package io.bhex.sdk.account;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Carries a LoginResultCallback to the login screen as an Intent extra. The callback stays in this
 * process, under the carrier's id, so the carrier itself can be serialized.
 */
public class LoginResultCarrier implements Serializable {

    /**
     * Static and in memory, so a carrier works only within the process that made it; an entry
     * stays until one of the two methods runs.
     */
    private static final Map<Integer, LoginResultCallback> CALLBACKS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id;

    public LoginResultCarrier(LoginResultCallback callback) {
        id = NEXT_ID.incrementAndGet();
        if (callback != null) {
            CALLBACKS.put(id, callback);
        }
    }

    /** Runs the callback once; later calls do nothing. */
    public void onLoginSucceed() {
        LoginResultCallback callback = CALLBACKS.remove(id);
        if (callback != null) {
            callback.onLoginSucceed();
        }
    }

    /** The login was given up: the callback hears it once, then is dropped. */
    public void cancel() {
        LoginResultCallback callback = CALLBACKS.remove(id);
        if (callback != null) {
            callback.onFailed();
        }
    }
}
