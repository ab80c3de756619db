/*
 * The fields are public, so they may be set directly, while only accountName and requestParam also
 * have setters. The bean is Serializable, so it can be put in an Intent or Bundle.
 */
package io.bhex.sdk.account.bean;

import java.io.Serializable;

/**
 * One of the user's accounts: its id, type (ACCOUNT_TYPE), index among the accounts of that type
 * and name; requestParam is the value requests about it send.
 */
public class SubAccountBean implements Serializable {
    public String accountId;
    public int accountType;
    public int accountIndex;
    public String accountName;
    public int requestParam;

    public String getAccountId() {
        return accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getAccountIndex() {
        return accountIndex;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(int requestParam) {
        this.requestParam = requestParam;
    }
}
