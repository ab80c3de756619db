/*
 * Unlike its neighbours, array is private here and reached through getArray and setArray; it stays
 * null when it is never set.
 */
package io.bhex.sdk.utils.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.util.List;

/**
 * The banners of the home page, as {"array":[...]}.
 */
public class BannerResponse extends BaseResponse {
    private List<BannerBean> array;

    public List<BannerBean> getArray() {
        return array;
    }

    public void setArray(List<BannerBean> array) {
        this.array = array;
    }
}
