/*
 * Share settings from ConfigApi.getShareConfig: general branding and link fields, then fields for
 * contract result shares with backgrounds and title lists. It extends BaseResponse and is
 * Serializable; its own fields are strings or lists of strings. Getters return the stored lists
 * themselves.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ShareConfigBean extends BaseResponse implements Serializable {
    private String logoUrl;
    private String watermarkImageUrl;
    private String title;
    private String description;
    private String openUrl;
    /**
     * Image data kept as a Base64 text string; this class does not decode it, so the caller turns
     * it into an image.
     */
    private String openUrlImgBase64;

    /**
     * Backgrounds exist only for profit and loss; a zero result has titles in
     * contractZeroShareTitles but no background of its own.
     */
    private String contractProfitBackground;
    private String contractLossBackground;
    /**
     * Three title lists, one per outcome: profit, loss and zero. The bean does not pick between
     * them; the caller chooses which list applies and which entry to show.
     */
    private List<String> contractProfitShareTitles;
    private List<String> contractLossShareTitles;
    private List<String> contractZeroShareTitles;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getWatermarkImageUrl() {
        return watermarkImageUrl;
    }

    public void setWatermarkImageUrl(String watermarkImageUrl) {
        this.watermarkImageUrl = watermarkImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOpenUrlImgBase64() {
        return openUrlImgBase64;
    }

    public void setOpenUrlImgBase64(String openUrlImgBase64) {
        this.openUrlImgBase64 = openUrlImgBase64;
    }

    public String getContractProfitBackground() {
        return contractProfitBackground;
    }

    public void setContractProfitBackground(String contractProfitBackground) {
        this.contractProfitBackground = contractProfitBackground;
    }

    public String getContractLossBackground() {
        return contractLossBackground;
    }

    public void setContractLossBackground(String contractLossBackground) {
        this.contractLossBackground = contractLossBackground;
    }

    /**
     * Returns the stored list, not a copy, or null if it was never set.
     */
    public List<String> getContractProfitShareTitles() {
        return contractProfitShareTitles;
    }

    public void setContractProfitShareTitles(List<String> contractProfitShareTitles) {
        this.contractProfitShareTitles = contractProfitShareTitles;
    }

    public List<String> getContractLossShareTitles() {
        return contractLossShareTitles;
    }

    public void setContractLossShareTitles(List<String> contractLossShareTitles) {
        this.contractLossShareTitles = contractLossShareTitles;
    }

    public List<String> getContractZeroShareTitles() {
        return contractZeroShareTitles;
    }

    public void setContractZeroShareTitles(List<String> contractZeroShareTitles) {
        this.contractZeroShareTitles = contractZeroShareTitles;
    }
}
