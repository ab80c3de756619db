/*
 * Wraps a plain list of strings, without extending BaseResponse.
 */
package io.bhex.sdk.cmc.bean;

import java.util.List;

public class CmcUrlsBean {
    public List<String> data;
}
