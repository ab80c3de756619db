/*
 * Carries the verified first and second names from the exchange's response and joins them into one
 * name for display.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The logged-in user's identity verification (KYC) as the exchange holds it.
 */
public class UserVerifyInfo extends BaseResponse {
    public String firstName;
    public String secondName;

    /** The verified name (first and second name), empty when the user is not verified. */
    public String getRealName() {
        // A null part counts as empty and trim drops the joining space, so firstName "A" with
        // secondName null gives "A", and both null give "".
        return ((firstName == null ? "" : firstName) + " " + (secondName == null ? "" : secondName)).trim();
    }
}
