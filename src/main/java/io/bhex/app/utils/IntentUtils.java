package io.bhex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.bhex.app.R;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginResultCarrier;
import io.bhex.sdk.quote.bean.CoinPairBean;

/**
 * The app's navigation: each method starts its screen with the extras that the screen reads.
 */
public class IntentUtils {

    /**
     * The login screen; the carrier's callback runs once the user is logged in (a null carrier:
     * nothing waits).
     */
    public static void goLogin(Context context, LoginResultCarrier carrier) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_CARRIER, carrier);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The registration screen is not part of this app. */
    public static void goRegister(Context context, LoginResultCarrier carrier) {
        ToastUtils.showShort(context, context.getString(R.string.string_screen_not_included));
    }

    /** The second-factor screen of the login is not part of this app. */
    public static void goTwoVerify(Activity activity, int requestCode, String from, String requestId, String type,
                                   boolean bindGA, boolean bindMobile, boolean bindEmail, boolean isMobileLogin) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /**
     * Starts the screen named by className with the intent's extras when the screen is part of the
     * app; otherwise tells the user it is not.
     */
    private static void startScreen(Context context, String className, Intent intent) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            ToastUtils.showShort(context, context.getString(R.string.string_screen_not_included));
            return;
        }
        intent.setClassName(context, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The chart of a pair (KChartIndexActivity reads it as "symbols"). */
    public static void goKline(Context context, CoinPairBean coinPairBean) {
        Intent intent = new Intent();
        intent.putExtra("symbols", coinPairBean);
        startScreen(context, "io.bhex.app.kchart.ui.activity.KChartIndexActivity", intent);
    }

    /** The token list to deposit ("deposit") or pick an address token (NewTokenListActivity's "isDeposit"). */
    public static void goNewTokenList(Activity activity, String isDeposit) {
        Intent intent = new Intent();
        intent.putExtra("isDeposit", isDeposit);
        startScreen(activity, "io.bhex.app.market.ui.NewTokenListActivity", intent);
    }

    /** The "me" page. */
    public static void goAccount(Activity activity) {
        startScreen(activity, "io.bhex.app.account.ui.AccountTwoActivity", new Intent());
    }

    /** The token search is not part of this app. */
    public static void goSearch(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** Web pages are not part of this app. */
    public static void openWeblink(Activity activity, String url) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }
}
