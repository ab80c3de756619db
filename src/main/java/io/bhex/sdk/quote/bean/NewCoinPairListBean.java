/*
 * Response body listing tokens, symbols and underlyings per market kind, along with configuration
 * such as domains, intervals, OTC settings, ETF prices, banners and feature functions. It extends
 * `BaseResponse` and exposes almost everything as public fields with no accessors or logic, so
 * readers access the fields directly. Unset references read as null, and the booleans read false.
 */
package io.bhex.sdk.quote.bean;

import io.bhex.baselib.network.response.BaseResponse;
import io.bhex.sdk.config.bean.FunctionsBean;
import io.bhex.sdk.config.bean.ShareConfigBean;
import io.bhex.sdk.utils.bean.AnnouncementsResponse;
import io.bhex.sdk.utils.bean.BannerBean;

import java.util.HashMap;
import java.util.List;

public class NewCoinPairListBean extends BaseResponse {
    public List<QuoteTokensBean.TokenItem> token;
    public List<QuoteTokensBean.TokenItem> marginQuoteToken;
    public List<QuoteTokensBean.TokenItem> optionQuoteToken;
    public List<QuoteTokensBean.TokenItem> customQuoteToken;
    public List<CoinPairBean> symbol;
    public List<CoinPairBean> marginSymbol;
    public List<CoinPairBean> optionSymbol;
    public List<CoinPairBean> futuresSymbol;
    /**
     * Starts non-null, unlike the other reference fields, so reading it before assignment does not
     * throw.
     */
    public String checksum = "";
    public List<OptionCategoryBean> optionUnderlying;
    public List<OptionCategoryBean> futuresUnderlying;
    public List<String> futuresCoinToken;
    public List<String> optionCoinToken;
    public List<String> gameCoinToken;
    public List<String> exploreToken;
    public List<String> minerCoinToken;
    public String domains;
    public boolean updated;
    public String responseRandomKey;
    public String contractHelpUrl;
    public String realtimeInterval;
    public OtcConfigBean otcConfig;
    public String orgId;
    public boolean checkInviteCode;
    public int registerOption;
    /**
     * Maps a String key to that key's ETF price bean. It is a `HashMap`, so iteration order is not
     * defined.
     */
    public HashMap<String, EtfPriceBean> etfPrice;
    public List<BannerBean> popBanners;
    public String announcementMoreUrl;
    public FunctionsBean functions;
    /** The app's data values by key (AppConfigManager.getAppJsonData). */
    public HashMap<String, String> appJsonData;
    private List<AnnouncementsResponse.AnnounceBean> announcements;

    private ShareConfigBean shareConfig;

    private List<CoinPairBean> recommendSymbols;

}
