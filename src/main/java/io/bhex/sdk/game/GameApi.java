/*
 * Sends the game feature's HTTP requests. Each static method reads the current user's id from the
 * UserManager singleton and fills a GET or POST parameter builder with that id and the caller's
 * arguments. It then hands the built params to the HttpUtils singleton together with a response
 * bean class, and the outcome reaches the caller only through the SimpleResponseListener. The
 * methods return nothing and keep no state between calls. Most requests add a fixed org_id;
 * getInfo and quickBetList do not. UserManager must already hold user info, because getUserId is
 * called on it without a null check.
 */
package io.bhex.sdk.game;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.GameUrls;
import io.bhex.sdk.account.UserManager;
import io.bhex.sdk.account.bean.UserInfoBean;
import io.bhex.sdk.game.bean.GameBetBean;
import io.bhex.sdk.game.bean.GameBetDetailsBean;
import io.bhex.sdk.game.bean.GameGetBalanceBean;
import io.bhex.sdk.game.bean.GameGetInfoBean;
import io.bhex.sdk.game.bean.GameOrderListBean;
import io.bhex.sdk.game.bean.OverViewAchievementBean;
import io.bhex.sdk.game.bean.QuickBetListBean;

import java.util.Objects;

/**
 * 游戏接口相关
 */
public class GameApi {

    /**
     * 获取余额
     *
     * @param tokenMark token_mark
     * @param lang      语言
     * @param listener  监听
     */
    public static void getBalance(String tokenMark, String lang, SimpleResponseListener<GameGetBalanceBean> listener) {
        // If UserManager holds no user info, the getUserId call below throws a
        // NullPointerException and no request is sent.
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        // The builder is created directly here, whereas every other method obtains it from
        // BParamsBuilder.
        GetParams.Builder builder = new GetParams.Builder<>();
        builder.url(GameUrls.getBalance);
        builder.addParam("token_mark", tokenMark);
        // A fixed organisation id, repeated as a literal in several methods, so changing it means
        // updating each occurrence.
        builder.addParam("org_id", "6066");
        builder.addParam("lang", lang);
        builder.addParam("userId", userInfo.getUserId());
        GetParams params = builder.build();
        // The response is parsed into GameGetBalanceBean and delivered to the listener; this
        // method itself returns nothing.
        HttpUtils.getInstance().request(params, GameGetBalanceBean.class, listener);
    }

    /**
     * 获取游戏初始数据
     *
     * @param lang     语言
     * @param listener 监听
     */
    public static void getInfo(String lang, SimpleResponseListener<GameGetInfoBean> listener) {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        GetParams.Builder<GetParams.Builder, GetParams> builder = BParamsBuilder.get();
        builder.url(GameUrls.getInfo);
        builder.addParam("userId", userInfo.getUserId());
        builder.addParam("lang", lang);
        GetParams params = builder.build();
        HttpUtils.getInstance().request(params, GameGetInfoBean.class, listener);
    }

    /**
     * 金额快捷选择列表
     *
     * @param lang      语言
     * @param type      1 3s, 其他 60s
     * @param tokenMark token_mark
     * @param listener  监听
     */
    public static void quickBetList(String lang, String type, String tokenMark, SimpleResponseListener<QuickBetListBean> listener) {
        // Only the exact string "1" yields "3s". Any other value, such as "2", "" or null, yields
        // "60s", and Objects.equals keeps a null type from throwing.
        String gameType = Objects.equals(type, "1") ? "3s" : "60s";
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        GetParams.Builder<GetParams.Builder, GetParams> builder = BParamsBuilder.get();
        builder.url(GameUrls.quickBetList);
        builder.addParam("userId", userInfo.getUserId());
        builder.addParam("gameType", gameType);
        builder.addParam("token_mark", tokenMark);
        builder.addParam("lang", lang);
        GetParams params = builder.build();
        HttpUtils.getInstance().request(params, QuickBetListBean.class, listener);
    }

