/*
 * Fetches the share settings once through ConfigApi and caches them in a static field. Callers get
 * null until the answer arrives and must ask again later.
 */
package io.bhex.app.utils;

import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.config.ConfigApi;
import io.bhex.sdk.config.bean.ShareConfigBean;

/**
 * The exchange's share settings (logo, title, open URL, watermark), fetched once and kept for the
 * share pictures.
 */
public class ShareConfigUtils {
    private static ShareConfigBean shareConfig;
    private static boolean requesting;

    /** The kept share settings; null until the first answer came (the first call asks for them). */
    public static synchronized ShareConfigBean getShareConfig() {
        // requesting stops a second call from starting another request while one is pending.
        if (shareConfig == null && !requesting) {
            requesting = true;
            ConfigApi.getShareConfig(new SimpleResponseListener<ShareConfigBean>() {
                @Override
                public void onSuccess(ShareConfigBean response) {
                    if (CodeUtils.isSuccess(response)) {
                        shareConfig = response;
                    }
                    // This flag is cleared on every answer, so after a failed code or an error
                    // shareConfig stays null and the next call asks again.
                    requesting = false;
                }

                @Override
                public void onError(Throwable error) {
                    requesting = false;
                }
            });
        }
        return shareConfig;
    }
}
