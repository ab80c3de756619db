/*
 * Brief token profile parsed from ConfigApi.getTokenInfo; every field is a String, and the class
 * has no logic beyond get and set.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class TokenBriefIntroductionBean extends BaseResponse {
    /**
     * Holds whatever the reply contains; the request sent the id as token_id, but this class does
     * not compare the two.
     */
    private String tokenId;
    private String tokenName;
    /**
     * Supply figures are kept as text, so no rounding or parsing happens here; callers convert
     * them if they need arithmetic.
     */
    private String maxQuantitySupplied;
    private String currentTurnover;
    /**
     * The three URL fields, officialWebsiteUrl, whitePaperUrl and exploreUrl, are not validated
     * here.
     */
    private String officialWebsiteUrl;
    private String whitePaperUrl;
    /**
     * publishTime is a plain string whose format this class neither fixes nor checks.
     */
    private String publishTime;
    private String exploreUrl;
    private String description;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public String getMaxQuantitySupplied() {
        return maxQuantitySupplied;
    }

    public void setMaxQuantitySupplied(String maxQuantitySupplied) {
        this.maxQuantitySupplied = maxQuantitySupplied;
    }

    public String getCurrentTurnover() {
        return currentTurnover;
    }

    public void setCurrentTurnover(String currentTurnover) {
        this.currentTurnover = currentTurnover;
    }

    public String getOfficialWebsiteUrl() {
        return officialWebsiteUrl;
    }

    public void setOfficialWebsiteUrl(String officialWebsiteUrl) {
        this.officialWebsiteUrl = officialWebsiteUrl;
    }

    public String getWhitePaperUrl() {
        return whitePaperUrl;
    }

    public void setWhitePaperUrl(String whitePaperUrl) {
        this.whitePaperUrl = whitePaperUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getExploreUrl() {
        return exploreUrl;
    }

    public void setExploreUrl(String exploreUrl) {
        this.exploreUrl = exploreUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
