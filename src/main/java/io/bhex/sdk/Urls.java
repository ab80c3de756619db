/*
 * Holds every endpoint as a static string, null until initUrls has run. initUrls reads the three
 * bases from UrlsConfig once per call and appends a relative path; the bases end in "/", so no
 * path starts with a slash. Each run overwrites every field: code that reads a field after a
 * domain switch gets the new domain, while a string copied earlier keeps the old one. REST
 * endpoints use the API base, H5 pages the H5 base, and sockets the wss base.
 */
package io.bhex.sdk;

/**
 * Endpoints of the exchange, built from UrlsConfig's base URLs by initUrls (UrlsConfig.init and
 * switchDomain run it).
 */
public class Urls {

    // basic config
    public static String API_APP_CONFIG_URL;
    /**
     * Not the same as API_APP_CONFIG_URL: that one points at config_v2, this one at the plain
     * config path.
     */
    public static String API_BASIC_CONFIG_URL;
    public static String API_BASIC_FUNCTIONS_CONFIG_URL;
    public static String API_BASIC_CUSTOM_KV_URL;
    public static String API_BASIC_ID_CARD_TYPE_URL;
    public static String API_BASIC_GEEV3_REGISTER;
    public static String API_COMMON_LANGUAGE_LIST_URL;
    public static String API_SHARE_CONFIG_URL;
    public static String API_INDEX_CONFIG_URL;
    public static String API_INDEX_MODULES_URL;
    public static String API_TOKEN_BRIEF_INTRODUCTION_URL;
    /**
     * Unlike the other favourite endpoints, which live under the user path, this one sits under
     * the basic path.
     */
    public static String API_FAVORITE_RECOMMEND;
    /**
     * List, create, cancel and batch create share the user favourite path; AccountInfoApi picks
     * create or cancel from the current state.
     */
    public static String API_FAVORITE_LIST;
    public static String API_FAVORITE_CREATE;
    public static String API_FAVORITE_CANCEL;
    public static String API_FAVORITE_BATCH_CREATE;
    public static String API_RECOMMEND_SYMBOLS_URL;
    /**
     * Lives under the quote path, although it is declared with the basic group.
     */
    public static String API_RATES_URL;
    public static String API_BANNERS_URL;
    public static String API_ANNOUNCEMENTS_URL;
    public static String API_UPLOAD_IMAGE_URL;
    public static String API_PUSH_TOKEN_URL;

    // quotes
    public static String API_TICKERS_URL;
    /**
     * The quote endpoints all share the quote v1 prefix; only the tickers path adds a window
     * segment, 24hr.
     */
    public static String API_KLINE_URL;
    public static String API_DEPTH_URL;
    public static String API_TRADES_URL;
    /**
     * Declared last in its group but assigned second in initUrls; the order makes no difference,
     * since initUrls only assigns and never reads these fields.
     */
    public static String API_TOP_N_URL;

    // assets
    public static String API_ALL_ASSET_URL;
    /**
     * The margin position and profit endpoints sit under the margin path, not the asset one.
     */
    public static String API_MARGIN_ALL_POSITION_URL;
    public static String API_MARGIN_PROFIT_URL;

