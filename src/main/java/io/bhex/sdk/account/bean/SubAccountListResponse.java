/*
 * Response wrapping the account list; array starts null, and nothing here replaces it with an
 * empty list.
 */
package io.bhex.sdk.account.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The user's accounts.
 */
public class SubAccountListResponse extends BaseResponse {
    public List<SubAccountBean> array;

    public List<SubAccountBean> getArray() {
        return array;
    }
}
