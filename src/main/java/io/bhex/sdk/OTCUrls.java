/*
 * Fills public static endpoint strings for the OTC market, third-party quick payment, financing
 * and staking features. OTC endpoints are prefixed with UrlsConfig.API_OTC_URL, while quick
 * payment, financing and staking use UrlsConfig.API_SERVER_URL, so the two hosts can differ.
 * initOTCUrls must run after both bases are set. Each field is null before then, and a null base
 * yields strings that start with the text null. Calling it again rebuilds every field from the
 * current bases.
 */
package io.bhex.sdk;

public class OTCUrls {

    //otc
    public static String OTC_CONFIG;
    /**
     * OTC_INDEX maps to the item last_price path.
     */
    public static String OTC_INDEX;
    public static String OTC_USER_INFO;
    public static String OTC_SET_NICKNAME;
    public static String OTC_CREATE;  //创建商家委托
    public static String OTC_CANCEL;   //取消交易商委托
    public static String OTC_OFFLINE;  //使交易商委托离线
    public static String OTC_ONLINE;  //上线交易商委托
    public static String OTC_PERSONAL_ENTRUST_LIST;  //查询交易商委托列表
    /**
     * The QB fields are built on API_SERVER_URL under mapi/v1/quick_payment, not on the OTC host.
     */
    public static String QB_GET_EXCHANGE_RATE;   //获取第三方支付汇率
    public static String QB_CREATE_ORDER;   //创建第三方支付订单
    public static String QB_QUERY_ORDER_STATUS;   //查询第三方支付订单状态
    public static String QB_ORDERS_LIST;   //第三方委托单列表
    public static String OTC_LIST;
    public static String OTC_DETAIL;
    /**
     * OTC_DEPTH is private, so code outside this class cannot read it.
     */
    private static String OTC_DEPTH;
    public static String OTC_DETAIL_SIMPLE;
    public static String OTC_ORDER_CREATE;
    public static String OTC_ORDER_CANCEL;
    public static String OTC_ORDER_PAY;
    public static String OTC_ORDER_FINISH;
    public static String OTC_ORDER_APPEAL;
    public static String OTC_ORDER_LIST;
    public static String OTC_ORDER_PENDING_LIST;
    public static String OTC_ORDER_PENDING_LIST_COUNT;
    public static String OTC_ORDER_INFO;
    public static String OTC_PAYMENT_CREATE;
    public static String OTC_PAYMENT_LIST;
    public static String OTC_PAYMENT_UPDATE;
    public static String OTC_PAYMENT_DETELE;
    public static String OTC_PAYMENT_SWITCH;
    public static String OTC_MESSAGE_SEND;
    public static String OTC_MESSAGE_LIST;
    public static String OTC_UPLOAD_IMAGE;
    public static String OTC_APPEAL_LIST;

    //finance
    public static String FINANCE_LIST;
    /**
     * The financing and staking fields are assigned at the end of initOTCUrls in a different order
     * from these declarations. The order has no effect, because each value depends only on
     * API_SERVER_URL.
     */
    public static String FINANCE_ASSET_LIST;
    public static String FINANCE_ORDER_LIST;
    public static String FINANCE_DETAIL;
    public static String FINANCE_ASSET_DETAIL;
    public static String FINANCE_PURCHASE;
    public static String FINANCE_REDEEM;
    public static String FINANCE_RECORD_GET;
    public static String STAKING_PRODUCT_DETAIL;
    public static String STAKING_PURCHASE;
    public static String STAKING_SUBSCRIBE_RESULT;
    public static String STAKING_REPAYMENT_SCHEDULE;
    public static String STAKING_ORDER_LIST;

