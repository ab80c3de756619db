/*
 * Wraps each CMC server endpoint in a static method that builds request parameters. It passes
 * them, along with the expected response class and the caller's listener, to the shared HttpUtils
 * instance. Most queries use GetParams, and the calls that act (destroy, claim, commission
 * settings, buying, upgrading) use PostParams. The class holds no state and requires no call
 * order. Every method returns void, so results reach the caller only through the listener, typed
 * to the class passed in. Page sizes and several ids are fixed literals inside each method rather
 * than parameters.
 */
package io.bhex.sdk.cmc;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.CmcUrls;
import io.bhex.sdk.cmc.bean.ActivityPowerResponse;
import io.bhex.sdk.cmc.bean.BrokerUplevelResponse;
import io.bhex.sdk.cmc.bean.CmcAllotResponse;
import io.bhex.sdk.cmc.bean.CmcLevelSeeDestroyInfoDialogBean;
import io.bhex.sdk.cmc.bean.CmcMinersOrderNumListBean;
import io.bhex.sdk.cmc.bean.CommissionDetailsResponse;
import io.bhex.sdk.cmc.bean.CommissionRecordStatistics;
import io.bhex.sdk.cmc.bean.ConfigurationResponse;
import io.bhex.sdk.cmc.bean.FindBalanceDetailListResponse;
import io.bhex.sdk.cmc.bean.FindLevelResponse;
import io.bhex.sdk.cmc.bean.FindLicenceAffiliatedResponse;
import io.bhex.sdk.cmc.bean.HashrateLogResponse;
import io.bhex.sdk.cmc.bean.LevelConfigurationResponse;
import io.bhex.sdk.cmc.bean.NewBrokerDashResponse;
import io.bhex.sdk.cmc.bean.NewBrokerMinerQueryResponse;
import io.bhex.sdk.cmc.bean.NewBrokerPoolManagerResponse;
import io.bhex.sdk.cmc.bean.ProjectInformationResponse;
import io.bhex.sdk.cmc.bean.QueryCommissionMaxRuleResponse;
import io.bhex.sdk.cmc.bean.QueryCommissionRangeBean;
import io.bhex.sdk.cmc.bean.TokenIdListResponse;
import io.bhex.sdk.cmc.bean.UpBrokerTraineeResponse;
import io.bhex.sdk.cmc.bean.UserMinerListResponse;

public class CmcApi {

    public static void RequestActivityPower(String activityKey, SimpleResponseListener<ActivityPowerResponse> listener) {
        // orgId is a fixed literal, the same one RequestSelectMinerRecord sends. activityKey is
        // passed to the builder as given, with no check here.
        GetParams params = BParamsBuilder.get().url(CmcUrls.get_activity_power)
                .addParam("orgId", "6066")
                .addParam("activityKey", activityKey)
                .build();
        // The class given here matches the listener's type parameter, so both must change together
        // if the reply type changes.
        HttpUtils.getInstance().request(params, ActivityPowerResponse.class, listener);
    }

    public static void RequestSelectMinerRecord(int type, int pageNum, SimpleResponseListener<CmcMinersOrderNumListBean> listener) {
        // type and pageNum are turned into Strings with String.valueOf before they are added,
        // while later methods hand ints straight to addParam. For example, type 1 with pageNum 2
        // sends type=1, pageNum=2 and pageSize=10.
        GetParams params = BParamsBuilder.get().url(CmcUrls.select_miner_record)
                .addParam("orgId", "6066")
                .addParam("type", String.valueOf(type))
                .addParam("pageNum", String.valueOf(pageNum))
                .addParam("pageSize", "10")
                .build();
        HttpUtils.getInstance().request(params, CmcMinersOrderNumListBean.class, listener);
    }

    public static void RequestFindLincenceAffiliated(SimpleResponseListener<FindLicenceAffiliatedResponse> listener) {
        // Sends no parameters of its own; only the URL sets what is fetched.
        GetParams params = BParamsBuilder.get().url(CmcUrls.find_licence_affiliated)
                .build();
        HttpUtils.getInstance().request(params, FindLicenceAffiliatedResponse.class, listener);
    }

    public static void RequestHashrateLogList(int increase, int pageNum, SimpleResponseListener<HashrateLogResponse> listener) {
        // increase is forwarded as an int with no range check here, and the page size is fixed at
        // 10.
        GetParams params = BParamsBuilder.get().url(CmcUrls.hashrate_list)
                .addParam("increase", increase)
                .addParam("pageNum", pageNum)
                .addParam("pageSize", "10")
                .build();
        HttpUtils.getInstance().request(params, HashrateLogResponse.class, listener);
    }

