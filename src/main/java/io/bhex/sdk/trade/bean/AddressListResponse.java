/*
 * Reply of AssetApi.RequestAddressList that holds the address book as a list of AddressBean. Each
 * entry is Serializable, so it can be passed wherever Java serialization is required. array has no
 * initial value, so it stays null until the parser sets it.
 */
package io.bhex.sdk.trade.bean;

import io.bhex.baselib.network.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The user's withdraw address book of a token on a chain ({"array":[...]}).
 */
public class AddressListResponse extends BaseResponse {
    public List<AddressBean> array;

    public List<AddressBean> getArray() {
        return array;
    }

    /** An address of the book: its label (remark), tag (addressExt), when it was added (ms). */
    public static class AddressBean implements Serializable {
        /**
         * id, address and addressExt identify an entry, while remark is the user's label; all of
         * them are kept as the text the reply sends.
         */
        private String id;
        private String address;
        private String addressExt;
        private String remark;
        /**
         * created is kept as text rather than a number, so callers convert it before they compare
         * or format it as milliseconds.
         */
        private String created;
        /**
         * general and type are primitive ints, so a reply without them leaves each at 0.
         */
        private int general;
        private int type;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getAddressExt() { return addressExt; }
        public void setAddressExt(String addressExt) { this.addressExt = addressExt; }
        public String getRemark() { return remark; }
        public void setRemark(String remark) { this.remark = remark; }
        public String getCreated() { return created; }
        public void setCreated(String created) { this.created = created; }
        public int getGeneral() { return general; }
        public void setGeneral(int general) { this.general = general; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
    }
}
