/*
 * Pairs each login way with the lowercase string that getLoginWay returns. The constant names
 * differ from these strings, so use getLoginWay and not name() wherever the string is needed.
 */
package io.bhex.sdk.account.bean.enums;

/**
 * How the user logs in: account (mobile or email) and password, quick login by a mobile code,
 * or mobile / email and password.
 */
public enum LOGIN_WAY {
    LOGIN_WAY_ACCOUNT_PASSWD("account_passwd"),
    LOGIN_WAY_QUICK_LOGIN("quick_login"),
    LOGIN_WAY_MOBILE("mobile"),
    LOGIN_WAY_EMAIL("email");

    private final String loginWay;

    LOGIN_WAY(String loginWay) {
        this.loginWay = loginWay;
    }

    public String getLoginWay() {
        return loginWay;
    }
}
