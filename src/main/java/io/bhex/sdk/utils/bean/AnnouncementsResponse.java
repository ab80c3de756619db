/*
 * array holds AnnounceBean items, each a title and the page that directUrl opens; the fields are
 * public and have no getters.
 */
package io.bhex.sdk.utils.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The exchange's announcements.
 */
public class AnnouncementsResponse extends BaseResponse {
    public List<AnnounceBean> array;

    public static class AnnounceBean implements Serializable {
        public String title;
        public String directUrl;
    }
}
