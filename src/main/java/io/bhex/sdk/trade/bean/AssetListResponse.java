/*
 * Holds the spot balance list as plain string fields, one BalanceBean per token. A BalanceBean can
 * be handed between Android components either as a Parcelable, through CREATOR and writeToParcel,
 * or as a Serializable. The parcel path works only while writeToParcel and the Parcel constructor
 * keep the same field order.
 */
package io.bhex.sdk.trade.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * The wallet (spot) account's balances, one per token.
 */
public class AssetListResponse extends BaseResponse {

    /**
     * Public and also returned by getBalance. It stays null when nothing has set it, so callers
     * check for null as well as for an empty list.
     */
    public List<BalanceBean> balance;

    public List<BalanceBean> getBalance() {
        return balance;
    }

    /** One token's balance: total = free + locked; usdtValue values the total in USDT. */
    public static class BalanceBean implements Parcelable, Serializable {
        public String tokenId;
        public String tokenName;
        public String tokenFullName;
        public String iconUrl;
        public String total;
        public String free;
        public String locked;
        public String usdtValue;
        public boolean allowDeposit;

        public BalanceBean() {
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them: eight strings, then
         * one byte. A new field must go at the same place in both methods, or every later field
         * shifts.
         */
        protected BalanceBean(Parcel in) {
            tokenId = in.readString();
            tokenName = in.readString();
            tokenFullName = in.readString();
            iconUrl = in.readString();
            total = in.readString();
            free = in.readString();
            locked = in.readString();
            usdtValue = in.readString();
            // The boolean travels as a byte and any nonzero byte reads as true. The 1 written for
            // true comes back as true, and the 0 written for false comes back as false.
            allowDeposit = in.readByte() != 0;
        }

        /**
         * Android uses this creator to rebuild a BalanceBean, or an array of them, from a parcel.
         */
        public static final Creator<BalanceBean> CREATOR = new Creator<BalanceBean>() {
            @Override
            public BalanceBean createFromParcel(Parcel in) {
                return new BalanceBean(in);
            }

            @Override
            public BalanceBean[] newArray(int size) {
                return new BalanceBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tokenId);
            dest.writeString(tokenName);
            dest.writeString(tokenFullName);
            dest.writeString(iconUrl);
            dest.writeString(total);
            dest.writeString(free);
            dest.writeString(locked);
            dest.writeString(usdtValue);
            dest.writeByte((byte) (allowDeposit ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // Zero, because the bean holds no file descriptors.
            return 0;
        }

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public String getTokenName() {
            return tokenName;
        }

        public void setTokenName(String tokenName) {
            this.tokenName = tokenName;
        }

        public String getTokenFullName() {
            return tokenFullName;
        }

        public void setTokenFullName(String tokenFullName) {
            this.tokenFullName = tokenFullName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTotal() {
            return total;
        }

        public String getFree() {
            return free;
        }

        public String getLocked() {
            return locked;
        }

        public String getUsdtValue() {
            return usdtValue;
        }

        public boolean isAllowDeposit() {
            return allowDeposit;
        }
    }
}
