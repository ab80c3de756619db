/*
 * Wraps the products in a response. array is null until it is set, so check it before iterating.
 */
package io.bhex.sdk.finance.bean;

import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** Finance products on sale. */
public class FinanceListResponse extends BaseResponse {
    public List<FinanceBean> array;
}