    public static void RequestCmcDestroyCalculate(String hashrate, SimpleResponseListener<BaseResponse> listener) {
        // hashrate comes from the caller as a String, while tokenId and accountType are fixed
        // literals.
        PostParams params = BParamsBuilder.post().url(CmcUrls.cmc_destroy_calculate)
                .addParam("hashrate", hashrate)
                .addParam("tokenId", "CMC")
                .addParam("accountType", "29")
                .build();
        // The reply is parsed only as BaseResponse, so the listener sees nothing beyond that
        // class's fields.
        HttpUtils.getInstance().request(params, BaseResponse.class, listener);
    }

    public static void RequestFindBalanceDetail(SimpleResponseListener<FindBalanceDetailListResponse> listener) {

        // Sends the same tokenId and accountType as RequestCmcDestroyCalculate but as a GET, and
        // here accountType goes in as an int rather than a String.
        GetParams params = BParamsBuilder.get().url(CmcUrls.cmc_destroy_calculate_airdrop)
                .addParam("tokenId", "CMC")
                .addParam("accountType", 29)
                .build();
        HttpUtils.getInstance().request(params, FindBalanceDetailListResponse.class, listener);
    }

    // 查看直推销毁的CMC
    public static void RequestDirectDestroyCollectValue(int pageNum, SimpleResponseListener<CmcLevelSeeDestroyInfoDialogBean> listener) {
        // pageSize is 100 here, ten times the size used by RequestCmcAllot and the other short
        // lists.
        GetParams params = BParamsBuilder.get().url(CmcUrls.direct_destroy_collect_value)
                .addParam("pageNum", pageNum)
                .addParam("pageSize", "100")
                .build();
        HttpUtils.getInstance().request(params, CmcLevelSeeDestroyInfoDialogBean.class, listener);
    }

    // 查看自己团队或者查看团队成员
    public static void RequestInviteRelationTeamMiner(String searchUserId, SimpleResponseListener<NewBrokerMinerQueryResponse> listener) {
        // searchUserId is added even when it is null or empty; what the server does with such a
        // value is not decided in this method.
        GetParams params = BParamsBuilder.get().url(CmcUrls.team_miner)
                .addParam("searchUserId", searchUserId)
                .build();
        HttpUtils.getInstance().request(params, NewBrokerMinerQueryResponse.class, listener);
    }

    // 获取token列表 - 奖励
    public static void RequestTokenIdList(String accountType, SimpleResponseListener<TokenIdListResponse> listener) {
        // accountType here is a String supplied by the caller, unlike the fixed value in the
        // destroy and buy calls.
        GetParams params = BParamsBuilder.get().url(CmcUrls.token_ids)
                .addParam("accountType", accountType)
                .build();
        HttpUtils.getInstance().request(params, TokenIdListResponse.class, listener);
    }

    // 获取矿工Dashboard数据
    public static void RequestBrokerageFindDashBoard(SimpleResponseListener<NewBrokerDashResponse> listener) {
        GetParams params = BParamsBuilder.get().url(CmcUrls.brokerage_find_dashboard)
                .build();
        HttpUtils.getInstance().request(params, NewBrokerDashResponse.class, listener);
    }

    // 领取奖励
    public static void RequestReceiveAllot(SimpleResponseListener<ActivityPowerResponse> listener) {
        // A POST with no parameters. Its reply reuses ActivityPowerResponse, the same class as
        // RequestActivityPower.
        PostParams params = BParamsBuilder.post().url(CmcUrls.receive_allot)
                .build();
        HttpUtils.getInstance().request(params, ActivityPowerResponse.class, listener);
    }

    /**
     * 获取分配给矿工的CMC数据
     */
    public static void RequestCmcAllot(int pageNum, SimpleResponseListener<CmcAllotResponse> listener) {
        // The page size is fixed at 10, so the caller moves through the list only by changing
        // pageNum.
        GetParams params = BParamsBuilder.get().url(CmcUrls.cmc_allot)
                .addParam("pageNum", pageNum)
                .addParam("pageSize", "10")
                .build();
        HttpUtils.getInstance().request(params, CmcAllotResponse.class, listener);
    }

