/*
 * Builds the absolute endpoint strings for the miner and commission APIs by appending path
 * suffixes to UrlsConfig.API_SERVER_URL. The results go into public static fields that request
 * code reads. initUrl must run after API_SERVER_URL is set: it derives API_HOST first and then
 * fills every other field in one pass. Until then every field is null.
 */
package io.bhex.sdk;

public class CmcUrls {

    public static String API_HOST;
    public static String get_activity_power;
    public static String select_miner_record;
    public static String find_licence_affiliated;
    public static String hashrate_list;
    public static String cmc_destroy_calculate;
    public static String cmc_destroy_calculate_airdrop;
    public static String direct_destroy_collect_value;
    public static String team_miner;
    public static String token_ids;
    public static String brokerage_find_dashboard;
    public static String receive_allot;
    public static String cmc_allot;
    public static String mining_pool_list;
    public static String user_id_commission_setting; //用户佣金配置
    public static String query_commission_range; //用户可配置的佣金区间
    public static String commission_settings_query; //查询无限代的佣金配置
    public static String query_commission_max_rule; //用户对指定代佣金的最右配置区间（提供对应币的区间）
    public static String team_commission_rule; //团队佣金规则
    public static String commission_rule_query; //查询指定团队的佣金配置
    public static String commission_record_statistics_his_list; //历史佣金，昨天及以前的佣金记录
    public static String commission_record_statistics; //当天佣金统计

    public static String find_commission_details; //佣金明细
    public static String buy_miner; //CMC购买矿机
    public static String find_level; //广播员等级
    public static String up_broker_trainee; //成为广播员
    public static String project_information; // 立即部署详情
    public static String find_user_miner; //根据userId查询用户矿机等级等信息
    public static String broker_center_get; // 广播员成就及代币销毁数量接口

    public static void initUrl() {
        API_HOST = UrlsConfig.API_SERVER_URL + "mapi/miner/";
        initCmcUrl();
    }


    /**
     * This reads API_HOST as it currently stands. Calling it directly before initUrl prefixes each
     * path with the text null. Calling it again after API_HOST changes rebuilds all the fields.
     */
    public static void initCmcUrl() {
        get_activity_power = API_HOST + "power/get_activity_power";
        select_miner_record = API_HOST + "order/select_miner_record";
        find_licence_affiliated = API_HOST + "licence/find_licence_affiliated";
        hashrate_list = API_HOST + "hashrate/log/list";
        cmc_destroy_calculate = API_HOST + "cmc/cmc_destroy_calculate";
        cmc_destroy_calculate_airdrop = API_HOST + "cmc/cmc_destroy_calculate_airdrop";
        direct_destroy_collect_value = API_HOST + "cmc/direct_destroy_collect_value";
        team_miner = API_HOST + "invite_relation/team_miner";
        // token_ids is the only field built from API_SERVER_URL instead of API_HOST, so it sits
        // under mapi/basic rather than mapi/miner.
        token_ids = UrlsConfig.API_SERVER_URL + "mapi/basic/account_type/token_ids";
        brokerage_find_dashboard = API_HOST + "brokerage/find_dashboard";
        receive_allot = API_HOST + "cmc_allot/receive_allot";
        // receive_allot and cmc_allot share the cmc_allot subpath; the field named cmc_allot maps
        // to the list endpoint.
        cmc_allot = API_HOST + "cmc_allot/list";
        mining_pool_list = API_HOST + "miner_pool/mining_pool_list";
        user_id_commission_setting = API_HOST + "commission_settings/user_id_commission_setting";
        query_commission_range = API_HOST + "commission_rule/query_commission_range";
        commission_settings_query = API_HOST + "commission_settings/query";
        query_commission_max_rule = API_HOST + "commission_rule/query_commission_max_rule";
        team_commission_rule = API_HOST + "commission_rule/team_commission_rule";
        commission_rule_query = API_HOST + "commission_rule/query";
        commission_record_statistics_his_list = API_HOST + "commission_record/commission_record_statistics_his_list";
        commission_record_statistics = API_HOST + "commission_record/commission_record_statistics";
        find_commission_details = API_HOST + "commission_record/find_commission_details";
        // The fields from buy_miner to broker_center_get all share the broker_center subpath under
        // API_HOST.
        buy_miner = API_HOST + "broker_center/buy_miner";
        find_level = API_HOST + "broker_center/find_level";
        up_broker_trainee = API_HOST + "broker_center/up_broker_trainee";
        project_information = API_HOST + "broker_center/project_information";
        find_user_miner = API_HOST + "broker_center/find_user_miner";
        broker_center_get = API_HOST + "broker_center/get";
    }
}
