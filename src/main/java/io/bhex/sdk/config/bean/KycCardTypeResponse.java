/*
 * Holds the identity document kinds the exchange accepts. Each IdCardTypeBean pairs an int key
 * with a String value, and the list under array keeps the server's order and is null until it is
 * set.
 */
package io.bhex.sdk.config.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The kinds of identity document the exchange accepts.
 */
public class KycCardTypeResponse extends BaseResponse {
    private List<IdCardTypeBean> array;

    public List<IdCardTypeBean> getArray() { return array; }
    public void setArray(List<IdCardTypeBean> array) { this.array = array; }

    public static class IdCardTypeBean implements Serializable {
        private int key;
        private String value;

        public int getKey() { return key; }
        public void setKey(int key) { this.key = key; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
