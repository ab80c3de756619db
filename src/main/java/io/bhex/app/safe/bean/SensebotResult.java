/*
 * Geetest check result, with fields named exactly as in the check's JSON.
 */
package io.bhex.app.safe.bean;

/**
 * Result of the Geetest human check, as its JSON names the fields.
 */
public class SensebotResult {
    public String geetest_challenge;
    public String geetest_validate;
    public String geetest_seccode;
}
