package io.bhex.sdk.utils;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.utils.bean.AnnouncementsResponse;
import io.bhex.sdk.utils.bean.BannerResponse;

/**
 * The exchange's banners and announcements.
 */
public class UtilsApi {

    public static void RequestBanners(SimpleResponseListener<BannerResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_BANNERS_URL)
                .build();
        HttpUtils.getInstance().request(params, BannerResponse.class, listener);
    }

    public static void RequestAnnouncements(SimpleResponseListener<AnnouncementsResponse> listener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_ANNOUNCEMENTS_URL)
                .build();
        HttpUtils.getInstance().request(params, AnnouncementsResponse.class, listener);
    }
}