    // 获取我的矿池管理列表
    public static void RequestMiningPoolList(String searchUserId, int pageNum, SimpleResponseListener<NewBrokerPoolManagerResponse> listener) {
        // The page size is 5, the smallest in this class, and searchUserId is sent together with
        // it.
        GetParams params = BParamsBuilder.get().url(CmcUrls.mining_pool_list)
                .addParam("searchUserId", searchUserId)
                .addParam("pageNum", pageNum)
                .addParam("pageSize", "5")
                .build();
        HttpUtils.getInstance().request(params, NewBrokerPoolManagerResponse.class, listener);
    }

    // 【我的】-【邀请】-修改直推、间推资格佣金比例
    public static void RequestUserIdCommissionSetting(String binCoinCommissionRate, String pactCommissionRate, String inviteUserId,
                                                      SimpleResponseListener<ConfigurationResponse> listener) {
        // The three values are forwarded as Strings with no range check here. This method does not
        // compare them with what RequestQueryCommissionRange or RequestQueryCommissionMaxRule
        // fetch, so any such check has to happen in the caller.
        PostParams params = BParamsBuilder.post().url(CmcUrls.user_id_commission_setting)
                .addParam("binCoinCommissionRate", binCoinCommissionRate)
                .addParam("pactCommissionRate", pactCommissionRate)
                .addParam("inviteUserId", inviteUserId)
                .build();
        HttpUtils.getInstance().request(params, ConfigurationResponse.class, listener);
    }

    // 【我的】-【邀请】-查询可配置直推、间推资格佣金比例范围
    public static void RequestQueryCommissionRange(SimpleResponseListener<QueryCommissionRangeBean> listener) {
        GetParams params = BParamsBuilder.get().url(CmcUrls.query_commission_range)
                .build();
        HttpUtils.getInstance().request(params, QueryCommissionRangeBean.class, listener);
    }

    // 【我的】-【邀请】-查看佣金比例设置
    public static void RequestCommissionSettingsQuery(int pageNum, SimpleResponseListener<LevelConfigurationResponse> listener) {
        // The page size is 10. The reply shares LevelConfigurationResponse with
        // RequestCommissionRuleQuery.
        GetParams params = BParamsBuilder.get().url(CmcUrls.commission_settings_query)
                .addParam("pageNum", pageNum)
                .addParam("pageSize", "10")
                .build();
        HttpUtils.getInstance().request(params, LevelConfigurationResponse.class, listener);
    }

    // 【我的】-【邀请】-查询单个用户的上级的最大直推、间推比例
    public static void RequestQueryCommissionMaxRule(String inviteUserId, SimpleResponseListener<QueryCommissionMaxRuleResponse> listener) {
        // inviteUserId picks the single user whose limits are looked up; the same id is the one
        // RequestUserIdCommissionSetting writes to.
        GetParams params = BParamsBuilder.get().url(CmcUrls.query_commission_max_rule)
                .addParam("inviteUserId", inviteUserId)
                .build();
        HttpUtils.getInstance().request(params, QueryCommissionMaxRuleResponse.class, listener);
    }

    // 【我的】-【邀请】-通用团队直推、间推奖励规则设置
    public static void RequestTeamCommissionRule(int teamType, String binCoinCommissionRate, String pactCommissionRate,
                                                 SimpleResponseListener<ConfigurationResponse> listener) {
        // Sets the same two rates as RequestUserIdCommissionSetting, but for a teamType rather
        // than one invited user. The rates are Strings, and teamType is an int with no range check
        // here.
        PostParams params = BParamsBuilder.post().url(CmcUrls.team_commission_rule)
                .addParam("teamType", teamType)
                .addParam("pactCommissionRate", pactCommissionRate)
                .addParam("binCoinCommissionRate", binCoinCommissionRate)
                .build();
        HttpUtils.getInstance().request(params, ConfigurationResponse.class, listener);
    }

    // 【我的】-【邀请】-查看团队直推、间推奖励规则
    public static void RequestCommissionRuleQuery(int teamType, SimpleResponseListener<LevelConfigurationResponse> listener) {
        // Reads the team rule back by teamType, so the value must match what
        // RequestTeamCommissionRule was given for that team.
        GetParams params = BParamsBuilder.get().url(CmcUrls.commission_rule_query)
                .addParam("teamType", teamType)
                .build();
        HttpUtils.getInstance().request(params, LevelConfigurationResponse.class, listener);
    }