    /**
     * 编辑快捷选项数据
     *
     * @param lang     语言
     * @param num      金额列表，字符串拼接
     * @param type     1 3s, 其他 60s
     * @param listener 监听
     */
    public static void editQuickBet(String lang, String num, String type, String tokenMark, SimpleResponseListener<BaseResponse> listener) {
        // Uses the same mapping as quickBetList, so both calls address the same mode for the same
        // type; keep the two in step if the mapping changes.
        String gameType = Objects.equals(type, "1") ? "3s" : "60s";
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        PostParams.Builder<PostParams.Builder, PostParams> builder = BParamsBuilder.post();
        builder.url(GameUrls.editQuickBet);
        builder.addParam("userId", userInfo.getUserId());
        builder.addParam("gameType", gameType);
        builder.addParam("token_mark", tokenMark);
        // num is sent exactly as the caller built it; this method neither joins nor checks the
        // amount list.
        builder.addParam("num", num);
        builder.addParam("lang", lang);
        builder.addParam("org_id", "6066");
        PostParams params = builder.build();
        HttpUtils.getInstance().request(params, BaseResponse.class, listener);
    }

    /**
     * 投注
     *
     * @param lang      语言
     * @param num       预冻结的金额
     * @param type      预冻结的code码
     * @param tokenMark token_mark
     * @param listener  监听
     */
    public static void betOn(String lang, int num, int type, String tokenMark, SimpleResponseListener<GameBetBean> listener) {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        PostParams.Builder builder = BParamsBuilder.post();
        // The chained addParam calls work because each returns the builder. Here num and type are
        // sent as ints without the "1" to "3s" mapping used by the quick-bet calls.
        builder.url(GameUrls.bet).addParam("num", num)
                .addParam("lang", lang).addParam("type", type)
                .addParam("userId", userInfo.getUserId()).addParam("token_mark", tokenMark)
                .addParam("org_id", "6066");
        PostParams params = builder.build();
        HttpUtils.getInstance().request(params, GameBetBean.class, listener);
    }

    /**
     * 获取投注订单列表
     *
     * @param gameType 游戏类型
     * @param lang     语言
     * @param page     页码
     * @param listener 监听
     */
    public static void orderList(String lang, int page, String gameType, SimpleResponseListener<GameOrderListBean> listener) {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        GetParams.Builder builder = BParamsBuilder.get();
        // Page size is fixed at 10. This endpoint uses the key game_type with an underscore, while
        // quickBetList, editQuickBet and record send gameType, so each key must match its own
        // endpoint.
        builder.url(GameUrls.orderList).addParam("page", page)
                .addParam("size", 10).addParam("game_type", gameType)
                .addParam("lang", lang).addParam("userId", userInfo.getUserId())
                .addParam("org_id", "6066");
        GetParams params = builder.build();
        HttpUtils.getInstance().request(params, GameOrderListBean.class, listener);
    }

    /**
     * 查询订单详情
     *
     * @param lang     语言
     * @param orderNum 订单编号
     * @param listener 监听
     */
    public static void betInfo(String lang, String orderNum, SimpleResponseListener<GameBetDetailsBean> listener) {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        GetParams.Builder builder = BParamsBuilder.get();
        // orderNum is passed through unchecked as order_num, together with the user id, the fixed
        // org_id and lang.
        builder.url(GameUrls.betInfo).addParam("userId", userInfo.getUserId())
                .addParam("order_num", orderNum).addParam("org_id", "6066")
                .addParam("lang", lang);
        GetParams params = builder.build();
        HttpUtils.getInstance().request(params, GameBetDetailsBean.class, listener);
    }

    /**
     * 查询统计
     *
     * @param gameType  游戏类型
     * @param tokenMark token_mark
     * @param listener  监听
     */
    public static void record(String gameType, String tokenMark, SimpleResponseListener<OverViewAchievementBean> listener) {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        // The statistics are requested with POST. gameType is sent as given, without the quick-bet
        // mapping, and no lang parameter is added.
        PostParams.Builder<PostParams.Builder, PostParams> builder = BParamsBuilder.post();
        builder.url(GameUrls.record);
        builder.addParam("gameType", gameType);
        builder.addParam("org_id", "6066");
        builder.addParam("token_mark", tokenMark);
        builder.addParam("userId", userInfo.getUserId());
        PostParams params = builder.build();
        HttpUtils.getInstance().request(params, OverViewAchievementBean.class, listener);
    }
}
