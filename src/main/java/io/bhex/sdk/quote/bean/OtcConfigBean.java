/*
 * Serializable pair of int time settings for OTC orders, both 0 until set, with plain accessors
 * and no validation.
 */
package io.bhex.sdk.quote.bean;

import java.io.Serializable;

public class OtcConfigBean implements Serializable {
    private int cancelTime;
    private int appealTime;

    public int getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(int cancelTime) {
        this.cancelTime = cancelTime;
    }

    public int getAppealTime() {
        return appealTime;
    }

    public void setAppealTime(int appealTime) {
        this.appealTime = appealTime;
    }
}