    // spot and margin orders
    public static String API_BALANCE_URL;
    public static String API_HISTORY_ORDERS_URL;
    /**
     * Plan orders have their own plan_order path beside the normal order history.
     */
    public static String API_HISTORY_PLAN_ORDERS_URL;
    public static String API_TRADE_RECORDS_URL;
    /**
     * Margin orders repeat the order paths under the margin prefix.
     */
    public static String API_MARGIN_HISTORY_ORDERS_URL;
    // futures (perpetual contract)
    public static String API_FUTURES_POSITIONS_URL;
    /**
     * Futures endpoints use the contract prefix; positions, open and history orders, trades and
     * cancel sit under contract/order.
     */
    public static String API_FUTURES_OPEN_ORDERS_URL;
    public static String API_FUTURES_HISTORY_ORDERS_URL;
    public static String API_FUTURES_TRADES_URL;
    public static String API_FUTURES_BALANCE_FLOW_URL;
    public static String API_FUTURES_ORDER_SETTING_URL;
    public static String API_FUTURES_MODIFY_MARGIN_URL;
    public static String API_FUTURES_CANCEL_ORDER_URL;
    // the assets tab's accounts and the transfers between them
    public static String API_ACCOUNT_ASSET_URL;
    /**
     * Despite its name, the path is the general asset balance flow, with no mining segment.
     */
    public static String API_MINING_BALANCE_FLOW_URL;
    /**
     * The sub-account list, the transferable amount and the transfer share the account/sub_account
     * path that AccountInfoApi calls.
     */
    public static String API_SUB_ACCOUNT_LIST_URL;
    /**
     * Under the account path, not under sub_account.
     */
    public static String API_BASE_COIN_TOKENS_URL;
    public static String API_CAN_TRANSFER_ASSET_URL;
    public static String API_SUB_ACCOUNT_TRANSFER_URL;
    public static String API_MARGIN_RISK_CONFIG_URL;
    public static String API_MARGIN_SAFETY_URL;
    /**
     * Opening margin and opening futures each have their own open path in their group.
     */
    public static String API_MARGIN_OPEN_URL;
    public static String API_MARGIN_TOKEN_ASSET_URL;
    public static String API_MARGIN_AVAIL_WITHDRAW_URL;
    public static String API_MARGIN_LOAN_HISTORY_URL;
    public static String API_MARGIN_CROSS_LOAN_POSITION_URL;
    /**
     * Points at the available-asset path of the contract group.
     */
    public static String API_FUTURES_ASSET_URL;
    public static String API_FUTURES_OPEN_URL;
    public static String API_OPTION_POSITIONS_URL;
    /**
     * Option endpoints use the option/order prefix.
     */
    public static String API_OPTION_CREATE_ORDER_URL;
    // deposit and withdraw
    public static String API_TOKEN_CHAIN_TYPES_URL;
    /**
     * Deposit and withdraw endpoints share the asset path, and the withdraw ones sit under
     * asset/withdraw.
     */
    public static String API_DEPOSIT_ADDRESS_URL;
    public static String API_WITHDRAW_CHAIN_FEE_URL;
    public static String API_WITHDRAW_QUOTA_URL;
    public static String API_WITHDRAW_ADDRESS_CHECK_URL;
    public static String API_WITHDRAW_CHECK_URL;
    public static String API_WITHDRAW_CREATE_URL;
    public static String API_WITHDRAW_ADDRESS_LIST_URL;
    /**
     * Address add and delete use separate path segments (address/add, address/delete), while list,
     * tokens and last use underscores.
     */
    public static String API_WITHDRAW_ADDRESS_ADD_URL;
    public static String API_WITHDRAW_ADDRESS_DELETE_URL;
    public static String API_WITHDRAW_ADDRESS_TOKENS_URL;
    public static String API_WITHDRAW_ADDRESS_LAST_URL;
    /**
     * Not the same as API_TOKEN_CHAIN_TYPES_URL: that one is under basic, this one under
     * asset/withdraw.
     */
    public static String API_GENERAL_CHAIN_TYPES_URL;

    // login
    public static String API_USER_LOGIN_VERIFY;
    /**
     * Names and paths cross here: API_USER_LOGIN_VERIFY holds the plain login path, and
     * API_USER_LOGIN holds the login_advance path.
     */
    public static String API_USER_LOGIN;
    public static String API_USER_INFO;
    public static String API_USER_LOGOUT;
    /**
     * Create and confirm share the quick_auth path.
     */
    public static String API_QUICK_AUTH_CREATE;
    public static String API_QUICK_AUTH_CONFIRM;
    /**
     * The quick-login code goes through the common path;
     * AccountInfoApi.requestMobileVerifyCodeOfQuickLogin posts to it with the captcha fields.
     */
    public static String API_QUICK_LOGIN_MOBILE_VERIFY_CODE;

