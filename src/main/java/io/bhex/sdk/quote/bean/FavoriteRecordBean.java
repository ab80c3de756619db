/*
 * Reply wrapper for the favourites under the key data; getData returns null when the reply lacks
 * it.
 */
package io.bhex.sdk.quote.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * The user's favourite symbols.
 */
public class FavoriteRecordBean extends BaseResponse {
    private List<FavoriteBean> data;

    public List<FavoriteBean> getData() { return data; }
    public void setData(List<FavoriteBean> data) { this.data = data; }
}