    public static void initOTCUrls() {
        // No separator is added between base and path, so each base must end with a slash for the
        // paths to join correctly.
        OTC_CONFIG = UrlsConfig.API_OTC_URL + "mapi/otc/config";
        OTC_INDEX = UrlsConfig.API_OTC_URL + "mapi/otc/item/last_price";
        OTC_USER_INFO = UrlsConfig.API_OTC_URL + "mapi/otc/user/info";
        OTC_SET_NICKNAME = UrlsConfig.API_OTC_URL + "mapi/otc/user/set_nick_name";
        OTC_CREATE = UrlsConfig.API_OTC_URL + "mapi/otc/item/create";
        OTC_CANCEL = UrlsConfig.API_OTC_URL + "mapi/otc/item/cancel";
        OTC_OFFLINE = UrlsConfig.API_OTC_URL + "mapi/otc/item/offline";
        OTC_ONLINE = UrlsConfig.API_OTC_URL + "mapi/otc/item/online";
        OTC_PERSONAL_ENTRUST_LIST = UrlsConfig.API_OTC_URL + "mapi/otc/item/personal_list";
        QB_GET_EXCHANGE_RATE = UrlsConfig.API_SERVER_URL + "mapi/v1/quick_payment/payment_rate/get_exchange_rate";
        QB_CREATE_ORDER = UrlsConfig.API_SERVER_URL + "mapi/v1/quick_payment/order/create_order";
        QB_QUERY_ORDER_STATUS =  UrlsConfig.API_SERVER_URL + "mapi/v1/quick_payment/order/get_order_status";
        QB_ORDERS_LIST = UrlsConfig.API_SERVER_URL + "mapi/v1/quick_payment/order/find_order_list";
        OTC_LIST = UrlsConfig.API_OTC_URL + "mapi/otc/item/list";
        OTC_DETAIL = UrlsConfig.API_OTC_URL + "mapi/otc/item/info";
        // OTC_DETAIL_SIMPLE is the OTC_DETAIL path plus a /simple suffix.
        OTC_DETAIL_SIMPLE = UrlsConfig.API_OTC_URL + "mapi/otc/item/info/simple";
        OTC_DEPTH = UrlsConfig.API_OTC_URL + "mapi/otc/item/depth";
        OTC_ORDER_CREATE = UrlsConfig.API_OTC_URL + "mapi/otc/order/create";
        OTC_ORDER_CANCEL = UrlsConfig.API_OTC_URL + "mapi/otc/order/cancel";
        OTC_ORDER_PAY = UrlsConfig.API_OTC_URL + "mapi/otc/order/pay";
        OTC_ORDER_FINISH = UrlsConfig.API_OTC_URL + "mapi/otc/order/finish";
        OTC_ORDER_APPEAL = UrlsConfig.API_OTC_URL + "mapi/otc/order/appeal";
        OTC_ORDER_LIST = UrlsConfig.API_OTC_URL + "mapi/otc/order/list";
        OTC_ORDER_PENDING_LIST = UrlsConfig.API_OTC_URL + "mapi/otc/order/pending/list";
        OTC_ORDER_PENDING_LIST_COUNT = UrlsConfig.API_OTC_URL + "mapi/otc/order/pending/count";
        // OTC_ORDER_INFO uses the mapi/otc/new/order path, unlike the other order endpoints, which
        // sit under mapi/otc/order.
        OTC_ORDER_INFO = UrlsConfig.API_OTC_URL + "mapi/otc/new/order/info";
        OTC_PAYMENT_CREATE = UrlsConfig.API_OTC_URL + "mapi/otc/payment/create";
        OTC_PAYMENT_LIST = UrlsConfig.API_OTC_URL + "mapi/otc/payment/list";
        OTC_PAYMENT_UPDATE = UrlsConfig.API_OTC_URL + "mapi/otc/payment/update";
        OTC_PAYMENT_DETELE = UrlsConfig.API_OTC_URL + "mapi/otc/payment/delete";
        OTC_PAYMENT_SWITCH = UrlsConfig.API_OTC_URL + "mapi/otc/payment/switch";
        OTC_MESSAGE_SEND = UrlsConfig.API_OTC_URL + "mapi/otc/message/send";
        OTC_MESSAGE_LIST = UrlsConfig.API_OTC_URL + "mapi/otc/message/list";
        // OTC_UPLOAD_IMAGE is built on the OTC host but uses a mapi/user path instead of mapi/otc.
        OTC_UPLOAD_IMAGE = UrlsConfig.API_OTC_URL + "mapi/user/upload_image";
        OTC_APPEAL_LIST = UrlsConfig.API_OTC_URL + "mapi/otc/message/appeal/list";
        FINANCE_ASSET_LIST = UrlsConfig.API_SERVER_URL + "mapi/financing/assets/list";
        FINANCE_ORDER_LIST = UrlsConfig.API_SERVER_URL + "mapi/financing/record/list";
        FINANCE_LIST = UrlsConfig.API_SERVER_URL + "mapi/financing/product/list";
        FINANCE_DETAIL = UrlsConfig.API_SERVER_URL + "mapi/financing/product/get";
        FINANCE_ASSET_DETAIL = UrlsConfig.API_SERVER_URL + "mapi/financing/assets/get";
        FINANCE_PURCHASE = UrlsConfig.API_SERVER_URL + "mapi/financing/purchase";
        FINANCE_REDEEM = UrlsConfig.API_SERVER_URL + "mapi/financing/redeem";
        FINANCE_RECORD_GET = UrlsConfig.API_SERVER_URL + "mapi/financing/record/simple/get";
        // Staking endpoints share the main server base with financing but sit under mapi/staking.
        STAKING_PRODUCT_DETAIL = UrlsConfig.API_SERVER_URL + "mapi/staking/product/get";
        STAKING_PURCHASE = UrlsConfig.API_SERVER_URL + "mapi/staking/purchase";
        STAKING_SUBSCRIBE_RESULT = UrlsConfig.API_SERVER_URL + "mapi/staking/subscribe/result";
        STAKING_REPAYMENT_SCHEDULE = UrlsConfig.API_SERVER_URL + "mapi/staking/repayment/schedule";
        STAKING_ORDER_LIST = UrlsConfig.API_SERVER_URL + "mapi/staking/order/list";
    }
}