    // security
    public static String API_GET_BASIC_VERIFY_CODE_FIRST_EMAIL_URL;
    /**
     * The FIRST pair uses the common path and the pair below it the user path;
     * AccountInfoApi.sendVerifyCode picks only from the lower pair.
     */
    public static String API_GET_BASIC_VERIFY_CODE_FIRST_MOBILE_URL;
    public static String API_GET_VERIFY_CODE_EMAIL_URL;
    public static String API_GET_VERIFY_CODE_MOBILE_URL;
    /**
     * Only the GA pair has before steps; email and mobile have just their bind and change paths.
     */
    public static String API_BIND_GA_INFO;
    public static String API_CHANGE_GA_INFO;
    public static String API_BIND_GA;
    public static String API_CHANGE_GA;
    public static String API_BIND_EMAIL;
    public static String API_CHANGE_EMAIL;
    public static String API_BIND_MOBILE;
    public static String API_CHANGE_MOBILE;
    public static String API_SET_ANTI_PHISHING_CODE;
    public static String API_SET_TRADE_PASSWD;
    /**
     * The trailing 2 appears only in the field names; the paths are unbind_ga and unbind_mobile.
     */
    public static String unbindGa2;
    public static String unbindMobile2;
    /**
     * Posts to reset_apply; API_RESET_APPLY_GET, declared with the invitation group, uses
     * reset_apply/get below it.
     */
    public static String RESET_APPLY;

    // forgotten password, reset of the security settings
    public static String API_CHECK_USER;
    /**
     * API_CHECK_USER sits under user/reset, while this one is a plain user path; AccountInfoApi
     * posts to both.
     */
    public static String API_USER_VERIFY_INFO;
    /**
     * A separate verify upload path, apart from API_UPLOAD_IMAGE_URL in the basic group.
     */
    public static String API_UPLOAD_VERIFY_IMAGE_URL;

    // me page, invitations
    public static String API_INVITE_SHARE_INFO;
    public static String API_INVITE_RELATION_LIST;
    /**
     * Its path says bonus/list, not reward.
     */
    public static String API_INVITE_REWARD_LIST;
    /**
     * Lives under the user path, not the invitation one.
     */
    public static String API_BIND_INVITE;
    public static String API_RESET_APPLY_GET;

    // kyc
    public static String USE_KYC_UPDATE;
    /**
     * The names mislead: this field holds photo_upload, while API_KYC_PHOTO_VERIFY holds
     * photo_verify.
     */
    public static String API_KYCPHOTOVERIFY;
    public static String API_KYC_CONFIG;
    public static String API_KYC_LEVEL;
    public static String API_KYC_BASIC_VERIFY;
    public static String API_KYC_PHOTO_VERIFY;
    /**
     * Face has prepare_sdk and verify paths; video has upload, verify and verify_v2.
     */
    public static String API_KYC_FACE_PREPARE_SDK;
    public static String API_KYC_FACE_VERIFY;
    public static String API_KYC_VIDEO_UPLOAD;
    public static String API_KYC_VIDEO_VERIFY;
    public static String API_KYC_VIDEO_VERIFY_V2;

    // h5 pages
    public static String H5_URL_OPEN_FUTURES_PROTOCOL;
    /**
     * H5 pages are built on API_H5_URL, which UrlsConfig sets equal to the API base, so they share
     * its https domain.
     */
    public static String H5_MARGIN_USER_AGREEMENT;
    public static String H5_MARGIN_RULES;
    public static String H5_URL_OPTION_SERVICE;

    // sockets
    public static String SOCKET_QUOTE;
    /**
     * Sockets take the wss base; the trade socket's path starts with api, not with the mapi prefix
     * of the REST calls.
     */
    public static String SOCKET_TRADE;

