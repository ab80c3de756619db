/*
 * Runs the tap on a home grid entry: handleGoWhere checks the position, puts a login first when
 * the entry needs one, and go then opens a web page for an http(s) address or the deposit token
 * list for "deposit".
 */
package io.bhex.app.main.bean;

import android.app.Activity;

import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.account.LoginResultCallback;
import io.bhex.sdk.account.UserInfo;
import io.bhex.sdk.config.bean.IndexModuleItem;

import java.util.List;

/**
 * Where an entry of the home page's nine-entry grid leads: a web address opens as a web page,
 * "deposit" the deposit token list; an entry that needs a login asks for it first.
 */
public class ShortcutEntry {

    public static final String GO_DEPOSIT = "deposit";

    public static void handleGoWhere(Activity activity, List<IndexModuleItem> data, int position) {
        // A null list or a position outside it is ignored, so a tap racing a list refresh does
        // nothing.
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        final IndexModuleItem item = data.get(position);
        // For a logged-out user go runs only from the login success callback; the item is captured
        // as final for it.
        if (item.needLogin && !UserInfo.isLogin()) {
            UserInfo.LoginAndGoin(activity, new LoginResultCallback() {
                @Override
                public void onLoginSucceed() {
                    go(activity, item);
                }
            });
        } else {
            go(activity, item);
        }
    }

    private static void go(Activity activity, IndexModuleItem item) {
        // A null jumpUrl becomes empty, which matches neither branch; any address that is neither
        // http(s) nor "deposit" also does nothing.
        String url = item.jumpUrl == null ? "" : item.jumpUrl;
        if (url.startsWith("http")) {
            IntentUtils.openWeblink(activity, url);
        } else if (GO_DEPOSIT.equals(url)) {
            IntentUtils.goNewTokenList(activity, "deposit");
        }
    }
}
