package io.bhex.app.utils;

/**
 * The app's navigation: each method starts its screen with the extras that the screen reads.
 */
public class IntentUtils {

    /**
     * The login screen; the carrier's callback runs once the user is logged in (a null carrier:
     * nothing waits).
     */
    public static void goLogin(android.content.Context context, io.bhex.sdk.account.LoginResultCarrier carrier) {
        android.content.Intent intent = new android.content.Intent(context, io.bhex.app.account.ui.LoginActivity.class);
        intent.putExtra(io.bhex.app.account.ui.LoginActivity.EXTRA_CARRIER, carrier);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The registration screen is not part of this app. */
    public static void goRegister(android.content.Context context, io.bhex.sdk.account.LoginResultCarrier carrier) {
        io.bhex.baselib.utils.ToastUtils.showShort(context, context.getString(io.bhex.app.R.string.string_screen_not_included));
    }

    /** The second-factor screen of the login is not part of this app. */
    public static void goTwoVerify(android.app.Activity activity, int requestCode, String from, String requestId, String type,
                                   boolean bindGA, boolean bindMobile, boolean bindEmail, boolean isMobileLogin) {
        io.bhex.baselib.utils.ToastUtils.showShort(activity, activity.getString(io.bhex.app.R.string.string_screen_not_included));
    }

    /**
     * Starts the screen named by className with the intent's extras when the screen is part of the
     * app; otherwise tells the user it is not.
     */
    private static void startScreen(android.content.Context context, String className, android.content.Intent intent) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            io.bhex.baselib.utils.ToastUtils.showShort(context, context.getString(io.bhex.app.R.string.string_screen_not_included));
            return;
        }
        intent.setClassName(context, className);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The chart of a pair (KChartIndexActivity reads it as "symbols"). */
    public static void goKline(android.content.Context context, io.bhex.sdk.quote.bean.CoinPairBean coinPairBean) {
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("symbols", coinPairBean);
        startScreen(context, "io.bhex.app.kchart.ui.activity.KChartIndexActivity", intent);
    }

    /** The token list to deposit ("deposit") or pick an address token (NewTokenListActivity's "isDeposit"). */
    public static void goNewTokenList(android.app.Activity activity, String isDeposit) {
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("isDeposit", isDeposit);
        startScreen(activity, "io.bhex.app.market.ui.NewTokenListActivity", intent);
    }

    /** The "me" page. */
    public static void goAccount(android.app.Activity activity) {
        startScreen(activity, "io.bhex.app.account.ui.AccountTwoActivity", new android.content.Intent());
    }

    /** The token search. */
    public static void goSearch(android.app.Activity activity) {
        startScreen(activity, "io.bhex.app.market.ui.TokenSearchActivity", new android.content.Intent());
    }

    /** Web pages are not part of this app. */
    public static void openWeblink(android.app.Activity activity, String url) {
        io.bhex.baselib.utils.ToastUtils.showShort(activity, activity.getString(io.bhex.app.R.string.string_screen_not_included));
    }
}
