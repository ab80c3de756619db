/*
 * Response bean carrying one account with its email; it has getters and setters only and no
 * checks, so either field may be null.
 */
package io.bhex.sdk.account.bean;

import io.bhex.baselib.network.response.BaseResponse;

/**
 * An account and its email, as offered while typing an email.
 */
public class EmailSuggestionsResponse extends BaseResponse {
    private String account;
    private String email;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
