/*
 * Parses the feature-switch JSON from BhexSdk.getConfig() into one static BasicFunctionsConfig the
 * first time an instance is built, and hands that same object to every caller. A null parse result
 * is replaced by a default config, so getBasicFunctionsConfig does not return null once
 * construction has run.
 */
package io.bhex.sdk.config;

import io.bhex.baselib.network.Utils.Convert;
import io.bhex.sdk.BhexSdk;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;

public class BasicFunctionsManager {

    private static BasicFunctionsConfig basicFunctionsConfig;

    /**
     * volatile so the double-checked read in getInstance does not see a half-built instance.
     */
    private static volatile BasicFunctionsManager instance;

    public static BasicFunctionsManager getInstance() {
        if (instance == null) {
            synchronized (BasicFunctionsManager.class) {
                if (instance == null) {
                    instance = new BasicFunctionsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so extra instances may be built; they leave the static config alone because loading
     * only parses while it is still null.
     */
    public BasicFunctionsManager() {
        loadBasicFunctionsConfig();
    }


    private void loadBasicFunctionsConfig() {
        String baseFunctionsConfig = BhexSdk.getConfig().getBaseFunctionsConfig();
        if (basicFunctionsConfig == null) {
            basicFunctionsConfig = Convert.fromJson(baseFunctionsConfig, BasicFunctionsConfig.class);
        }
        if (basicFunctionsConfig == null) {
            basicFunctionsConfig = new BasicFunctionsConfig();
        }
    }

    public BasicFunctionsConfig getBasicFunctionsConfig() {
        return basicFunctionsConfig;
    }
}
