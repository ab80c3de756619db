package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * Response of CmcApi.RequestTokenIdList: the token ids of a sub-account type.
 */
public class TokenIdListResponse extends BaseResponse {
}
