/*
 * Opens the app's screens. Most methods fill an Intent with the extras the target reads and pass
 * it, together with a fully qualified class name, to startScreen. startScreen loads that class
 * reflectively first and shows the string_screen_not_included toast instead when the class cannot
 * be found. Many methods show that toast directly, start nothing and ignore their parameters. The
 * reset and KYC flows start activities by class literal for a result, using shared request codes.
 * The main-screen helpers reuse the running MainActivity and carry the tab choice in extras. Extra
 * keys are plain strings that must match the target's reads exactly.
 */
package io.bhex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import io.bhex.app.R;
import io.bhex.app.account.ui.LoginActivity;
import io.bhex.app.app.BHexApplication;
import io.bhex.app.balance.event.ChangeAssetTabEvent;
import io.bhex.app.balance.ui.dialog.WithDrawMethodDialog;
import io.bhex.app.balance.ui.fragment.BalanceFragment;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.resetaccount.bean.ResetSafeTypeBean;
import io.bhex.app.resetaccount.ui.activity.ForgetPasswordResetSafeActivity;
import io.bhex.app.resetaccount.ui.activity.KycUpDateUpLoadImgActivity;
import io.bhex.app.resetaccount.ui.activity.KycUpdateActivity;
import io.bhex.app.resetaccount.ui.activity.ResetAccountKycFailActivity;
import io.bhex.app.resetaccount.ui.activity.ResetSafeChooseActivity;
import io.bhex.app.resetaccount.ui.activity.ResetSafeSubmitActivity;
import io.bhex.app.web.ui.WebActivity;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.account.LoginResultCarrier;
import io.bhex.sdk.account.bean.KycUpDateBean;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.finance.bean.FinanceBean;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;
import io.bhex.sdk.invite.bean.InvitationRelationBean;
import io.bhex.sdk.data_manager.AppConfigManager;
import io.bhex.sdk.quote.bean.CoinPairBean;
import io.bhex.sdk.trade.bean.OptionHoldOrderResponse;
import io.bhex.sdk.trade.bean.OrderBean;
import io.bhex.sdk.trade.margin.bean.MarginAccountAssetResponse;
import io.bhex.sdk.quote.bean.QuoteTokensBean;
import io.bhex.sdk.trade.bean.AssetListResponse;
import io.bhex.sdk.trade.bean.FeeBeanResponse;
import io.bhex.sdk.otc.bean.OtcOrderInfoResponse;
import io.bhex.sdk.otc.bean.OtcPayChannelListResponse;
import io.bhex.sdk.otc.bean.OtcPaymentChannelBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's navigation: each method starts its screen with the extras that the screen reads.
 */
public class IntentUtils {

