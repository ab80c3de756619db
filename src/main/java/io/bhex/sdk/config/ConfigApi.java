/*
 * Thin static wrappers over the config endpoints: each method builds a GET or POST request with
 * BParamsBuilder, adds at most two parameters, and passes it to the shared HttpUtils instance
 * together with the class the reply is parsed into. Nothing is cached or checked here; the parsed
 * object or the failure goes straight to the caller's listener. The four custom KV methods call
 * the same URL with the same custom_keys parameter and differ only in the response class, so the
 * keys a caller asks for must fit the class it picks.
 */
package io.bhex.sdk.config;

import io.bhex.baselib.network.BParamsBuilder;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.baselib.network.params.GetParams;
import io.bhex.baselib.network.params.PostParams;
import io.bhex.sdk.Urls;
import io.bhex.sdk.config.bean.ConfigBean;
import io.bhex.sdk.config.bean.GeetRegisterBean;
import io.bhex.sdk.config.bean.IndexConfigBean;
import io.bhex.sdk.config.bean.IndexMudulesResponse;
import io.bhex.sdk.config.bean.KycCardTypeResponse;
import io.bhex.sdk.config.bean.KycInfoConfigResponse;
import io.bhex.sdk.config.bean.LanguageListResponse;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.config.bean.TokenBriefIntroductionBean;
import io.bhex.sdk.finance.bean.StakingConfigResponse;
import io.bhex.sdk.quote.bean.FavoriteRecommendResponse;
import io.bhex.sdk.utils.bean.IndexWarningConfigResponse;
import io.bhex.sdk.utils.bean.MarginConfigResponse;

public class ConfigApi {
    /**
     * Same ConfigBean type as getConfig but a different URL, so the two replies fill the bean from
     * different endpoints.
     */
    public static void getFunctionConfig(SimpleResponseListener<ConfigBean> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_BASIC_FUNCTIONS_CONFIG_URL)
                .build();
        HttpUtils.getInstance().request(params, ConfigBean.class, simpleResponseListener);
    }

    /**
     * A POST with no parameters, like getIdCardTypes, getLanguage, getShareConfig and
     * getIndexConfig.
     */
    public static void getConfig(SimpleResponseListener<ConfigBean> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_BASIC_CONFIG_URL)
                .build();
        HttpUtils.getInstance().request(params, ConfigBean.class, simpleResponseListener);
    }

    /**
     * One of only two GET calls here; no parameters are sent.
     */
    public static void getFavoriteRecommend(SimpleResponseListener<FavoriteRecommendResponse> simpleResponseListener) {
        GetParams params = BParamsBuilder.get()
                .url(Urls.API_FAVORITE_RECOMMEND)
                .build();
        HttpUtils.getInstance().request(params, FavoriteRecommendResponse.class, simpleResponseListener);
    }

    public static void getIdCardTypes(SimpleResponseListener<KycCardTypeResponse> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_BASIC_ID_CARD_TYPE_URL)
                .build();
        HttpUtils.getInstance().request(params, KycCardTypeResponse.class, simpleResponseListener);
    }

    public static void getLanguage(SimpleResponseListener<LanguageListResponse> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_COMMON_LANGUAGE_LIST_URL)
                .build();
        HttpUtils.getInstance().request(params, LanguageListResponse.class, simpleResponseListener);
    }

    public static void getShareConfig(SimpleResponseListener<ShareConfigBean> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_SHARE_CONFIG_URL)
                .build();
        HttpUtils.getInstance().request(params, ShareConfigBean.class, simpleResponseListener);
    }

    public static void getIndexConfig(SimpleResponseListener<IndexConfigBean> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_INDEX_CONFIG_URL)
                .build();
        HttpUtils.getInstance().request(params, IndexConfigBean.class, simpleResponseListener);
    }

    /**
     * tokenId goes out as token_id exactly as given; what the builder does with a null value is
     * left to BParamsBuilder.
     */
    public static void getTokenInfo(String tokenId, SimpleResponseListener<TokenBriefIntroductionBean> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_TOKEN_BRIEF_INTRODUCTION_URL)
                .addParam("token_id", tokenId)
                .build();
        HttpUtils.getInstance().request(params, TokenBriefIntroductionBean.class, simpleResponseListener);
    }

    /**
     * moduleTypes is sent as a single string value and lightModel as an int, both without checks;
     * the reply is split into the type1 to type4 lists of IndexMudulesResponse.
     */
    public static void getIndexModules(String moduleTypes, int lightModel, SimpleResponseListener<IndexMudulesResponse> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_INDEX_MODULES_URL)
                .addParam("moduleTypes", moduleTypes)
                .addParam("lightModel", lightModel)
                .build();
        HttpUtils.getInstance().request(params, IndexMudulesResponse.class, simpleResponseListener);
    }

    /**
     * customKeys is passed through as one string; the reply is read as KycInfoConfigResponse,
     * whose only member is kycSettings.
     */
    public static void getCustomKV(String customKeys, SimpleResponseListener<KycInfoConfigResponse> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_BASIC_CUSTOM_KV_URL)
                .addParam("custom_keys", customKeys)
                .build();
        HttpUtils.getInstance().request(params, KycInfoConfigResponse.class, simpleResponseListener);
    }

    /**
     * Same request as getCustomKV; only the parse target changes, to StakingConfigResponse.
     */
    public static void getCustomKVStakingConfig(String customKeys, SimpleResponseListener<StakingConfigResponse> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_BASIC_CUSTOM_KV_URL)
                .addParam("custom_keys", customKeys)
                .build();
        HttpUtils.getInstance().request(params, StakingConfigResponse.class, simpleResponseListener);
    }

    /**
     * Same request again, parsed as IndexWarningConfigResponse.
     */
    public static void getCustomKVIndexWarningConfig(String customKeys, SimpleResponseListener<IndexWarningConfigResponse> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_BASIC_CUSTOM_KV_URL)
                .addParam("custom_keys", customKeys)
                .build();
        HttpUtils.getInstance().request(params, IndexWarningConfigResponse.class, simpleResponseListener);
    }

    /**
     * Same request, parsed as MarginConfigResponse.
     */
    public static void getCustomKVMarginConfig(String customKeys, SimpleResponseListener<MarginConfigResponse> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_BASIC_CUSTOM_KV_URL)
                .addParam("custom_keys", customKeys)
                .build();
        HttpUtils.getInstance().request(params, MarginConfigResponse.class, simpleResponseListener);
    }

    /**
     * Takes a complete URL from the caller instead of a Urls constant; the request is a bare GET
     * and the reply is read as BackupDomainResponse.
     */
    public static void requestBackupDomain(String url, SimpleResponseListener<BackupDomainResponse> simpleResponseListener) {
        GetParams params = BParamsBuilder.get()
                .url(url)
                .build();
        HttpUtils.getInstance().request(params, BackupDomainResponse.class, simpleResponseListener);
    }

    /**
     * captchaId goes out as captcha_id; the reply's challenge, gt, success and new_captcha fields
     * land in GeetRegisterBean.
     */
    public static void getGeev3Register(String captchaId, SimpleResponseListener<GeetRegisterBean> simpleResponseListener) {
        PostParams params = BParamsBuilder.post()
                .url(Urls.API_BASIC_GEEV3_REGISTER)
                .addParam("captcha_id", captchaId)
                .build();
        HttpUtils.getInstance().request(params, GeetRegisterBean.class, simpleResponseListener);
    }
}
