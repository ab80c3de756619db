/*
 * Reply of AssetApi.RequestAddressCheck, parsed by HttpUtils, which carries an address and its tag
 * beside two flags that a withdraw form can test.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The server's check of a withdraw address: black-listed, or an address of this exchange.
 */
public class AddressCheckResponse extends BaseResponse {
    private String address;
    private String addressExt;
    /**
     * Both flags are primitive booleans, so they read false when the reply leaves them out.
     */
    private boolean isInBlackList;
    private boolean isInnerAddress;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddressExt() { return addressExt; }
    public void setAddressExt(String addressExt) { this.addressExt = addressExt; }
    /**
     * The getters keep the is prefix of the field names, which gives isIsInBlackList and
     * isIsInnerAddress.
     */
    public boolean isIsInBlackList() { return isInBlackList; }
    public void setIsInBlackList(boolean isInBlackList) { this.isInBlackList = isInBlackList; }
    public boolean isIsInnerAddress() { return isInnerAddress; }
    public void setIsInnerAddress(boolean isInnerAddress) { this.isInnerAddress = isInnerAddress; }
}
