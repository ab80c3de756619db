/*
 * Mirrors the kycSettings tree that ConfigApi.getCustomKV returns: a top object, a settings object
 * with a level2 block and a level3 description string, and a level2 block of seven strings. Unlike
 * the other response classes in these files, it does not extend BaseResponse, so it holds only the
 * kycSettings member.
 */
package io.bhex.sdk.config.bean;

public class KycInfoConfigResponse {
    private KycSettingsBean kycSettings;

    /**
     * Any level of the tree may be null, so a read such as
     * getKycSettings().getLevel2().getFrontTitle() needs a check at each step.
     */
    public KycSettingsBean getKycSettings() {
        return kycSettings;
    }

    public void setKycSettings(KycSettingsBean kycSettings) {
        this.kycSettings = kycSettings;
    }

    /**
     * Static nested, so instances need no enclosing KycInfoConfigResponse.
     */
    public static class KycSettingsBean {
        private Level2Bean level2;
        /**
         * Level 3 has only this one description string, while level 2 gets a full Level2Bean.
         */
        private String level3Description;

        public Level2Bean getLevel2() {
            return level2;
        }

        public void setLevel2(Level2Bean level2) {
            this.level2 = level2;
        }

        public String getLevel3Description() {
            return level3Description;
        }

        public void setLevel3Description(String level3Description) {
            this.level3Description = level3Description;
        }

        public static class Level2Bean {
            /**
             * The fields come as front and hold groups, each with a title, a description and a
             * background, plus one extDescription that belongs to neither group.
             */
            private String extDescription;
            private String frontBackground;
            private String frontDescription;
            private String frontTitle;
            private String holdBackground;
            private String holdDescription;
            private String holdTitle;

            /**
             * Accessor order differs from field order, but each pair still maps to the field of
             * the same name.
             */
            public String getFrontTitle() {
                return frontTitle;
            }

            public void setFrontTitle(String frontTitle) {
                this.frontTitle = frontTitle;
            }

            public String getExtDescription() {
                return extDescription;
            }

            public void setExtDescription(String extDescription) {
                this.extDescription = extDescription;
            }

            public String getHoldDescription() {
                return holdDescription;
            }

            public void setHoldDescription(String holdDescription) {
                this.holdDescription = holdDescription;
            }

            public String getHoldBackground() {
                return holdBackground;
            }

            public void setHoldBackground(String holdBackground) {
                this.holdBackground = holdBackground;
            }

            public String getFrontBackground() {
                return frontBackground;
            }

            public void setFrontBackground(String frontBackground) {
                this.frontBackground = frontBackground;
            }

            public String getFrontDescription() {
                return frontDescription;
            }

            public void setFrontDescription(String frontDescription) {
                this.frontDescription = frontDescription;
            }

            public String getHoldTitle() {
                return holdTitle;
            }

            public void setHoldTitle(String holdTitle) {
                this.holdTitle = holdTitle;
            }
        }
    }
}
