/*
 * Opens the help center through the Zendesk support SDK's HelpCenterActivity, or shows a toast
 * where a screen is not offered.
 */
package io.bhex.app.utils;

import android.app.Activity;

import io.bhex.app.R;
import io.bhex.baselib.utils.ToastUtils;
import zendesk.configurations.Configuration;
import zendesk.support.guide.HelpCenterActivity;

/**
 * Customer service: the help center's guides; submitting a ticket is not part of this app.
 */
public class CustomerServiceUtils {

    /** The help center's guides. */
    public static void goGuide(Activity activity) {
        // A default configuration is built and handed to a second builder, which opens the guides
        // from the given activity.
        Configuration configuration = HelpCenterActivity.builder().config();
        HelpCenterActivity.builder().show(activity, configuration);
    }

    /** Submitting a support ticket is not part of this app. */
    public static void goSubmitOrder(Activity activity) {
        // The message is a string resource, so the user sees the text in the app's language.
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }
}
