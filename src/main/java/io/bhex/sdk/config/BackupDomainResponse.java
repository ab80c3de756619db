/*
 * Parsed reply of ConfigApi.requestBackupDomain, adding an org id, a domains value and a response
 * random key to BaseResponse; all three are plain strings, and the setters do no checks.
 */
package io.bhex.sdk.config;

import io.bhex.baselib.network.response.BaseResponse;

public class BackupDomainResponse extends BaseResponse {

    private String orgId;
    /**
     * Held as one String; any splitting into separate domains happens outside this class.
     */
    private String domains;
    private String responseRandomKey;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getDomains() {
        return domains;
    }

    public void setDomains(String domains) {
        this.domains = domains;
    }

    public String getResponseRandomKey() {
        return responseRandomKey;
    }

    public void setResponseRandomKey(String responseRandomKey) {
        this.responseRandomKey = responseRandomKey;
    }
}
