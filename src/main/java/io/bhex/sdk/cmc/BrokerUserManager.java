/*
 * Keeps one process-wide copy of the user's miner record and reads the broker level from it.
 * getInstance creates the single instance lazily, using double-checked locking on a volatile
 * field. saveBrokerUserData replaces the record under the instance lock. getCmcLevel reads the
 * record without locking and returns -1 until a non-null record has been saved.
 */
package io.bhex.sdk.cmc;

import io.bhex.sdk.cmc.bean.UserMinerListResponse;

/**
 * CMC服务端用户信息
 */
public class BrokerUserManager {
    private static volatile BrokerUserManager brokerUserManagerInstance;

    public static BrokerUserManager getInstance() {
        if (brokerUserManagerInstance == null) {
            synchronized (BrokerUserManager.class) {
                if (brokerUserManagerInstance == null) {
                    brokerUserManagerInstance = new BrokerUserManager();
                }
            }
        }
        return brokerUserManagerInstance;
    }

    private volatile UserMinerListResponse.UserMinerResponse userMinerListResponse;

    private BrokerUserManager() {
        loadBrokerUserManager();
    }

    private void loadBrokerUserManager() {

    }

    /**
     * Passing null clears the stored record, and getCmcLevel then returns -1 again.
     */
    public synchronized void saveBrokerUserData(UserMinerListResponse.UserMinerResponse userMinerListResponse) {
        this.userMinerListResponse = userMinerListResponse;
    }

    public int getCmcLevel() {
        if (brokerUserManagerInstance == null || userMinerListResponse == null) {
            return -1;
        }
        return userMinerListResponse.brokerLevel;
    }
}
