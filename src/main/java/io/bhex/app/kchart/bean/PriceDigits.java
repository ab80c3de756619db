/*
 * Response model for price-precision choices. It holds a list of items, each pairing a display
 * name with a step value, both kept as strings as the sample in the field comment shows.
 */
package io.bhex.app.kchart.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PriceDigits extends BaseResponse {

    /**
     * array : [{"digitsName":"18","digits":"0.000000000000000001"}]
     */

    private List<DigitsItem> array;

    public List<DigitsItem> getArray() {
        return array;
    }

    /**
     * Accepts an ArrayList, while the getter returns the List interface; the list is stored as
     * given.
     */
    public void setArray(ArrayList<DigitsItem> array) {
        this.array = array;
    }

    /**
     * Implements Serializable, so items can be written with Java serialization. Keeping digits as
     * text preserves every decimal of a long step value.
     */
    public static class DigitsItem implements Serializable {
        /**
         * digitsName : 18
         * digits : 0.000000000000000001
         */

        private String digitsName;
        private String digits;

        public String getDigitsName() {
            return digitsName;
        }

        public void setDigitsName(String digitsName) {
            this.digitsName = digitsName;
        }

        public String getDigits() {
            return digits;
        }

        public void setDigits(String digits) {
            this.digits = digits;
        }
    }
}
