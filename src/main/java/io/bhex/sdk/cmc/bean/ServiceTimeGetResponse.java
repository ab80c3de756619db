/*
 * Response that adds a single string field with the request timestamp.
 */
package io.bhex.sdk.cmc.bean;

import io.bhex.baselib.network.response.BaseResponse;

public class ServiceTimeGetResponse extends BaseResponse {
   public String time;//请求时间戳
}
