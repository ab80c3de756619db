/*
 * Holds only the nested OptionAssetBean, which has no fields and is Serializable.
 */
package io.bhex.sdk.trade.bean;

import java.io.Serializable;

/** The option account's assets; a page may be handed one of them as its "asset" argument. */
public class OptionAssetListResponse {

    public static class OptionAssetBean implements Serializable {
    }
}
