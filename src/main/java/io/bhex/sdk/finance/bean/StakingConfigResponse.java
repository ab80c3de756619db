/*
 * Wraps a single StakingSettingsBean of titles, description and background values, split into web
 * and app variants. Unlike the other response beans here, it does not extend BaseResponse, so it
 * cannot be passed where a BaseResponse is required.
 */
package io.bhex.sdk.finance.bean;

public class StakingConfigResponse {

    /**
     * Null until setStakingSettings is called, so callers reading titles or backgrounds must check
     * it first.
     */
    private StakingSettingsBean stakingSettings;

    public StakingSettingsBean getStakingSettings() {
        return stakingSettings;
    }

    public void setStakingSettings(StakingSettingsBean stakingSettings) {
        this.stakingSettings = stakingSettings;
    }

    /**
     * All five fields are unvalidated strings that are stored and returned exactly as given.
     */
    public static class StakingSettingsBean {

        private String webDescription;
        private String webBackground;
        private String webTitle;
        private String appBackground;
        private String appTitle;

        public String getWebDescription() {
            return webDescription;
        }

        public void setWebDescription(String webDescription) {
            this.webDescription = webDescription;
        }

        public String getWebBackground() {
            return webBackground;
        }

        public void setWebBackground(String webBackground) {
            this.webBackground = webBackground;
        }

        public String getWebTitle() {
            return webTitle;
        }

        public void setWebTitle(String webTitle) {
            this.webTitle = webTitle;
        }

        public String getAppBackground() {
            return appBackground;
        }

        public void setAppBackground(String appBackground) {
            this.appBackground = appBackground;
        }

        public String getAppTitle() {
            return appTitle;
        }

        public void setAppTitle(String appTitle) {
            this.appTitle = appTitle;
        }
    }
}