    /**
     * The login screen; the carrier's callback runs once the user is logged in (a null carrier:
     * nothing waits).
     */
    public static void goLogin(Context context, LoginResultCarrier carrier) {
        // The class literal names LoginActivity directly, so this path skips the reflective check
        // in startScreen. A null carrier is still put in as a null extra.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_CARRIER, carrier);
        // Starting an activity from a non-Activity context, such as the application, requires
        // NEW_TASK. From an Activity, the new screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The registration screen is not part of this app. */
    public static void goRegister(Context context, LoginResultCarrier carrier) {
        // carrier is ignored here, so a caller waiting on its callback never gets one.
        ToastUtils.showShort(context, context.getString(R.string.string_screen_not_included));
    }

    /** The second-factor screen of the login is not part of this app. */
    public static void goTwoVerify(Activity activity, int requestCode, String from, String requestId, String type,
                                   boolean bindGA, boolean bindMobile, boolean bindEmail, boolean isMobileLogin) {
        // No activity is started for requestCode, so the caller's onActivityResult is never called
        // for it.
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /**
     * Starts the screen named by className with the intent's extras when the screen is part of the
     * app; otherwise tells the user it is not.
     */
    private static void startScreen(Context context, String className, Intent intent) {
        try {
            // The single-argument Class.forName loads, and on first use initialises, the class
            // only to test whether it exists. The name must be fully qualified, so a mistyped name
            // from any caller also ends in the toast branch.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            ToastUtils.showShort(context, context.getString(R.string.string_screen_not_included));
            return;
        }
        // setClassName takes the package from the context. The target must also be declared in the
        // manifest, or startActivity throws ActivityNotFoundException, which the forName test does
        // not catch.
        intent.setClassName(context, className);
        // This is the same NEW_TASK rule as in goLogin. It matters for callers below that take a
        // Context rather than an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The chart of a pair (KChartIndexActivity reads it as "symbols"). */
    public static void goKline(Context context, CoinPairBean coinPairBean) {
        Intent intent = new Intent();
        // A null pair is passed on as a null extra under the key the chart reads.
        intent.putExtra("symbols", coinPairBean);
        startScreen(context, "io.bhex.app.kchart.ui.activity.KChartIndexActivity", intent);
    }

    /** The token list to deposit ("deposit") or pick an address token (NewTokenListActivity's "isDeposit"). */
    public static void goNewTokenList(Activity activity, String isDeposit) {
        Intent intent = new Intent();
        // isDeposit is a mode string, not a boolean. The same key carries different modes to
        // different screens.
        intent.putExtra("isDeposit", isDeposit);
        startScreen(activity, "io.bhex.app.market.ui.NewTokenListActivity", intent);
    }

    /** The "me" page. */
    public static void goAccount(Activity activity) {
        startScreen(activity, "io.bhex.app.account.ui.AccountTwoActivity", new Intent());
    }

    /** The token search, opened from the markets list (a picked token goes to the search history). */
    public static void goSearch(Activity activity) {
        // An empty search and an empty mode, with isInternal false, distinguish the plain markets
        // search from the picker flows.
        goTokenSearch(activity, "", "", false);
    }

    // Deposit and the token pickers

    /** The token search of a picker's flow: TokenSearchActivity reads "search", "isDeposit", "isInternal". */
    public static void goTokenSearch(Activity activity, String search, String isDeposit, boolean isInternal) {
        Intent intent = new Intent();
        intent.putExtra("search", search);
        intent.putExtra("isDeposit", isDeposit);
        // isInternal is put as a boolean and isDeposit as a string, so the reader must use the
        // matching getter for each or get its default.
        intent.putExtra("isInternal", isInternal);
        startScreen(activity, "io.bhex.app.market.ui.TokenSearchActivity", intent);
    }

    /** The token picker of the older deposit screen (TokenListActivity). */
    public static void goTokenList(Activity activity, String isDeposit) {
        Intent intent = new Intent();
        intent.putExtra("isDeposit", isDeposit);
        startScreen(activity, "io.bhex.app.market.ui.TokenListActivity", intent);
    }

    /** The chains of a token, for a mode of ChooseChainActivity: deposit, withdraw, tokenAddress or addAddress. */
    public static void goChooseChain(Activity activity, String tokenId, String isDeposit) {
        Intent intent = new Intent();
        intent.putExtra("choose_chain_token", tokenId);
        // The modes this class passes itself are "tokenAddress" from goCoinAddressList and
        // "deposit" from the two-argument goMyAssetTokenDeposit.
        intent.putExtra("isDeposit", isDeposit);
        startScreen(activity, "io.bhex.app.account.ui.ChooseChainActivity", intent);
    }

    /** The deposit address of a token on a chain (RechargeCoinNewActivity reads "asset" and "chainType"). */
    public static void goMyAssetTokenDeposit(String tokenId, String chainType, Activity activity) {
        Intent intent = new Intent();
        // The cast selects the Parcelable overload of putExtra, so the screen must read the entry
        // with getParcelableExtra. The entry holds only the id and names, not the user's amounts.
        intent.putExtra("asset", (Parcelable) assetOf(tokenId));
        intent.putExtra("chainType", chainType);
        startScreen(activity, "io.bhex.app.account.ui.RechargeCoinNewActivity", intent);
    }

    /** A finance product's detail and rules (FinanceDetailActivity reads the product as "detail"). */
    public static void goFinanceDetail(Activity activity, FinanceBean product) {
        Intent intent = new Intent();
        intent.putExtra("detail", product);
        startScreen(activity, "io.bhex.app.finance.ui.FinanceDetailActivity", intent);
    }

    /** The staking purchase form of a product (StakingPurchaseActivity reads "productId"). */
    public static void goFinancePurchase(Activity activity, String productId) {
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        startScreen(activity, "io.bhex.app.finance.ui.StakingPurchaseActivity", intent);
    }

    /** The result of a staking purchase and its repayment schedule, by product and transfer. */
    public static void goStakingPurchaseResult(Activity activity, String productId, String transferId) {
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        intent.putExtra("transferId", transferId);
        startScreen(activity, "io.bhex.app.finance.ui.StakingPurchaseResultActivity", intent);
    }

    /** The user's staking orders, current and finished. */
    public static void goAllStakingOrders(Activity activity) {
        startScreen(activity, "io.bhex.app.finance.ui.AllStakingOrdersActivity", new Intent());
    }

    /** The finance product list is not part of this app. */
    public static void goFinanceList(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The result of a coin-plus purchase or redemption is not part of this app. */
    public static void goFinanceResult(Activity activity, boolean isRecord, String tip, String orderId) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** A balance entry that names the token, from the app config. */
    private static AssetListResponse.BalanceBean assetOf(String tokenId) {
        // The entry is built fresh rather than looked up among the user's balances. Only the id
        // and names are set, and every other field keeps its default.
        AssetListResponse.BalanceBean asset = new AssetListResponse.BalanceBean();
        asset.setTokenId(tokenId);
        // The id stands in as the name until the config is checked. For example, an id "XYZ" that
        // the config does not know gives the name "XYZ" and no full name.
        asset.setTokenName(tokenId);
        // A null result means the config has no such token, and the fallback from the line above
        // stays.
        QuoteTokensBean.TokenItem token = AppConfigManager.GetInstance().getToken(tokenId);
        if (token != null) {
            asset.setTokenName(token.getTokenName());
            asset.setTokenFullName(token.getTokenFullName());
        }
        return asset;
    }

    /** The withdraw form of a token on a chain (NewWithdrawCoinActivity reads "asset" and "chainType"). */
    public static void goWithDrawCoin(Activity activity, String chainType, String tokenId) {
        Intent intent = new Intent();
        // The withdraw form gets the same id-and-names entry as the deposit screen, through the
        // same Parcelable cast.
        intent.putExtra("asset", (Parcelable) assetOf(tokenId));
        intent.putExtra("chainType", chainType);
        startScreen(activity, "io.bhex.app.account.ui.NewWithdrawCoinActivity", intent);
    }

    /** The internal transfer (by user id) is not part of this app. */
    public static void goInternalTransfer(Activity activity, String tokenId) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The address book of a token on a chain (AddressListActivity reads "tokenId" and "chainType"); without a token, CoinAddressActivity. */
    public static void goNewCoinAddressList(Activity activity, String tokenId, String chainType) {
        // A null or empty tokenId is the only case that opens CoinAddressActivity. chainType is
        // ignored then.
        if (android.text.TextUtils.isEmpty(tokenId)) {
            // No token yet (the me page): the tokens with their address counts first.
            startScreen(activity, "io.bhex.app.account.ui.CoinAddressActivity", new Intent());
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("tokenId", tokenId);
        intent.putExtra("chainType", chainType);
        startScreen(activity, "io.bhex.app.account.ui.AddressListActivity", intent);
    }

    /** The address book of a token: its chains first (ChooseChainActivity in "tokenAddress" mode). */
    public static void goCoinAddressList(Activity activity, QuoteTokensBean.TokenItem token) {
        // token must be non-null, since getTokenId is called on it directly.
        goChooseChain(activity, token.getTokenId(), "tokenAddress");
    }

    /** The address book, to pick an address for the withdraw form: AddressListActivity hands back "address". */
    public static void goNewCoinAddressList(Activity activity, String tokenId, String chainType, int requestCode, String from) {
        // This overload starts the screen for a result, so the picked address returns to the
        // caller's onActivityResult under requestCode. The extra "from" lets the list know who
        // opened it.
        Intent intent = new Intent();
        intent.putExtra("tokenId", tokenId);
        intent.putExtra("chainType", chainType);
        intent.putExtra("from", from);
        try {
            // getName returns the same string that was looked up, so the lookup only serves as the
            // existence check before setClassName. No NEW_TASK flag is needed because the context
            // is an Activity.
            intent.setClassName(activity, Class.forName("io.bhex.app.account.ui.AddressListActivity").getName());
        } catch (ClassNotFoundException e) {
            ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
            return;
        }
        // startActivityForResult, not startScreen, so the result can come back.
        activity.startActivityForResult(intent, requestCode);
    }

    /** The scanner is not part of this app. */
    public static void goScan(Activity activity, int requestCode) {
        // Nothing is started for requestCode, so the caller gets no result back.
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The risky assets screen is not part of this app. */
    public static void goRiskyAssets(Activity activity, FeeBeanResponse feeBean) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The result of a withdrawal (WithDrawResultActivity's extras). */
    public static void goWithDrawResult(Context context, String arriveQuantity, String amount, String address, String tag,
                                        String fee, String tokenId, int withDrawType) {
        // The screen's keys differ from the parameter names: amount goes in as arrivalAmount and
        // tokenId as feeUnit. withDrawType is an int extra.
        Intent intent = new Intent();
        intent.putExtra("arriveQuantity", arriveQuantity);
        intent.putExtra("arrivalAmount", amount);
        intent.putExtra("address", address);
        intent.putExtra("tag", tag);
        intent.putExtra("fee", fee);
        intent.putExtra("feeUnit", tokenId);
        intent.putExtra("withDrawType", withDrawType);
        startScreen(context, "io.bhex.app.account.ui.WithDrawResultActivity", intent);
    }

    /** Adds an address of a token on a chain to the address book (AddAddressActivity). */
    public static void goNewAddAddress(Activity activity, String tokenId, String chainType) {
        // Delegates with a null address, which is still put as an extra under "address".
        goNewAddAddress(activity, tokenId, chainType, null);
    }

    /** The add-address screen filled with an address (a recent withdraw address). */
    public static void goNewAddAddress(Activity activity, String tokenId, String chainType, String address) {
        Intent intent = new Intent();
        intent.putExtra("tokenId", tokenId);
        intent.putExtra("chainType", chainType);
        intent.putExtra("address", address);
        startScreen(activity, "io.bhex.app.account.ui.AddAddressActivity", intent);
    }

    /** The asset detail screen is not part of this app. */
    public static void goAssetDetail(Activity activity, AssetListResponse.BalanceBean asset) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The web screen, loading url. */
    public static void openWeblink(Activity activity, String url) {
        // The web screen gets an empty title. How it shows one is decided inside
        // WebActivity.runActivity.
        WebActivity.runActivity(activity, "", url);
    }

    /** The user's quick-buy orders, by status. */
    public static void goQBOrder(Activity activity) {
        startScreen(activity, "io.bhex.app.otc.ui.QBOrderActivity", new Intent());
    }

    /** The main screen, brought back to the front at the tab it shows. */
    public static void goMain(Activity activity) {
        goMainTab(activity, 0);
    }

    /** The main screen's markets tab. */
    public static void goMarket(Activity activity) {
        goMainTab(activity, R.id.main_market_tab);
    }

    /** The main screen at tab (MainActivity's EXTRA_TAB, a tab id; 0 keeps the tab it shows). */
    private static void goMainTab(Activity activity, int tab) {
        // A class literal is used here, so this path never takes the reflective check or the toast
        // branch.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_TAB, tab);
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task. SINGLE_TOP
        // then hands the intent to that instance through onNewIntent instead of creating a new
        // one, so the tab extra has to be read there as well as in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /** The OTC trade screen is not part of this app. */
    public static void goOTCTrade(MainActivity activity) {
        // This is the only toast here that takes only the text. The string is read from the
        // application instance, and the activity parameter is unused.
        ToastUtils.showShort(BHexApplication.getInstance().getString(R.string.string_screen_not_included));
    }

    /** The option assets screen is not part of this app. */
    public static void goOptionAsset(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The coin-plus assets screen is not part of this app. */
    public static void goCoinPlusAsset(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The identity verification screen is not part of this app. */
    public static void goIdentityAuth(Context context) {
        ToastUtils.showShort(context, context.getString(R.string.string_screen_not_included));
    }

    /** The user's invitations (InvitationActivity). */
    public static void goMyInvitation(Activity activity) {
        startScreen(activity, "io.bhex.app.account.ui.InvitationActivity", new Intent());
    }

    /** The support chat is not part of this app. */
    public static void goZendeskChat(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** Deposit of a token: its chain is chosen first (ChooseChainActivity's "choose_chain_token", "isDeposit"). */
    public static void goMyAssetTokenDeposit(String tokenId, Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("choose_chain_token", tokenId);
        // The mode is fixed to deposit. The two goMyAssetTokenDeposit overloads differ in whether
        // the chain is already known: this one goes through the chain choice first.
        intent.putExtra("isDeposit", "deposit");
        startScreen(activity, "io.bhex.app.account.ui.ChooseChainActivity", intent);
    }

    /** The main screen's assets tab, at its overview. */
    public static void goMyAsset(Activity activity) {
        // The assets page's tab is given as a BalanceFragment constant. It travels both in the
        // intent and in the event.
        goAssetTab(activity, BalanceFragment.TAB_OVERVIEW);
    }

    /** The main screen's assets tab, at its mining account. */
    public static void goMiningAssets(Activity activity) {
        goAssetTab(activity, BalanceFragment.TAB_MINING);
    }

    /**
     * Brings the main screen to its assets tab and asks the assets page for one of its tabs
     * (ChangeAssetTabEvent; a page made afterwards takes it from the intent).
     */
    private static void goAssetTab(Activity activity, int assetTab) {
        Intent intent = new Intent(activity, MainActivity.class);
        // The main tab is chosen by view id, as in goMainTab.
        intent.putExtra(MainActivity.EXTRA_TAB, R.id.main_asset);
        intent.putExtra(MainActivity.EXTRA_ASSET_TAB, assetTab);
        // These are the same reuse flags as in goMainTab, so an existing MainActivity receives
        // this intent through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // The post is not sticky, so only subscribers registered at this moment receive it. That
        // is why a page created later reads EXTRA_ASSET_TAB instead.
        EventBus.getDefault().post(new ChangeAssetTabEvent(assetTab));
    }

    /** The transfer of a token (empty: the first one allowed) between the user's accounts. */
    public static void goAssetTransfer(Activity activity, String tokenId) {
        goAssetTransfer(activity, tokenId, -1);
    }

    /** The transfer of a token from the wallet into the account of targetAccountType (ACCOUNT_TYPE; -1: any). */
    public static void goAssetTransfer(Activity activity, String tokenId, int targetAccountType) {
        Intent intent = new Intent();
        intent.putExtra("tokenId", tokenId);
        // -1 travels as a plain int extra, so the transfer screen's getIntExtra default must not
        // be mistaken for it.
        intent.putExtra("targetAccountType", targetAccountType);
        startScreen(activity, "io.bhex.app.account.ui.AssetTransferActivity", intent);
    }

    /** A token of the margin account: its amounts and loans (MarginAssetDetailActivity's "asset"). */
    public static void goAssetMarginDetail(Activity activity, MarginAccountAssetResponse.DataBean asset) {
        Intent intent = new Intent();
        // A null asset is passed as a null extra. The detail screen reads it under "asset", the
        // same key the deposit and withdraw screens use for a different type.
        intent.putExtra("asset", asset);
        startScreen(activity, "io.bhex.app.account.ui.MarginAssetDetailActivity", intent);
    }

    /** The margin trade screen is not part of this app. */
    public static void goMargin(Activity activity, String symbolId) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The mining account's records of a token (MinerRecordActivity's "MinerKey"). */
    public static void goMinerRecordActivity(Context context, String tokenName) {
        Intent intent = new Intent();
        // This takes a Context, so a call from a non-Activity context gets NEW_TASK from
        // startScreen. The token name is forwarded unchanged.
        intent.putExtra("MinerKey", tokenName);
        startScreen(context, "io.bhex.app.cmc.ui.MinerRecordActivity", intent);
    }

    /** The game account's records of a token (GameRecordActivity's "GameKey"). */
    public static void goGameRecordActivity(Activity activity, String tokenName) {
        Intent intent = new Intent();
        intent.putExtra("GameKey", tokenName);
        startScreen(activity, "io.bhex.app.game.ui.GameRecordActivity", intent);
    }

    /** The game's results overview. */
    public static void goGameOverviewAchievement(Activity activity) {
        startScreen(activity, "io.bhex.app.game.ui.GameOverViewAchievementActivity", new Intent());
    }

    /** The game of a type ("1", "2": GameActivity's "GameType"). */
    public static void goGameActivity(Activity activity, String gameType) {
        Intent intent = new Intent();
        // gameType is a string and is forwarded as given. The values the game reads are listed in
        // the comment above.
        intent.putExtra("GameType", gameType);
        startScreen(activity, "io.bhex.app.game.ui.GameActivity", intent);
    }

    /** One bet of the game (GameBetDetailsActivity's "GameOrderId", "GameType"). */
    public static void goGameBetDetailsActivity(Activity activity, String orderId, String gameType) {
        Intent intent = new Intent();
        intent.putExtra("GameOrderId", orderId);
        // The order id and game type go together, so the details screen can tell which game the
        // bet belongs to.
        intent.putExtra("GameType", gameType);
        startScreen(activity, "io.bhex.app.game.ui.GameBetDetailsActivity", intent);
    }

    /** The futures account's records of a token (FuturesAssetDetailActivity's "tokenId"). */
    public static void goFuturesAssetDetail(Activity activity, String tokenId) {
        Intent intent = new Intent();
        intent.putExtra("tokenId", tokenId);
        startScreen(activity, "io.bhex.app.account.ui.FuturesAssetDetailActivity", intent);
    }

    /** Withdrawal of a token: the method sheet, whose on-chain choice opens the security step (WithDrawSecurityActivity's "tokenId"). */
    public static void goNewWithdraw(Activity activity, FragmentManager fragmentManager, String tokenId) {
        // The sheet is shown with its class name as the fragment tag. Its callback gets an int
        // method, and the lambda keeps activity and tokenId for when the user chooses.
        WithDrawMethodDialog.getInstance(method -> {
            // Only method 0 starts a screen. For example, a method of 1 shows the toast instead.
            if (method == 0) {
                Intent intent = new Intent();
                intent.putExtra("tokenId", tokenId);
                startScreen(activity, "io.bhex.app.account.ui.WithDrawSecurityActivity", intent);
            } else {
                ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
            }
        }).show(fragmentManager, WithDrawMethodDialog.class.getName());
    }

    /** The withdraw type (on-chain or internal) of a token, or of a token still to pick (WithDrawTypeActivity's "tokenId"). */
    public static void goWithDrawType(Activity activity, String tokenId) {
        Intent intent = new Intent();
        // A null tokenId is still put as an extra, which the type screen treats as a token still
        // to pick.
        intent.putExtra("tokenId", tokenId);
        startScreen(activity, "io.bhex.app.account.ui.WithDrawTypeActivity", intent);
    }

    /** The withdraw token picker (WithDrawTokenListActivity reads "isDeposit" and "isInternal"). */
    public static void goWithDrawTokenList(Activity activity, String isDeposit, boolean isInternal) {
        Intent intent = new Intent();
        intent.putExtra("isDeposit", isDeposit);
        // As in goTokenSearch, the mode is a string and isInternal a boolean.
        intent.putExtra("isInternal", isInternal);
        startScreen(activity, "io.bhex.app.market.ui.WithDrawTokenListActivity", intent);
    }

    // me page: security bindings, settings, invitations

    /** Binding a mobile (BindMobileActivity). */
    public static void goBindMobile(Context context) {
        // Takes a Context, so it can also be called outside an Activity. startScreen adds NEW_TASK
        // in that case.
        startScreen(context, "io.bhex.app.account.ui.BindMobileActivity", new Intent());
    }

    /** Changing the bound email (ChangeEmailActivity). */
    public static void goChangeEmail(Activity activity) {
        startScreen(activity, "io.bhex.app.account.ui.ChangeEmailActivity", new Intent());
    }

    /** The help before binding GA (GABindHelpActivity). */
    public static void goBindGAHelp(Context context) {
        startScreen(context, "io.bhex.app.account.ui.GABindHelpActivity", new Intent());
    }

    /** A bound credential, "email", "mobile" or "ga" (AccountVerifyActivity's "verifyType", "bindInfo"). */
    public static void goBindInfo(Activity activity, String verifyType, String bindInfo) {
        Intent intent = new Intent();
        intent.putExtra("verifyType", verifyType);
        // verifyType and bindInfo go to the screen as given. Both are strings.
        intent.putExtra("bindInfo", bindInfo);
        startScreen(activity, "io.bhex.app.resetaccount.ui.activity.AccountVerifyActivity", intent);
    }

    /** Unbinding the mobile or GA, "mobile" or "ga" (AccountUnbindActivity's "unBingType"). */
    public static void goAccountUnbind(Activity activity, String unBindType) {
        Intent intent = new Intent();
        // The key is spelled unBingType, as the target reads it. Any other spelling would deliver
        // nothing.
        intent.putExtra("unBingType", unBindType);
        startScreen(activity, "io.bhex.app.resetaccount.ui.activity.AccountUnbindActivity", intent);
    }

    /** Choosing what to reset of the security settings (ResetSafeChooseActivity). */
    public static void goResetSafeChoose(Activity activity) {
        startScreen(activity, "io.bhex.app.resetaccount.ui.activity.ResetSafeChooseActivity", new Intent());
    }

    /** The identity step of a security reset (ResetSafeVerifyActivity's "resetSafeType"). */
    public static void goResetSafeVerify(Activity activity, ResetSafeTypeBean resetSafeTypeBean) {
        Intent intent = new Intent();
        intent.putExtra("resetSafeType", resetSafeTypeBean);
        startScreen(activity, "io.bhex.app.resetaccount.ui.activity.ResetSafeVerifyActivity", intent);
    }

    /** How a security reset stands, "WAITING" or "FAIL" with the reason (ResetSafeVerifyResultActivity's "resultStatus", "fail_reason"). */
    public static void goResetSafeVerifyResult(Activity activity, String status, String reason) {
        Intent intent = new Intent();
        intent.putExtra("resultStatus", status);
        // A null reason is still put, as a null fail_reason extra.
        intent.putExtra("fail_reason", reason);
        startScreen(activity, "io.bhex.app.resetaccount.ui.activity.ResetSafeVerifyResultActivity", intent);
    }

    /** Starts the screen of the class it is given, with no extras. */
    public static void startActivity(Context context, Class<?> cls) {
        // Even with a class object in hand, this goes through the class-name path, so it keeps the
        // forName check and the NEW_TASK handling.
        startScreen(context, cls.getName(), new Intent());
    }

    /** The mining hub on the tab of the menu position (CmcIndexActivity's "cmcIndex"). */
    public static void goCmcIndexActivity(Context context, int index) {
        Intent intent = new Intent();
        // index is the menu position and is put as an int. CmcIndexActivity opens on that tab.
        intent.putExtra("cmcIndex", index);
        startScreen(context, "io.bhex.app.cmc.ui.CmcIndexActivity", intent);
    }

    /** The broker center (BrokerCenterActivity). */
    public static void goBrokerCenterActivity(Context context) {
        startScreen(context, "io.bhex.app.cmc.ui.BrokerCenterActivity", new Intent());
    }

    /** Binding an email is not part of this app. */
    public static void goBindEmail(Context context) {
        ToastUtils.showShort(context, context.getString(R.string.string_screen_not_included));
    }

    /** Binding GA is not part of this app. */
    public static void goBindGA(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** Changing the mobile is not part of this app. */
    public static void goChangeMobile(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** Changing GA is not part of this app. */
    public static void goChangeGA(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The list of calling codes is not part of this app. */
    public static void goMobileCodeList(Activity activity, int requestCode, String type) {
        // Nothing is started for requestCode, so no calling code comes back to the caller.
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The security center is not part of this app. */
    public static void goSecurityCenter(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The settings are not part of this app. */
    public static void goSettings(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The announcements are not part of this app. */
    public static void goAnnouncements(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** An invitee's details are not part of this app. */
    public static void goInviteDetailsActivity(Context context, InvitationRelationBean bean) {
        ToastUtils.showShort(context, context.getString(R.string.string_screen_not_included));
    }

    /** The profit card of an option position to share (ShareProfitActivity reads it as "hold"). */
    public static void goShareProfit(Context context, OptionHoldOrderResponse.OptionHoldOrderBean hold) {
        Intent intent = new Intent();
        intent.putExtra("hold", hold);
        // The position is forwarded under "hold" as it is. A null hold is passed on as a null
        // extra.
        startScreen(context, "io.bhex.app.share.ui.ShareProfitActivity", intent);
    }

    /** An order's details (HistoryEntrustOrderFragment): the first commit has no such screen. */
    public static void goOrderDetail(Context context, OrderBean order) {
        ToastUtils.showShort(context, context.getString(R.string.string_screen_not_included));
    }

    /** The orders of the user's miners. */
    public static void goCmcMinersOrderNum(Activity activity) {
        startScreen(activity, "io.bhex.app.cmc.ui.CmcMinersOrderNumActivity", new Intent());
    }

    // forgotten password, reset of the security settings, KYC update

    /** The request code of the reset screens: a finished reset (RESULT_OK) closes each screen of the flow. */
    private static final int REQUEST_RESET_SAFE = 35;
    /** The request code of the KYC update and its last step: RESULT_OK closes the screens before it. */
    private static final int REQUEST_KYC_UPDATE = 36;

    /** The forgotten password: the account whose security settings are reset (ForgetPasswordResetSafeActivity). */
    public static void goForgetPasswordResetSafe(Activity activity) {
        // These flows use class literals and startActivityForResult rather than startScreen,
        // because each step must report back. They therefore skip the reflective check and the
        // NEW_TASK branch.
        activity.startActivityForResult(new Intent(activity, ForgetPasswordResetSafeActivity.class), REQUEST_RESET_SAFE);
    }

    /** Choosing what to reset for an account that is not logged in (ResetSafeChooseActivity's "userInfoBean", "account"). */
    public static void goResetSafeChoose(Activity activity, UserInfoBean userInfoBean, String account) {
        Intent intent = new Intent(activity, ResetSafeChooseActivity.class);
        // Both extras describe an account that is not logged in. A null userInfoBean is still put
        // as an extra.
        intent.putExtra("userInfoBean", userInfoBean);
        intent.putExtra("account", account);
        // Every step of the reset uses the same code, so each screen can handle RESULT_OK under
        // REQUEST_RESET_SAFE in the same way.
        activity.startActivityForResult(intent, REQUEST_RESET_SAFE);
    }

    /** The new email or mobile and its code, last step of a reset (ResetSafeSubmitActivity's "resetSafeType"). */
    public static void goResetSafeSubmit(Activity activity, ResetSafeTypeBean resetSafeTypeBean) {
        Intent intent = new Intent(activity, ResetSafeSubmitActivity.class);
        intent.putExtra("resetSafeType", resetSafeTypeBean);
        // This is the last step of the reset, under the same code, so a success here is what the
        // earlier screens receive.
        activity.startActivityForResult(intent, REQUEST_RESET_SAFE);
    }

    /** The result of a reset just submitted: it waits for review ("WAITING"). */
    public static void goResetSafeVerifyResult(Activity activity) {
        // Delegates with a fixed WAITING status and a null reason. This result screen goes through
        // startScreen, not for a result.
        goResetSafeVerifyResult(activity, "WAITING", null);
    }

    /** The update of the user's KYC (KycUpdateActivity). */
    public static void goKycUpdate(Activity activity) {
        activity.startActivityForResult(new Intent(activity, KycUpdateActivity.class), REQUEST_KYC_UPDATE);
    }

    /** The ID photo of a KYC update (KycUpDateUpLoadImgActivity's "kycUpDateBean"). */
    public static void goKycUpDateUpLoadImg(Activity activity, KycUpDateBean kycUpDateBean) {
        Intent intent = new Intent(activity, KycUpDateUpLoadImgActivity.class);
        intent.putExtra("kycUpDateBean", kycUpDateBean);
        // This uses the same code as goKycUpdate, so the update screen receives this step's
        // RESULT_OK.
        activity.startActivityForResult(intent, REQUEST_KYC_UPDATE);
    }

    /**
     * The face check of a KYC update needs the phone's camera and a face service, which are not part
     * of this app: the update goes on without it, to its submission (ResetAccountKycFailActivity's
     * "kycUpDateBean"), which answers RESULT_OK when sent.
     */
    public static void goLiveVerificationActivity(Activity activity, KycUpDateBean kycUpDateBean, int requestCode) {
        // requestCode comes from the caller, not REQUEST_KYC_UPDATE, so the caller decides which
        // code the submission's RESULT_OK returns under.
        Intent intent = new Intent(activity, ResetAccountKycFailActivity.class);
        intent.putExtra("kycUpDateBean", kycUpDateBean);
        activity.startActivityForResult(intent, requestCode);
    }

    // broker centre

    /** A token's commission details (CommissionDetailsActivity's "CommissionToken"). */
    public static void goCommissionDetailsActivity(Context context, String tokenId) {
        Intent intent = new Intent();
        intent.putExtra("CommissionToken", tokenId);
        // The token id travels under CommissionToken. Because this takes a Context, NEW_TASK may
        // be added.
        startScreen(context, "io.bhex.app.cmc.ui.CommissionDetailsActivity", intent);
    }

    /** A commission configuration, 0 of a level, 1 of a user id (ConfigurationDetailsActivity's "ConfigurationDetailsType", "ConfigurationDetailsValue"). */
    public static void goConfigurationDetailsActivity(Context context, int type, LevelConfigurationResponse.LevelConfigurationData data) {
        Intent intent = new Intent();
        // Both kinds of configuration share the ConfigurationDetailsValue key, so the reader can
        // tell them apart only by the int type.
        intent.putExtra("ConfigurationDetailsType", type);
        intent.putExtra("ConfigurationDetailsValue", data);
        startScreen(context, "io.bhex.app.cmc.ui.ConfigurationDetailsActivity", intent);
    }

    /** A new commission configuration for a user id (NewIdConfigurationActivity). */
    public static void goNewIdConfigurationActivity(Activity activity) {
        startScreen(activity, "io.bhex.app.cmc.ui.NewIdConfigurationActivity", new Intent());
    }

    /** The commission ranges of each level (CommissionConfigurationInstructionsActivity). */
    public static void goCommissionConfigurationInstructionsActivity(Activity activity) {
        startScreen(activity, "io.bhex.app.cmc.ui.CommissionConfigurationInstructionsActivity", new Intent());
    }

    // OTC

    /** The OTC order payment screen (buy or sell side of an order) is not part of this app. */
    public static void goOtcBuySellPay(Context context, boolean isBuy, String orderId) {
        // isBuy and orderId are ignored, and only the toast shows.
        ToastUtils.showShort(context, context.getString(R.string.string_screen_not_included));
    }

    /** The OTC ad publishing screen is not part of this app. */
    public static void goOtcPublishAds(Activity activity) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** The screen that uploads an OTC order's payment proof is not part of this app. */
    public static void goOtcUploadProof(Activity activity, OtcOrderInfoResponse orderInfo) {
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }

    /** Adding or editing a receipt account (channel null: a new one) is not part of this app. */
    public static void goAddReceiptChannel(Activity activity, OtcPayChannelListResponse channels, OtcPaymentChannelBean channel) {
        // channels and channel are ignored, and only the toast shows, whether the call was meant
        // to add or to edit.
        ToastUtils.showShort(activity, activity.getString(R.string.string_screen_not_included));
    }
}
