/*
 * Stand-in for the Geetest GT3 SDK (com.geetest.sdk), which the package registry does not serve.
 * Written from this app's calls; only the members the app uses. No captcha is shown.
 */
package com.geetest.sdk;

/** A failed check: e is the error code, b the message. */
public class GT3ErrorBean {

    public String e;
    public String b;

    public GT3ErrorBean(String code, String message) {
        this.e = code;
        this.b = message;
    }
}
