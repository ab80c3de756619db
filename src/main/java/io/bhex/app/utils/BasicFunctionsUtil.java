/*
 * Reads the feature switches from the SDK's BasicFunctionsManager singleton, so app code gets them
 * from one place.
 */
package io.bhex.app.utils;

import io.bhex.sdk.config.BasicFunctionsManager;
import io.bhex.sdk.config.bean.BasicFunctionsConfig;

/**
 * The app's feature switches (BasicFunctionsConfig) for the screens that show or hide parts by
 * them.
 */
public class BasicFunctionsUtil {

    /** The switches of the SDK's config; never null (all off when the config names none). */
    public static BasicFunctionsConfig getBasicFunctionsConfig() {
        return BasicFunctionsManager.getInstance().getBasicFunctionsConfig();
    }
}
