/*
 * Wraps a list of recommended-token beans in the `data` field, which is public and also reachable
 * through its accessors.
 */
package io.bhex.sdk.quote.bean;

import java.util.List;

public class FavoriteRecommendResponse {

    public List<FavoriteRecommendBean> data;

    public List<FavoriteRecommendBean> getData() {
        return data;
    }

    public void setData(List<FavoriteRecommendBean> data) {
        this.data = data;
    }
}
