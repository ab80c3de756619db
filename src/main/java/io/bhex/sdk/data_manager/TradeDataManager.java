/*
 * Provides one lazily created instance per process through double-checked locking on a volatile
 * field; the class has no state of its own.
 */
package io.bhex.sdk.data_manager;

/**
 * Trade-side data of the logged-in user; made together with the trade socket.
 */
public class TradeDataManager {

    private static volatile TradeDataManager instance;

    public static TradeDataManager GetInstance() {
        if (instance == null) {
            synchronized (TradeDataManager.class) {
                if (instance == null) {
                    instance = new TradeDataManager();
                }
            }
        }
        return instance;
    }
}