    // 分页获取发币团队挖矿记录（历史）
    public static void RequestCommissionRecordStatisticsHisList(String tokenId, int pageNum, SimpleResponseListener<CommissionRecordStatistics> listener) {
        // The historical and current variants differ only in URL. Both send tokenId with a page
        // size of 100 and parse into CommissionRecordStatistics.
        GetParams params = BParamsBuilder.get().url(CmcUrls.commission_record_statistics_his_list)
                .addParam("tokenId", tokenId)
                .addParam("pageNum", pageNum)
                .addParam("pageSize", "100")
                .build();
        HttpUtils.getInstance().request(params, CommissionRecordStatistics.class, listener);
    }

    // 分页获取发币团队挖矿记录（非历史）
    public static void RequestCommissionRecordStatistics(String tokenId, int pageNum, SimpleResponseListener<CommissionRecordStatistics> listener) {
        // The current counterpart of RequestCommissionRecordStatisticsHisList, sharing its
        // parameters and reply class.
        GetParams params = BParamsBuilder.get().url(CmcUrls.commission_record_statistics)
                .addParam("tokenId", tokenId)
                .addParam("pageNum", pageNum)
                .addParam("pageSize", "100")
                .build();
        HttpUtils.getInstance().request(params, CommissionRecordStatistics.class, listener);
    }

    // 查询佣金明细
    public static void RequestFindCommissionDetails(String tokenId, int pageNum, SimpleResponseListener<CommissionDetailsResponse> listener) {
        // Filtered by the caller's tokenId, with the page size fixed at 100.
        GetParams params = BParamsBuilder.get().url(CmcUrls.find_commission_details)
                .addParam("tokenId", tokenId)
                .addParam("pageNum", pageNum)
                .addParam("pageSize", "100")
                .build();
        HttpUtils.getInstance().request(params, CommissionDetailsResponse.class, listener);
    }

    // 【购买矿工】
    public static void RequestBuyMiner(String numberMiners, SimpleResponseListener<BrokerUplevelResponse> listener) {
        // numberMiners is a String passed without parsing. tokenId and accountType are fixed, so
        // the caller cannot choose which token pays.
        PostParams params = BParamsBuilder.post().url(CmcUrls.buy_miner)
                .addParam("numberMiners", numberMiners)
                .addParam("tokenId", "USDT")
                .addParam("accountType", "29")
                .build();
        HttpUtils.getInstance().request(params, BrokerUplevelResponse.class, listener);
    }

    // 查询用户等级
    public static void RequestFindLevel(SimpleResponseListener<FindLevelResponse> listener) {
        // Sends no parameters of its own.
        GetParams params = BParamsBuilder.get().url(CmcUrls.find_level)
                .build();
        HttpUtils.getInstance().request(params, FindLevelResponse.class, listener);
    }

    // 升级成为实习矿工
    public static void RequestUpBrokerTrainee(SimpleResponseListener<UpBrokerTraineeResponse> listener) {
        // A POST with no parameters; the result arrives only as an UpBrokerTraineeResponse through
        // the listener.
        PostParams params = BParamsBuilder.post().url(CmcUrls.up_broker_trainee)
                .build();
        HttpUtils.getInstance().request(params, UpBrokerTraineeResponse.class, listener);
    }

    // 获取CMC总销毁数量，算力，分红
    public static void RequestProjectInformation(SimpleResponseListener<ProjectInformationResponse> listener) {
        // Sends no parameters of its own.
        GetParams params = BParamsBuilder.get().url(CmcUrls.project_information)
                .build();
        HttpUtils.getInstance().request(params, ProjectInformationResponse.class, listener);
    }

    // 【请求矿工用户基本信息】
    public static void RequestBrokerCenterGet(SimpleResponseListener<UserMinerListResponse> listener) {
        // A POST parsed into UserMinerListResponse, whose nested UserMinerResponse is the type
        // BrokerUserManager.saveBrokerUserData stores.
        PostParams params = BParamsBuilder.post().url(CmcUrls.broker_center_get)
                .build();
        HttpUtils.getInstance().request(params, UserMinerListResponse.class, listener);
    }

    // 获取矿工信息
    public static void RequestFindUserMiner(SimpleResponseListener<UserMinerListResponse> listener) {
        // The GET counterpart of RequestBrokerCenterGet, parsing into the same
        // UserMinerListResponse class.
        GetParams params = BParamsBuilder.get().url(CmcUrls.find_user_miner)
                .build();
        HttpUtils.getInstance().request(params, UserMinerListResponse.class, listener);
    }
}