    /**
     * UrlsConfig calls this after it sets the bases, and again on every domain switch; each call
     * replaces all values.
     */
    public static void initUrls() {
        // Each base is read once into a local; if UrlsConfig has not set it, string concatenation
        // turns null into the text "null", and every URL starts with it.
        String api = UrlsConfig.API_SERVER_URL;
        String h5 = UrlsConfig.API_H5_URL;

        // The base ends in "/", so the result is the base followed directly by
        // mapi/basic/config_v2, with no double slash.
        API_APP_CONFIG_URL = api + "mapi/basic/config_v2";
        API_BASIC_CONFIG_URL = api + "mapi/basic/config";
        API_BASIC_FUNCTIONS_CONFIG_URL = api + "mapi/basic/functions_config";
        API_BASIC_CUSTOM_KV_URL = api + "mapi/basic/custom_kv";
        API_BASIC_ID_CARD_TYPE_URL = api + "mapi/basic/id_card_type";
        API_BASIC_GEEV3_REGISTER = api + "mapi/basic/geev3/register";
        API_COMMON_LANGUAGE_LIST_URL = api + "mapi/basic/language_list";
        API_SHARE_CONFIG_URL = api + "mapi/basic/share_config";
        API_INDEX_CONFIG_URL = api + "mapi/basic/index_config";
        API_INDEX_MODULES_URL = api + "mapi/basic/index_modules";
        API_TOKEN_BRIEF_INTRODUCTION_URL = api + "mapi/basic/token_info";
        API_FAVORITE_RECOMMEND = api + "mapi/basic/favorite_recommend";
        API_FAVORITE_LIST = api + "mapi/user/favorite/list";
        API_FAVORITE_CREATE = api + "mapi/user/favorite/create";
        API_FAVORITE_CANCEL = api + "mapi/user/favorite/cancel";
        API_FAVORITE_BATCH_CREATE = api + "mapi/user/favorite/batch_create";
        API_RECOMMEND_SYMBOLS_URL = api + "mapi/basic/recommend_symbols";
        API_RATES_URL = api + "mapi/quote/v1/rates";
        API_BANNERS_URL = api + "mapi/basic/banners";
        API_ANNOUNCEMENTS_URL = api + "mapi/basic/announcements";
        API_UPLOAD_IMAGE_URL = api + "mapi/user/upload_image";
        API_PUSH_TOKEN_URL = api + "mapi/push/token";

        API_TICKERS_URL = api + "mapi/quote/v1/ticker/24hr";
        API_TOP_N_URL = api + "mapi/quote/v1/top_n";
        API_KLINE_URL = api + "mapi/quote/v1/klines";
        API_DEPTH_URL = api + "mapi/quote/v1/depth";
        API_TRADES_URL = api + "mapi/quote/v1/trades";

        API_ALL_ASSET_URL = api + "mapi/asset/total";
        API_MARGIN_ALL_POSITION_URL = api + "mapi/margin/all_position";
        API_MARGIN_PROFIT_URL = api + "mapi/margin/profit";

        API_BALANCE_URL = api + "mapi/asset/get";
        API_HISTORY_ORDERS_URL = api + "mapi/order/history_orders";
        API_HISTORY_PLAN_ORDERS_URL = api + "mapi/plan_order/history_orders";
        API_TRADE_RECORDS_URL = api + "mapi/order/trade_list";
        API_MARGIN_HISTORY_ORDERS_URL = api + "mapi/margin/order/history_orders";
        API_FUTURES_POSITIONS_URL = api + "mapi/contract/order/positions";
        API_FUTURES_OPEN_ORDERS_URL = api + "mapi/contract/order/open_orders";
        API_FUTURES_HISTORY_ORDERS_URL = api + "mapi/contract/order/history_orders";
        API_FUTURES_TRADES_URL = api + "mapi/contract/order/my_trades";
        API_FUTURES_BALANCE_FLOW_URL = api + "mapi/contract/balance_flow";
        API_FUTURES_ORDER_SETTING_URL = api + "mapi/contract/order/get_order_setting";
        API_FUTURES_MODIFY_MARGIN_URL = api + "mapi/contract/modify_margin";
        API_FUTURES_CANCEL_ORDER_URL = api + "mapi/contract/order/cancel";
        API_ACCOUNT_ASSET_URL = api + "mapi/asset/account";
        API_MINING_BALANCE_FLOW_URL = api + "mapi/asset/balance_flow";
        API_SUB_ACCOUNT_LIST_URL = api + "mapi/account/sub_account/list";
        API_BASE_COIN_TOKENS_URL = api + "mapi/account/base_coin_tokens";
        API_CAN_TRANSFER_ASSET_URL = api + "mapi/account/sub_account/transferable";
        API_SUB_ACCOUNT_TRANSFER_URL = api + "mapi/account/sub_account/transfer";
        API_MARGIN_RISK_CONFIG_URL = api + "mapi/margin/risk/config";
        API_MARGIN_SAFETY_URL = api + "mapi/margin/safety";
        API_MARGIN_OPEN_URL = api + "mapi/margin/open";
        API_MARGIN_TOKEN_ASSET_URL = api + "mapi/margin/asset/get";
        API_MARGIN_AVAIL_WITHDRAW_URL = api + "mapi/margin/avail_withdraw";
        API_MARGIN_LOAN_HISTORY_URL = api + "mapi/margin/loan/history";
        API_MARGIN_CROSS_LOAN_POSITION_URL = api + "mapi/margin/cross_loan_position";
        API_FUTURES_ASSET_URL = api + "mapi/contract/asset/available";
        API_FUTURES_OPEN_URL = api + "mapi/contract/open";
        API_OPTION_POSITIONS_URL = api + "mapi/option/order/positions";
        API_OPTION_CREATE_ORDER_URL = api + "mapi/option/order/create";
        API_TOKEN_CHAIN_TYPES_URL = api + "mapi/basic/chain_types";
        API_DEPOSIT_ADDRESS_URL = api + "mapi/asset/deposit/address";
        API_WITHDRAW_CHAIN_FEE_URL = api + "mapi/asset/withdraw/chain_fee";
        API_WITHDRAW_QUOTA_URL = api + "mapi/asset/withdraw/quota";
        API_WITHDRAW_ADDRESS_CHECK_URL = api + "mapi/asset/withdraw/address_check";
        API_WITHDRAW_CHECK_URL = api + "mapi/asset/withdraw/check";
        API_WITHDRAW_CREATE_URL = api + "mapi/asset/withdraw/create";
        API_WITHDRAW_ADDRESS_LIST_URL = api + "mapi/asset/withdraw/address_list";
        API_WITHDRAW_ADDRESS_ADD_URL = api + "mapi/asset/withdraw/address/add";
        API_WITHDRAW_ADDRESS_DELETE_URL = api + "mapi/asset/withdraw/address/delete";
        API_WITHDRAW_ADDRESS_TOKENS_URL = api + "mapi/asset/withdraw/address_tokens";
        API_WITHDRAW_ADDRESS_LAST_URL = api + "mapi/asset/withdraw/address_last";
        API_GENERAL_CHAIN_TYPES_URL = api + "mapi/asset/withdraw/general_chain_types";

        API_USER_LOGIN_VERIFY = api + "mapi/user/login";
        API_USER_LOGIN = api + "mapi/user/login_advance";
        API_USER_INFO = api + "mapi/user/get_base_info";
        API_USER_LOGOUT = api + "mapi/user/logout";
        API_QUICK_AUTH_CREATE = api + "mapi/user/quick_auth/create";
        API_QUICK_AUTH_CONFIRM = api + "mapi/user/quick_auth/confirm";
        API_QUICK_LOGIN_MOBILE_VERIFY_CODE = api + "mapi/common/send_mobile_verify_code/quick_login";

        API_GET_BASIC_VERIFY_CODE_FIRST_EMAIL_URL = api + "mapi/common/send_email_verify_code";
        API_GET_BASIC_VERIFY_CODE_FIRST_MOBILE_URL = api + "mapi/common/send_mobile_verify_code";
        API_GET_VERIFY_CODE_EMAIL_URL = api + "mapi/user/send_email_verify_code";
        API_GET_VERIFY_CODE_MOBILE_URL = api + "mapi/user/send_mobile_verify_code";
        API_BIND_GA_INFO = api + "mapi/user/before_bind_ga";
        API_CHANGE_GA_INFO = api + "mapi/user/before_change_ga";
        API_BIND_GA = api + "mapi/user/bind_ga";
        API_CHANGE_GA = api + "mapi/user/change_ga";
        API_BIND_EMAIL = api + "mapi/user/bind_email";
        API_CHANGE_EMAIL = api + "mapi/user/change_email";
        API_BIND_MOBILE = api + "mapi/user/bind_mobile";
        API_CHANGE_MOBILE = api + "mapi/user/change_mobile";
        API_SET_ANTI_PHISHING_CODE = api + "mapi/user/set_anti_phishing_code";
        API_SET_TRADE_PASSWD = api + "mapi/user/set_trade_password";
        unbindGa2 = api + "mapi/user/unbind_ga";
        unbindMobile2 = api + "mapi/user/unbind_mobile";
        RESET_APPLY = api + "mapi/user/reset_apply";

        API_CHECK_USER = api + "mapi/user/reset/check_user";
        API_USER_VERIFY_INFO = api + "mapi/user/verify_info";
        API_UPLOAD_VERIFY_IMAGE_URL = api + "mapi/user/verify/upload_image";

        API_INVITE_SHARE_INFO = api + "mapi/invitation/info/get";
        API_INVITE_RELATION_LIST = api + "mapi/invitation/relation/list";
        API_INVITE_REWARD_LIST = api + "mapi/invitation/bonus/list";
        API_BIND_INVITE = api + "mapi/user/bind_invite";
        API_RESET_APPLY_GET = api + "mapi/user/reset_apply/get";

        USE_KYC_UPDATE = api + "mapi/user/kyc/update";
        API_KYCPHOTOVERIFY = api + "mapi/user/kyc/photo_upload";
        API_KYC_CONFIG = api + "mapi/user/kyc/config";
        API_KYC_LEVEL = api + "mapi/user/kyc/level";
        API_KYC_BASIC_VERIFY = api + "mapi/user/kyc/basic_verify";
        API_KYC_PHOTO_VERIFY = api + "mapi/user/kyc/photo_verify";
        API_KYC_FACE_PREPARE_SDK = api + "mapi/user/kyc/face/prepare_sdk";
        API_KYC_FACE_VERIFY = api + "mapi/user/kyc/face/verify";
        API_KYC_VIDEO_UPLOAD = api + "mapi/user/kyc/video/upload";
        API_KYC_VIDEO_VERIFY = api + "mapi/user/kyc/video/verify";
        API_KYC_VIDEO_VERIFY_V2 = api + "mapi/user/kyc/video/verify_v2";

        // Built from h5, the local copy of API_H5_URL.
        H5_URL_OPEN_FUTURES_PROTOCOL = h5 + "m/protocol/futures";
        H5_MARGIN_USER_AGREEMENT = h5 + "m/protocol/margin";
        H5_MARGIN_RULES = h5 + "m/margin/rules";
        H5_URL_OPTION_SERVICE = h5 + "m/protocol/option";

        // Read straight from UrlsConfig, not through a local as api and h5 are.
        SOCKET_QUOTE = UrlsConfig.API_SOCKET_URL + "ws/quote/v1";
        SOCKET_TRADE = UrlsConfig.API_SOCKET_URL + "api/ws/user";
    }
}
