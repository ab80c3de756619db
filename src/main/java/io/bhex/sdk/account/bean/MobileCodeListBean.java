/*
 * Response holding the calling codes in array. The nested MobileCodeBean is Serializable, so a
 * single chosen code can go in an Intent extra.
 */
package io.bhex.sdk.account.bean;

import java.io.Serializable;
import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The countries' calling codes; a chosen one is handed back between screens as "mobileCode".
 */
public class MobileCodeListBean extends BaseResponse {

    /**
     * Starts null; nothing here turns a missing list into an empty one, so check it before
     * iterating.
     */
    private List<MobileCodeBean> array;

    public List<MobileCodeBean> getArray() { return array; }
    public void setArray(List<MobileCodeBean> array) { this.array = array; }

    public static class MobileCodeBean implements Serializable {
        private String countryName;
        /**
         * nationalCode is kept as a String, exactly as received.
         */
        private String nationalCode;
        private String shortName;

        public String getCountryName() { return countryName; }
        public void setCountryName(String countryName) { this.countryName = countryName; }
        public String getNationalCode() { return nationalCode; }
        public void setNationalCode(String nationalCode) { this.nationalCode = nationalCode; }
        public String getShortName() { return shortName; }
        public void setShortName(String shortName) { this.shortName = shortName; }
    }
}
